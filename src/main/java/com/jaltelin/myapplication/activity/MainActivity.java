/*
 * Hosts the app's bottom tab bar and swaps four lazily created fragments (home, auth, messages,
 * mine) inside one frame, while a fifth "release" tab opens a separate activity. Taps and
 * ActivityEvent bus messages both go through setSelection, which greys every tab, hides every
 * existing fragment and then highlights and shows or adds the chosen one in a single transaction.
 * On creation it also configures the shared ImageLoader and posts the installed version name to
 * the server. When the reply carries a higher version, it shows an update dialog with a button
 * that opens the store page.
 */
package com.jaltelin.myapplication.activity;

import com.jaltelin.myapplication.config.Constants;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.UsingFreqLimitedMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.jaltelin.myapplication.R;
import com.jaltelin.myapplication.application.LocalApplication;
import com.jaltelin.myapplication.fragment.AuthFragment;
import com.jaltelin.myapplication.fragment.HomeFragment;
import com.jaltelin.myapplication.fragment.MineFragment;
import com.jaltelin.myapplication.fragment.MsgFragment;
import com.jaltelin.myapplication.util.ActivityEvent;
import com.jaltelin.myapplication.util.XutilsHttpHelper;

import de.greenrobot.event.EventBus;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends BaseActivity {
    private static final int MAIN_HANDLER = 11;
    /**
     * Set to the most recently created activity in onCreate, so other code can reach this activity
     * without a reference.
     */
    public static MainActivity instance = null;
    RelativeLayout homeRl, authRl, releaseRl, messageRl, mineRl;//框架上底部的图片
    ImageView homeIv, authIv, releaseIv, messageIv, mineIv;//底部ImageView
    HomeFragment homeFragment;  //各个子Fragment
    AuthFragment authFragment;  //各个子Fragment
    MineFragment mineFragment;  //各个子Fragment
    MsgFragment msgFragment;    //各个子Fragment
    FragmentManager fragmentManager;
    TextView textview_home, textview_auth, textview_mine, textview_msg;
    FrameLayout frameLayout;
    LinearLayout bottomBarLL;
    /**
     * Index (0 to 3) of the tab last passed to setSelection; the release tab never changes it
     * because it opens an activity instead of a fragment.
     */
    private int currentTabIndex;  //当前fragment的index


    /**
     * Time in milliseconds of the back press that last showed the exit toast; starting at 0 makes
     * the first press always show the toast.
     */
    private long exitTime = 0;
    private ImageView unread_msg_number_mine;

    public AuthFragment getAuthFragment() {
        return authFragment;
    }

    public MineFragment getMineFragment() {
        return mineFragment;
    }

    /**
     * Replaces the cached auth fragment; setSelection(1) adds a new AuthFragment only while this
     * field is null, so setting null makes the next selection create and add a fresh one.
     */
    public void setAuthFragment(AuthFragment authFragment) {
        this.authFragment = authFragment;
    }

    AlertDialog.Builder mDialog;

    /**
     * Installed version name, filled in onCreate before getVersionUpdata posts it; stays empty if
     * the package lookup fails.
     */
    String versionName = "";
    /**
     * Server version and update text, stored from a successful update reply before the comparison.
     */
    private String http_version;
    private String http_info;

    @Override
    public int buildView() {
        return R.layout.activity_main;
    }

    @Override
    public void init() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: versionName must be read before getVersionUpdata because the request body
        // carries it, and initView selects tab 0, so the home fragment is requested during
        // creation.
        super.onCreate(savedInstanceState);
        instance = this;
        // Registers with the default bus, naming MainActivity as the handler method and
        // ActivityEvent as the event type; onDestroy removes the registration.
        EventBus.getDefault().register(this, "MainActivity", ActivityEvent.class);
        initView();
        initImage();

        Log.d("appdebug", "appdebug onCreate 00");

        versionName = getVersionName(this);
        getVersionUpdata();
    }

    /**
     * Reads versionName from the package manager for the caller's own package and returns an empty
     * string if the lookup throws NameNotFoundException.
     */
    public String getVersionName(Context context) {
        String versionname = "";
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), 0);
            versionname = packageInfo.versionName;
            Log.d("appdebug", "appdebug version getVersionCode versionname = " + versionname);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionname;

    }

    /**
     * Binds the tab views and routes all five tab containers to onClick, then shows the home tab.
     */
    public void initView() {
        homeRl = (RelativeLayout) findViewById(R.id.homeRl);
        authRl = (RelativeLayout) findViewById(R.id.authRl);
        releaseRl = (RelativeLayout) findViewById(R.id.releaseRl);
        messageRl = (RelativeLayout) findViewById(R.id.messageRl);
        mineRl = (RelativeLayout) findViewById(R.id.mineRl);


        homeIv = (ImageView) findViewById(R.id.homeIv);
        authIv = (ImageView) findViewById(R.id.authIv);
        releaseIv = (ImageView) findViewById(R.id.releaseIv);
        messageIv = (ImageView) findViewById(R.id.messageIv);
        mineIv = (ImageView) findViewById(R.id.mineIv);

        textview_home = (TextView) findViewById(R.id.textview_home);
        textview_auth = (TextView) findViewById(R.id.textview_auth);
        textview_msg = (TextView) findViewById(R.id.textview_msg);
        textview_mine = (TextView) findViewById(R.id.textview_mine);


        homeRl.setOnClickListener(this);
        authRl.setOnClickListener(this);
        releaseRl.setOnClickListener(this);
        messageRl.setOnClickListener(this);
        mineRl.setOnClickListener(this);


        setSelection(0);  //默认为选中第一个


    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exit();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 退出程序
     */
    public void exit() {
        // Example: a press at time t shows the toast and stores t; a second press at t+1500 ms
        // gives 1500, not above 2000, so the activity finishes; a press at t+2500 shows the toast
        // again and restarts the window.
        if ((System.currentTimeMillis() - exitTime) > 2000) {
            showToast("再按一次退出！");
            exitTime = System.currentTimeMillis();
        } else {
            finish();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Unregisters before the superclass teardown so no bus event reaches a destroyed activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }


    /**
     * Bus handler: maps the event text to a tab (auth to 1, msg to 2, home to 0) and ignores any
     * other text; unlike taps, it switches tabs without checking isLogin.
     */
    public void MainActivity(final ActivityEvent event) {
        Log.d("appdebug", "appdebug EventBus HomeFragment event.getText() = " + event.getText());

        if (event.getText() == Constants.eventbus_go_to_auth) {
            Log.d("appdebug", "appdebug EventBus HomeFragment 11");
            setSelection(1);
        } else if (event.getText() == Constants.eventbus_go_to_msg) {
            setSelection(2);
        } else if (event.getText() == Constants.eventbus_go_to_home) {
            setSelection(0);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.homeRl) {
            setSelection(0);
            Log.d("appdebug", "appdebug onclick 11");
            return;
        } else if (v.getId() == R.id.authRl) {
            if (isLogin()) {
                setSelection(1);
            }
            Log.d("appdebug", "appdebug onclick 22");
            return;
        } else if (v.getId() == R.id.releaseRl) {
            if (isLogin()) {
                startActivity(new Intent(MainActivity.this, ReleaseInfoActivity.class));
                overridePendingTransition(0, 0);
            }
            return;

        } else if (v.getId() == R.id.messageRl) {
            if (isLogin()) {
                setSelection(2);
            }
            Log.d("appdebug", "appdebug onclick 33");
            return;

        } else if (v.getId() == R.id.mineRl) {
            if (isLogin()) {
                setSelection(3);
            }
            Log.d("appdebug", "appdebug onclick 44");
            return;

        }
    }

    /**
     * Hides every fragment created so far; a null field means that tab was never added, so there
     * is nothing to hide.
     */
    private void hideFragments(FragmentTransaction transaction) {
        if (homeFragment != null) {
            transaction.hide(homeFragment);
        }

        if (authFragment != null) {
            transaction.hide(authFragment);
        }

        if (msgFragment != null) {
            transaction.hide(msgFragment);
        }

        if (mineFragment != null) {
            transaction.hide(mineFragment);
        }

    }

    /**
     * Fragments are kept once added and only hidden or shown, so each tab keeps its state between
     * switches. An index outside 0 to 3 leaves every tab grey and every fragment hidden, yet the
     * transaction is still committed.
     */
    public void setSelection(int i) {

        // The manager is fetched again on every call and stored in the field before the
        // transaction begins.
        fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        clearImageViewBackground();
        hideFragments(transaction);
        switch (i) {
            case 0:
                currentTabIndex = 0;
                homeIv.setImageResource(R.drawable.home_able_icon);
                textview_home.setTextColor(Color.parseColor("#F7733C"));
                // The first visit creates and adds the fragment into frameLayout, while later
                // visits only show the cached instance, so it is never added twice.
                if (homeFragment == null) {
                    homeFragment = new HomeFragment();
                    transaction.add(R.id.frameLayout, homeFragment);
                } else {
                    transaction.show(homeFragment);
                }
                break;
            case 1:
                currentTabIndex = 1;
                textview_auth.setTextColor(Color.parseColor("#F7733C"));
                authIv.setImageResource(R.drawable.auth_able_icon);
                if (authFragment == null) {
                    authFragment = new AuthFragment();
                    transaction.add(R.id.frameLayout, authFragment);
                } else {
                    transaction.show(authFragment);
                }
                break;
            case 2:
                currentTabIndex = 2;
                textview_msg.setTextColor(Color.parseColor("#F7733C"));
                messageIv.setImageResource(R.drawable.msg_able_icon);
                if (msgFragment == null) {           //新消息fragment 不能随便add官方提示：Fragment already added:
                    msgFragment = new MsgFragment();
                    transaction.add(R.id.frameLayout, msgFragment);
                } else {
                    transaction.show(msgFragment);
                }
                break;
            case 3:
                currentTabIndex = 3;
                textview_mine.setTextColor(Color.parseColor("#F7733C"));
                mineIv.setImageResource(R.drawable.mine_able_icon);
                if (mineFragment == null) {
                    mineFragment = new MineFragment();
                    transaction.add(R.id.frameLayout, mineFragment);
                } else {
                    transaction.show(mineFragment);
                }
                break;
        }
        // Allowing state loss lets the switch commit even after the activity state is saved, which
        // an event arriving late could trigger, at the cost that the change may be lost if that
        // state is restored.
        transaction.commitAllowingStateLoss();

    }

    /**
     * Resets all tab icons to their inactive images and all labels to grey #CCCCCC, which
     * setSelection then overrides for the chosen tab with #F7733C; the release icon is set as a
     * background, not as an image source.
     */
    private void clearImageViewBackground() {
        homeIv.setImageResource(R.drawable.home_unbale_icon);
        authIv.setImageResource(R.drawable.auth_unable_icon);
        releaseIv.setBackgroundResource(R.drawable.release_icon);
        messageIv.setImageResource(R.drawable.msg_unable_icon);
        mineIv.setImageResource(R.drawable.mine_unable_icon);

        textview_home.setTextColor(Color.parseColor("#CCCCCC"));
        textview_auth.setTextColor(Color.parseColor("#CCCCCC"));
        textview_msg.setTextColor(Color.parseColor("#CCCCCC"));
        textview_mine.setTextColor(Color.parseColor("#CCCCCC"));

    }

    public void initImage() {
        // Cache images in the "imageloader/Cache" folder of this app's own cache directory. Memory
        // is capped at 2 MB with frequency-based eviction, and the disc cache is named by MD5 of
        // the URI. The loader uses three low-priority threads with newest requests first, a 5 s
        // connect timeout and a 30 s read timeout.
        File cacheDir = StorageUtils.getOwnCacheDirectory(this,
                "imageloader/Cache");
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
                getApplicationContext())
                .memoryCacheExtraOptions(480, 800)
                // max width, max height，即保存的每个缓存文件的最大长宽
                .threadPoolSize(3)
                // 线程池内加载的数量
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()
                .memoryCache(new UsingFreqLimitedMemoryCache(2 * 1024 * 1024))
                .memoryCacheSize(2 * 1024 * 1024).discCacheSize(50 * 1024 * 1024)
                .discCacheFileNameGenerator(new Md5FileNameGenerator())
                // 将保存的时候的URI名称用MD5
                // 加密
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .discCacheFileCount(100)
                // 缓存的文件数量
                .discCache(new UnlimitedDiscCache(cacheDir))
                .defaultDisplayImageOptions(DisplayImageOptions.createSimple())
                .imageDownloader(
                        new BaseImageDownloader(getApplicationContext(), 5 * 1000,
                                30 * 1000))
                .build();
        // The ImageLoader singleton must be initialised with this configuration before it can
        // display images.
        ImageLoader.getInstance().init(config);

    }


    /**
     * Builds the update dialog from the cus_dialog_layout view; the content view is set after
     * show() so the dialog window exists when the layout is replaced.
     */
    public void showDialogVersion(String remark) {
        Log.d("appdebug", "appdebug version enter updata version show dialog ");

        final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.show();
        Window window = alertDialog.getWindow();
        window.setContentView(R.layout.cus_dialog_layout);
        TextView tv_message = (TextView) window.findViewById(R.id.tv_dialog_message);
        Button button_one = (Button) window.findViewById(R.id.button_one);
        Button button_two = (Button) window.findViewById(R.id.button_two);

        // Turns each literal backslash-n pair from the server text into a real line break, so
        // "Fixes\nSpeed" (with a backslash before the n) displays on two lines.
        String s_remark_ = remark.replace("\\n", "\n");
        tv_message.setText(s_remark_);

        // The first button only closes the dialog.
        button_one.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {


                alertDialog.dismiss();
            }
        });
        button_two.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Opens the store page for this package. The dialog stays open behind it. Without
                // an app that handles the store link, the tap does nothing.
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("market://details?id=" + getPackageName()));
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }

            }
        });

    }


    /**
     * Posts the installed version to Constants.UPDATA_DATA and shows the update dialog only when
     * the reply is successful and its version is newer; network failures are only logged.
     */
    public void getVersionUpdata() {

        // Base request parameters come from the application object, and the version field is added
        // to the body.
        RequestParams params = LocalApplication.getInstance().getParams_2();
        String url = Constants.UPDATA_DATA;
        params.addBodyParameter("version", "" + versionName);


        Log.d("appdebug", "appdebug version versionName =  " + versionName);

        XutilsHttpHelper.getInstance().send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                Log.d("appdebug", "appdebug version onFailure=  " + error.toString());

            }

            @Override
            public void onSuccess(ResponseInfo<String> responseinfo) {
                Log.d("appdebug", "appdebug version responseinfo.result =  " + responseinfo.result);

                String jsonstring = responseinfo.result;
                try {
                    JSONObject result = new JSONObject(jsonstring);
                    // Status "1" marks success; optString returns an empty string when the key is
                    // absent, which fails the check.
                    String code = result.optString("status");
                    if (code != null && code.equals("1")) {
                        // getJSONObject and getString throw when data, version or info is missing,
                        // and the catch below logs it, so no dialog appears.
                        JSONObject data = result.getJSONObject("data");
                        http_version = data.getString("version");
                        http_info = data.getString("info");

                        // The server version comes first, so a positive result means the server
                        // has a newer version than the installed one.
                        int compResult = compareVersion(http_version, versionName);
                        if (compResult > 0) {
                            showDialogVersion(http_info);
                        }


                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }


        });
    }


    /**
     * Compares dot-separated version strings and returns a positive, zero or negative value.
     * Within each segment, a longer string wins before any character comparison, so "1.10" beats
     * "1.9" (lengths 2 and 1 give 1), and equal-length segments such as "3" and "2" compare by
     * character (1).
     */
    public static int compareVersion(String version1, String version2) {
        String[] versionArray1 = version1.split("\\.");//注意此处为正则匹配，不能用"."；
        String[] versionArray2 = version2.split("\\.");
        int idx = 0;
        int minLength = Math.min(versionArray1.length, versionArray2.length);//取最小长度值
        int diff = 0;
        while (idx < minLength
                && (diff = versionArray1[idx].length() - versionArray2[idx].length()) == 0//先比较长度
                && (diff = versionArray1[idx].compareTo(versionArray2[idx])) == 0) {//再比较字符
            ++idx;
        }
        //如果已经分出大小，则直接返回，如果未分出大小，则再比较位数，有子版本的为大；
        diff = (diff != 0) ? diff : versionArray1.length - versionArray2.length;
        return diff;
    }
}
