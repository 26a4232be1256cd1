/*
 * Robolectric tests of registration, login, password reset, logout and tab access, run with
 * AppTestRunner so that every test works against the same stubserver classes and reads SMS codes
 * from StubServer. Each test builds its activities, types and taps through the Wait helpers, and
 * checks the toast expected after each step. The invalid inputs come first, so each validation is
 * hit in the order the screen applies it before the successful path. Accounts get fresh names,
 * from the clock or from Wait.register, so tests do not collide on the shared server.
 */
package com.jaltelin.myapplication;

import android.content.Intent;

import com.jaltelin.myapplication.activity.*;
import com.jaltelin.myapplication.application.LocalApplication;
import com.jaltelin.myapplication.fragment.*;
import com.jaltelin.myapplication.util.LocalUserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(AppTestRunner.class)
public class AccountTest {

    @Test
    public void registerAsksForACodeAndCreatesTheAccount() {
        // Both values are derived from nanoTime so that repeated runs register new accounts: a
        // remainder of 56789012 gives the mobile number 13756789012.
        String name = "reg_" + Long.toString(System.nanoTime(), 36);
        String mobile = "137" + String.format("%08d", System.nanoTime() % 100000000);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Switches the login screen to its registration form.
        Wait.click(login, R.id.rl_resgi);
        Wait.click(login, R.id.send_scode);
        // When a code is requested, the phone number is checked before the name, so each missing
        // field gets its own toast.
        Wait.toast("请输入手机号码");
        Wait.type(login, R.id.edittext_resgin_phone, mobile);
        Wait.click(login, R.id.send_scode);
        Wait.toast("请输入用户名");
        Wait.type(login, R.id.edittext_resgin_name, name);
        Wait.click(login, R.id.send_scode);
        Wait.toast("正在发送验证码 ...");
        // After the code is sent, the button shows a countdown ending in 秒.
        assertTrue(Wait.text(login.getWindow().getDecorView(), R.id.send_scode).endsWith("秒"));

        Wait.click(login, R.id.btn_resgin);
        Wait.toast("请填写验证码");
        // One extra digit makes the code differ from the one sent, so this attempt passes the
        // field checks and then fails with 验证码错误.
        Wait.type(login, R.id.edittext_resgin_check_num, StubServer.lastSmsCode(mobile) + "1");
        Wait.click(login, R.id.btn_resgin);
        Wait.toast("请设置密码");
        Wait.type(login, R.id.edittext_resgin_set_psw, "pw123456");
        Wait.click(login, R.id.btn_resgin);
        Wait.toast("验证码错误");
        // A failed registration keeps the screen open; a successful one finishes it.
        assertFalse(login.isFinishing());

        Wait.type(login, R.id.edittext_resgin_check_num, StubServer.lastSmsCode(mobile));
        Wait.click(login, R.id.btn_resgin);
        Wait.toast("注册成功");
        assertTrue(login.isFinishing());
        Wait.login(name, "pw123456");
        assertEquals(name, stored("username"));
    }

    @Test
    public void logInStoresTheUserOrShowsTheServersReason() {
        String name = Wait.register("right1");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // An empty name is reported before an empty password.
        Wait.click(login, R.id.btnloginSubmit);
        Wait.toast("请填写用户名");
        Wait.type(login, R.id.edittext_login_name, name);
        Wait.click(login, R.id.btnloginSubmit);
        Wait.toast("请填写密码");
        Wait.type(login, R.id.edittext_login_psw, "wrong1");
        Wait.click(login, R.id.btnloginSubmit);
        Wait.toast("密码错误");
        assertFalse(login.isFinishing());
        // A refused login stores nothing, and isLogin stays false.
        assertFalse(login.isLogin());

        Wait.type(login, R.id.edittext_login_psw, "right1");
        Wait.click(login, R.id.btnloginSubmit);
        // Success finishes the activity asynchronously, so the test waits for it rather than
        // asserting at once.
        Wait.until(login::isFinishing);
        assertEquals(name, stored("username"));
        assertTrue(login.isLogin());
    }

    @Test
    public void resetPasswordFromTheLoginScreen() {
        String name = Wait.register("old111");
        String mobile = "139" + String.format("%08d", Math.abs(name.hashCode()) % 100000000); // as Wait.register
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Wait.click(login, R.id.textview_forgot_psw);
        // The forgotten-password link starts ForgetPswActivity, and the test builds that screen
        // from the very intent that was started.
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(ForgetPswActivity.class.getName(), next.getComponent().getClassName());

        ForgetPswActivity reset = Robolectric.buildActivity(ForgetPswActivity.class, next).setup().get();
        Wait.type(reset, R.id.edittext_resgin_user_name, name);
        // A number starting with 130 can never equal the registered 139 number, so the server must
        // reject the pair.
        Wait.type(reset, R.id.edittext_resgin_phone, "13000000000");
        Wait.click(reset, R.id.textview_send_code);
        Wait.toast("用户名与手机号不匹配");
        Wait.type(reset, R.id.edittext_resgin_phone, mobile);
        Wait.click(reset, R.id.textview_send_code);
        Wait.toast("正在发送验证码 ...");
        Wait.type(reset, R.id.edittext_resgin_set_psw, "new222");
        // As in registration, one extra digit makes the code wrong.
        Wait.type(reset, R.id.edittext_resgin_check_num, StubServer.lastSmsCode(mobile) + "1");
        Wait.click(reset, R.id.btn_resgin);
        Wait.toast("验证码错误");
        Wait.type(reset, R.id.edittext_resgin_check_num, StubServer.lastSmsCode(mobile));
        Wait.click(reset, R.id.btn_resgin);
        Wait.toast("修改成功");
        assertTrue(reset.isFinishing());

        // A fresh login screen shows that the old password is refused and the new one accepted.
        LoginActivity old = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Wait.type(old, R.id.edittext_login_name, name);
        Wait.type(old, R.id.edittext_login_psw, "old111");
        Wait.click(old, R.id.btnloginSubmit);
        Wait.toast("密码错误");
        Wait.login(name, "new222");
        assertEquals(name, stored("username"));
    }

    @Test
    public void logOutClearsTheUserAndReturnsToTheHomeTab() {
        Wait.login(Wait.register("pw0001"), "pw0001");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Wait.click(main, R.id.mineRl);
        assertTrue(Wait.shownTab(main) instanceof MineFragment);

        MineSettingActivity settings = Robolectric.buildActivity(MineSettingActivity.class).setup().get();
        Wait.click(settings, R.id.rl_eexist);
        Wait.toast("退出成功！");
        // LocalUserInfo reads a cleared key as "", so an empty uid means logout removed it.
        assertEquals("", stored("uid"));
        assertEquals(MainActivity.class.getName(), Wait.started(settings));
        // The MainActivity built before logout is back on its home tab.
        assertTrue(Wait.shownTab(main) instanceof HomeFragment);
    }

    @Test
    public void tabsOtherThanHomeAskForALogin() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // While logged out, each of these tabs starts LoginActivity and leaves HomeFragment shown.
        for (int tab : new int[]{R.id.authRl, R.id.releaseRl, R.id.messageRl, R.id.mineRl}) {
            Wait.click(main, tab);
            assertEquals(LoginActivity.class.getName(), Wait.started(main));
            assertTrue(Wait.shownTab(main) instanceof HomeFragment);
        }

        Wait.login("lisi", "123456");
        Wait.click(main, R.id.authRl);
        assertTrue(Wait.shownTab(main) instanceof AuthFragment);
        Wait.click(main, R.id.messageRl);
        assertTrue(Wait.shownTab(main) instanceof MsgFragment);
        Wait.click(main, R.id.mineRl);
        assertTrue(Wait.shownTab(main) instanceof MineFragment);
        Wait.click(main, R.id.homeRl);
        assertTrue(Wait.shownTab(main) instanceof HomeFragment);
        Wait.click(main, R.id.releaseRl);
        // Even when logged in, the release tab opens ReleaseInfoActivity instead of switching
        // fragments.
        assertEquals(ReleaseInfoActivity.class.getName(), Wait.started(main));
    }

    private static String stored(String key) {
        // getInstance rebinds to the current application, so each test reads its own application's
        // preferences.
        return LocalUserInfo.getInstance(LocalApplication.getInstance()).getUserInfo(key);
    }
}
