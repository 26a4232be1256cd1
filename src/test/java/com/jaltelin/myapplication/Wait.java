package com.jaltelin.myapplication;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.jaltelin.myapplication.activity.LoginActivity;
import com.jaltelin.myapplication.activity.MainActivity;
import com.jaltelin.myapplication.ui.XListView;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Test helpers: wait on the app's HTTP calls to the server stand-in, and log a user in through LoginActivity. */
public final class Wait {
    private Wait() {
    }

    /** Runs the main looper until the condition holds (requests answer on worker threads). */
    public static void until(Callable<Boolean> condition) {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            looper.idle();
            try {
                if (Boolean.TRUE.equals(condition.call())) {
                    return;
                }
                Thread.sleep(20);
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        }
        fail("timed out waiting");
    }

    /** Lets the app's delayed runnables (1 s refresh / load-more delays, 3 s welcome) run. */
    public static void seconds(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    public static void toast(final String text) {
        until(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    public static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        view.performClick();
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static int users;

    /** Registers a new user through the login screen's register tab (code read from the SMS outbox); returns the name. */
    public static String register(String password) {
        String name = "u" + (++users) + "_" + Long.toString(System.nanoTime(), 36);
        String mobile = "139" + String.format("%08d", Math.abs(name.hashCode()) % 100000000);
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.rl_resgi);
        type(login, R.id.edittext_resgin_phone, mobile);
        type(login, R.id.edittext_resgin_name, name);
        click(login, R.id.send_scode);
        toast("正在发送验证码 ...");
        type(login, R.id.edittext_resgin_check_num, StubServer.lastSmsCode(mobile));
        type(login, R.id.edittext_resgin_set_psw, password);
        click(login, R.id.btn_resgin);
        until(login::isFinishing);
        return name;
    }

    /** The class name of the screen the activity started last. */
    public static String started(Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    /** The one tab fragment of MainActivity that is not hidden, once pending transactions have run. */
    public static Fragment shownTab(MainActivity main) {
        shadowOf(Looper.getMainLooper()).idle();
        Fragment shown = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (!f.isHidden()) {
                assertNull(shown);
                shown = f;
            }
        }
        return shown;
    }

    /** The pull-to-refresh header's text of an XListView. */
    public static TextView header(XListView list) {
        return (TextView) ((ViewGroup) list.getAdapter().getView(0, null, list)).getChildAt(0);
    }

    /** Scrolls back to the top, drags it down past the refresh height and lets go; the app reloads after its 1 s delay. */
    public static void pullToRefresh(XListView list) {
        list.scrollListBy(-10000);
        long t = SystemClock.uptimeMillis();
        list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, 1000, 0));
        list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 1000, 0));
        assertEquals("正在刷新", header(list).getText().toString());
        seconds(1);
    }

    /** Writes a w×h PNG into external storage, where the image selector looks for pictures. */
    public static String picture(String name, int w, int h) {
        File file = new File(Environment.getExternalStorageDirectory(), "DCIM/" + name);
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF336699);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        return file.getAbsolutePath();
    }

    /** Logs in through the login screen, as a user would. */
    public static void login(String username, String password) {
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.edittext_login_name, username);
        type(login, R.id.edittext_login_psw, password);
        click(login, R.id.btnloginSubmit);
        until(login::isFinishing);
    }
}
