/*
 * Drives the "mine" area of the app through Robolectric against the stub server. It covers the
 * update prompt and double-back exit on MainActivity, the mine tab's links, and the profile screen
 * with a photo upload. It also covers the settings rows and the lists of the user's posts, replies
 * and friends. Each test builds its own activities and reads views by id, letting the Wait helpers
 * hold off assertions until server answers have arrived. Tests that need a user log in first,
 * either as the seeded account, whose counts of six posts, three replies and two friends are
 * asserted, or as a freshly registered one.
 */
package com.jaltelin.myapplication;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.graphics.drawable.BitmapDrawable;
import android.view.*;
import android.widget.*;

import com.jaltelin.myapplication.activity.*;
import com.jaltelin.myapplication.application.LocalApplication;
import com.jaltelin.myapplication.fragment.AuthFragment;
import com.jaltelin.myapplication.fragment.MsgFragment;
import com.jaltelin.myapplication.ui.XListView;
import com.yancy.imageselector.ImageSelectorActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import stubserver.StubServer;



import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(AppTestRunner.class)
public class MineTest {

    @Test
    public void startOffersANewerVersionAndBackTwiceCloses() throws Exception {
        // Setting versionName on the shadow package info changes the installed version the app
        // sees, so one run covers both the up-to-date and the outdated case.
        LocalApplication app = LocalApplication.getInstance();
        PackageInfo installed = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        installed.versionName = "1.1.0"; // the server's version: nothing to offer
        MainActivity same = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The dialog could only appear after the version answer arrives, so asserting no dialog
        // waits until the activity has stored the server's version; asserting at once would pass
        // even with the check broken.
        Wait.until(() -> ReflectionHelpers.getField(same, "http_version") != null);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // With 1.0.0 installed against the server's 1.1.0, the prompt must show the server's
        // release notes.
        installed.versionName = "1.0.0";
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Wait.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("1. 新增拍卖专区\n2. 修复若干问题", Wait.text(dialog.getWindow().getDecorView(), R.id.tv_dialog_message));
        // The second button opens the store page for this package, read back as the next started
        // intent's data.
        dialog.findViewById(R.id.button_two).performClick();
        assertEquals("market://details?id=com.jaltelin.myapplication", shadowOf(main).getNextStartedActivity().getDataString());
        shadowOf(app).checkActivities(true); // no app store on this device: the tap must not crash
        // The second tap, now with activity checking on, must be survived; the first button then
        // closes the dialog.
        dialog.findViewById(R.id.button_two).performClick();
        dialog.findViewById(R.id.button_one).performClick();
        assertFalse(dialog.isShowing());

        // The first back press only warns with a toast and keeps the activity; a second press
        // right after finishes it.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出！", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(main.isFinishing());
    }

    @Test
    public void mineTabShowsTheUserAndOpensItsScreens() throws Exception {
        // The seeded account is logged in before MainActivity is built, so the mine tab shows its
        // name.
        Wait.login("zhangsan", "123456");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Wait.click(main, R.id.mineRl);
        View mine = Wait.shownTab(main).getView();
        assertEquals("zhangsan", Wait.text(mine, R.id.mine_name));

        // Each row pairs a clickable view on the mine tab with the screen it must start; the photo
        // and its row open the same profile screen, and the settings text and its row open the
        // same settings screen.
        Object[][] rows = {{R.id.mine_imageview, MySettingActivity.class}, {R.id.releative_mine_item_setting, MySettingActivity.class},
                {R.id.textview_settings, MineSettingActivity.class}, {R.id.releative_mine_item_my_setting, MineSettingActivity.class},
                {R.id.releative_mine_item_my_theme, MyThemeActivity.class}, {R.id.releative_mine_item_rep, MyRepActivity.class},
                {R.id.rl_mine_my_friends, MyFriendsActivity.class}};
        for (Object[] row : rows) {
            mine.findViewById((Integer) row[0]).performClick();
            // Compared by class name, so a wrong screen fails showing both names.
            assertEquals(((Class<?>) row[1]).getName(), Wait.started(main));
        }

        // these two go back to the running MainActivity, on another tab
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK,
                main.getPackageManager().getActivityInfo(new ComponentName(main, MainActivity.class), 0).launchMode);
        // The launch-mode check above backs the reuse of the running instance, so the tab switch
        // is seen on main itself.
        mine.findViewById(R.id.releative_mine_item_mymsg).performClick();
        assertEquals(MainActivity.class.getName(), Wait.started(main));
        // The messages row must leave MainActivity on the MsgFragment tab, and the system-settings
        // row on the AuthFragment tab.
        assertTrue(Wait.shownTab(main) instanceof MsgFragment);
        mine.findViewById(R.id.releative_mine_item_system_setting).performClick();
        assertEquals(MainActivity.class.getName(), Wait.started(main));
        assertTrue(Wait.shownTab(main) instanceof AuthFragment);
    }

    @Test
    public void profileShowsTheUserAndANewPhotoIsUploaded() throws Exception {
        // A fresh user is registered so the profile counts start from zero; the returned name is
        // also the login name.
        String name = Wait.register("pic123");
        Wait.login(name, "pic123");
        MySettingActivity profile = Robolectric.buildActivity(MySettingActivity.class).setup().get();
        View root = profile.getWindow().getDecorView();
        // Waits for the profile's own name before reading the other fields.
        Wait.until(() -> name.equals(Wait.text(root, R.id.my_setting_name)));
        // A new account shows level 1 with zero posts and medals; only the presence of a
        // registration time is checked, since its value depends on when the test runs.
        assertEquals("1", Wait.text(root, R.id.my_vip));
        assertEquals("0", Wait.text(root, R.id.my_post_num)); // 发帖数: the new user has no posts
        assertEquals("0", Wait.text(root, R.id.my_medals));
        assertFalse(Wait.text(root, R.id.textview_regis_time).isEmpty());

        // A 64 by 48 picture is written where the selector finds it; its width of 64 is what the
        // later waits look for.
        String picture = Wait.picture("me.png", 64, 48);
        Wait.click(profile, R.id.releative_mysetting_one);
        ShadowActivity.IntentForResult pick = shadowOf(profile).getNextStartedActivityForResult();
        Activity picker = Robolectric.buildActivity(ImageSelectorActivity.class, pick.intent).setup().get();
        // The selector's grid is reached by position in its layout: the content root's first
        // child, then that child's second child.
        GridView grid = (GridView) ((ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1);
        int at = 0;
        while (!picture.equals(grid.getAdapter().getItem(at))) at++;
        grid.performItemClick(null, at, 0);
        // The picker's own result code and data are handed back to the profile, as the system
        // would on return.
        shadowOf(profile).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        ImageView icon = profile.findViewById(R.id.my_icon);
        Wait.until(() -> width(icon) == 64); // the picked picture, as the server now serves it

        // A new MainActivity must also show the 64-pixel photo on the mine tab, so the upload
        // reached the server and not only the profile view.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Wait.click(main, R.id.mineRl);
        ImageView minePhoto = Wait.shownTab(main).getView().findViewById(R.id.mine_imageview);
        Wait.until(() -> width(minePhoto) == 64);
    }

    @Test
    public void settingsRows() {
        // No login is needed; each row is checked by the screen or toast it produces.
        MineSettingActivity settings = Robolectric.buildActivity(MineSettingActivity.class).setup().get();
        Wait.click(settings, R.id.rl_about_us);
        assertEquals(AboutWeActivity.class.getName(), Wait.started(settings));
        AboutWeActivity aboutWe = Robolectric.buildActivity(AboutWeActivity.class).setup().get();
        // The about screen is built separately because a started intent is only recorded, not run.
        assertEquals("V 1.0.0", Wait.text(aboutWe.getWindow().getDecorView(), R.id.textview_version));
        Wait.click(settings, R.id.rl_clear);
        assertEquals("清理完成", ShadowToast.getTextOfLatestToast());
        Wait.click(settings, R.id.rl_change_psw);
        assertEquals(ForgetPswActivity.class.getName(), Wait.started(settings));
    }

    @Test
    public void myPostsListOpenRefreshAndLoadMore() {
        Wait.login("zhangsan", "123456");
        MyThemeActivity theme = Robolectric.buildActivity(MyThemeActivity.class).setup().get();
        XListView list = theme.findViewById(R.id.xlistview_my_theme);
        Wait.until(() -> list.getAdapter() != null && list.getAdapter().getCount() == 6 + 2); // with header and footer
        // Position 1 is the first post, since position 0 is the list header.
        View first = list.getAdapter().getView(1, null, list);
        assertEquals("拍卖：1987年汾酒一瓶", Wait.text(first, R.id.textview_itemm_name));
        list.performItemClick(first, 1, 0);
        Intent open = shadowOf(theme).getNextStartedActivity();
        // Class and tid are joined into one string so a mismatch in either shows both.
        assertEquals(shopInfoActivity.class.getName() + " 23", open.getComponent().getClassName() + " " + open.getStringExtra("tid"));

        // Position 7 is the footer, after the header and six posts; its first child holds the
        // load-more text.
        TextView footer = (TextView) ((ViewGroup) list.getAdapter().getView(7, null, list)).getChildAt(0);
        footer.performClick();
        // The text switches to the loading state at once; it must return to the idle text a second
        // later, and the count staying at eight shows no row was added.
        assertEquals("正在加载...", footer.getText().toString());
        Wait.seconds(1);
        Wait.until(() -> "加载更多".equals(footer.getText().toString()));
        assertEquals(8, list.getAdapter().getCount());

        // A successful pull-to-refresh must end with the header back at its idle text and the same
        // eight positions.
        Wait.pullToRefresh(list);
        Wait.until(() -> "下拉刷新".equals(Wait.header(list).getText().toString()));
        assertEquals(8, list.getAdapter().getCount());

        // After both failed refreshes on the author's post path, clicking the first row must still
        // open post 23, so the rows survived.
        failedRefreshesKeepTheRows(list, "user/getBbsListByAuthor");
        list.performItemClick(first, 1, 0);
        assertEquals("23", shadowOf(theme).getNextStartedActivity().getStringExtra("tid"));
    }

    @Test
    public void myRepliesListAndOpenTheirPosts() {
        Wait.login("zhangsan", "123456");
        MyRepActivity rep = Robolectric.buildActivity(MyRepActivity.class).setup().get();
        XListView list = rep.findViewById(R.id.xlistview_my_rep);
        // Three replies plus header and footer.
        Wait.until(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3 + 2);
        View first = list.getAdapter().getView(1, null, list);
        assertEquals("清香和酱香哪个更适合新手", Wait.text(first, R.id.textview_itemm_name));
        // Row 1 shows the replied post's title and the reply's own text; clicking it opens the
        // replied post, tid 16.
        assertEquals("建议先从清香型开始。", Wait.text(first, R.id.textview_itemm_content));
        failedRefreshesKeepTheRows(list, "user/getReplyListByAuthor");
        list.performItemClick(first, 1, 0);
        assertEquals("16", shadowOf(rep).getNextStartedActivity().getStringExtra("tid"));
    }

    @Test
    public void friendsListNamesAndJoinDates() {
        Wait.login("zhangsan", "123456");
        MyFriendsActivity friends = Robolectric.buildActivity(MyFriendsActivity.class).setup().get();
        ListView list = friends.findViewById(R.id.listview_my_friends);
        // The friends list has no header or footer, so the count is exact and positions 0 and 1
        // are the two friends.
        Wait.until(() -> list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getCount());
        View lisi = list.getAdapter().getView(0, null, list);
        assertEquals("lisi", Wait.text(lisi, R.id.textview_friends_name));
        assertEquals("2017-07-05", Wait.text(lisi, R.id.textview_year));
        assertEquals("wangwu", Wait.text(list.getAdapter().getView(1, null, list), R.id.textview_friends_name));
    }

    /** A refresh answered by a server error, then one answered with a non-zero code: each closes the header, and the rows stay. */
    private static void failedRefreshesKeepTheRows(XListView list, String path) {
        // A null body stands for the server-error case, answered with status 500 and an empty
        // body; the second answer is a normal 200 carrying a non-zero code.
        for (String body : new String[] {null, "{\"code\":\"1\",\"info\":\"x\"}"}) {
            StubServer.answerNext(path, body == null ? 500 : 200, body == null ? "" : body);
            // The answer is set before the pull so it is in place when the refresh asks.
            Wait.pullToRefresh(list);
            Wait.until(() -> "下拉刷新".equals(Wait.header(list).getText().toString()));
        }
    }

    private static int width(ImageView view) {
        // Returns 0 whenever the view holds no bitmap drawable, so a wait for a width of 64 cannot
        // pass early.
        return view.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth() : 0;
    }
}
