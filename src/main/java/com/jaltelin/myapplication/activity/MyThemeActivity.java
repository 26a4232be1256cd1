/*
 * Shows the signed-in user's themes as a paged list fetched from the server, with pull-to-refresh
 * and load-more on an XListView. onCreate sets up the title bar and list and requests page 1;
 * onRefresh and onLoadMore wait one second on mHandler, set page, refreshCnt and
 * isLoadingMoreData, then call getMyThemeData. getMyThemeData sends a GET for that page and, on a
 * response with code "0", turns data.list into myThemeInfo rows that either replace or extend
 * myThemelist before setupViews rebinds the adapter. Tapping a row opens shopInfoActivity with
 * that row's subject and tid.
 */
package com.jaltelin.myapplication.activity;

import com.jaltelin.myapplication.config.Constants;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.jaltelin.myapplication.R;
import com.jaltelin.myapplication.adapter.MyThemeAdapter;
import com.jaltelin.myapplication.application.LocalApplication;
import com.jaltelin.myapplication.bean.myThemeInfo;
import com.jaltelin.myapplication.ui.XListView;
import com.jaltelin.myapplication.util.TitleBar;
import com.jaltelin.myapplication.util.XutilsHttpHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyThemeActivity extends BaseActivity implements
        XListView.IXListViewListener,AdapterView.OnItemClickListener {
    private XListView xlistview_my_theme;
    private MyThemeAdapter adapter;
    private Handler mHandler;
    private TitleBar titleBar;
    private RelativeLayout rl_progress_layout;
    /**
     * Rows currently shown; null until the first successful response, rebuilt on page 1 and
     * extended on load-more.
     */
    private List<myThemeInfo> myThemelist;
    private int page = 1;  //记录加载第几页
    /**
     * Counts pages fetched so far; load-more pre-increments it, so the first load-more sets page
     * to 2, the next to 3. A load-more that fails steps it back.
     */
    private int refreshCnt = 1; //记录刷新次数

    /**
     * Tells the response handler whether to append to myThemelist or start a new list, and whether
     * a failed request should step refreshCnt back; only onLoadMore sets it true, onRefresh sets
     * it false, and it starts false so the first request replaces.
     */
    private boolean isLoadingMoreData = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Asks the window to lay content out as if the status bar were hidden, so the screen can
        // draw behind it.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        // Created on the main thread in onCreate, so the delayed runnables posted by onRefresh and
        // onLoadMore run on the main thread and can touch the views and counters.
        mHandler = new Handler();
        initTitlBar();
        initView();

    }

    private void initView(){
        rl_progress_layout=(RelativeLayout)findViewById(R.id.rl_progress_layout);
        xlistview_my_theme=(XListView)findViewById(R.id.xlistview_my_theme);
        // Turns on the list's load-more footer, which is what makes the list call onLoadMore.
        xlistview_my_theme.setPullLoadEnable(true);
        xlistview_my_theme.setXListViewListener(this);
        xlistview_my_theme.setOnItemClickListener(this);
        // First request uses page 1 with isLoadingMoreData still false, so its rows start a fresh
        // list.
        getMyThemeData(page);

    }

    private void initTitlBar(){
        titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setBackgroundColor(Color.parseColor("#F4672C"));
        titleBar.setLeftImageResource(R.drawable.back_icon);
        titleBar.setTitle("我的主题");
        titleBar.setTitleColor(Color.WHITE);
        titleBar.setActionTextColor(Color.WHITE);
        titleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The left icon of the title bar acts as the system back button.
                MyThemeActivity.this.onBackPressed();
            }
        });
    }

    @Override
    public int buildView() {

        return R.layout.activity_my_theme_layout;
    }

    @Override
    public void init() {

    }

    /**
     * 刷新
     */
    @Override
    public void onRefresh() {

        // 延迟加载效果
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Both counters go back to 1 so that the next load-more computes page 2 again
                // instead of continuing from the old count.
                page = 1;
                refreshCnt = 1;

                // Cleared so a refresh response replaces the accumulated rows rather than
                // appending page 1 after them.
                isLoadingMoreData = false;
                getMyThemeData(page);
            }
        }, 1000);
    }

    /**
     * 加载更多
     */
    @Override
    public void onLoadMore() {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Example: after a refresh refreshCnt is 1, so this asks for page 2; if that
                // request fails refreshCnt drops back to 1 and the next load-more asks for page 2
                // again.
                page = ++refreshCnt;
                isLoadingMoreData = true;
                getMyThemeData(page);
            }
        }, 1000);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent();
        // The list view's positions run one ahead of myThemelist's indices, so the row at position
        // 1 reads element 0.
        intent.putExtra("title_name", myThemelist.get(position-1).getsubject());
        intent.putExtra("tid", myThemelist.get(position-1).gettid());
        // The detail screen receives the row's subject as "title_name" and its thread id as "tid".
        intent.setClass(this, shopInfoActivity.class);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);


    }

    public void getMyThemeData(int page) {
        RequestParams params = LocalApplication.getInstance().getParams_2();
        String url = Constants.MY_THEME_URL;
        // Page number and a fixed page size of 10 are sent as query parameters on top of the
        // application's shared parameters.
        params.addQueryStringParameter("page", Integer.toString(page));
        params.addQueryStringParameter("pageSize", Integer.toString(10));

        Log.d("chengtao", "chengtao getMyThemeData url = "+url);
        Log.d("chengtao", "chengtao getMyThemeData Integer.toString(page) = "+ Integer.toString(page));
        Log.d("chengtao", "chengtao getMyThemeData Integer.toString(10) = "+Integer.toString(10));

        XutilsHttpHelper.getInstance().send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> resonpseinfo) {
                // The progress layout and the refresh and load-more indicators are stopped on every
                // successful response, even one whose code is not "0".
                rl_progress_layout.setVisibility(View.GONE);
                xlistview_my_theme.stopRefresh();
                xlistview_my_theme.stopLoadMore();
                String jsonstring = resonpseinfo.result;
                Log.d("chengtao", "chengtao getMyThemeData shop jsonstring = " + jsonstring);
                try {
                    JSONObject result=new JSONObject(jsonstring);
                    // optString yields an empty string when "code" is absent, which falls into the
                    // not-"0" branch.
                    String code=result.optString("code");
                    Log.d("chengtao", "chengtao getHomeListData shop 1111 ");
                    // Only code "0" fills the list and updates the adapter; any other code leaves
                    // the previous rows on screen.
                    if (code.equals("0")) {
                        // A load-more appends its page to the list; any other response starts a new one.
                        if (!isLoadingMoreData) {
                            myThemelist = new ArrayList<myThemeInfo>();
                        }
                        JSONObject data=result.optJSONObject("data");
                        // Rows come from the "list" array inside the "data" object.
                        JSONArray list1 = data.optJSONArray("list");
                        int length = list1.length();
                        Log.d("chengtao", "chengtao getHomeListData shop 2222 ");
                        Log.d("chengtao", "chengtao getHomeListData length = " + length);
                        for (int i = 0; i < length; i++) {
                            Log.d("chengtao", "chengtao getHomeListData shop 3333 ");
                            myThemeInfo themeinfo = new myThemeInfo();
                            // Each field is read with optString, so a missing field gives an empty
                            // string instead of throwing.
                            JSONObject oj = list1.optJSONObject(i);
                            String subject=oj.optString("subject");
                            String lastpost=oj.optString("lastpost");
                            String postdate=oj.optString("postdate");
                            String hits=oj.optString("hits");
                            String info=oj.optString("info");
                            String imgUrl=oj.optString("imgUrl");
                            String tid=oj.optString("tid");
                            // Server names map to bean setters: info to theme_content, lastpost to
                            // theme_lasttime, postdate to theme_time, imgUrl to theme_imgUrl.
                            themeinfo.settheme_content(info);
                            themeinfo.sethits(hits);
                            themeinfo.settheme_lasttime(lastpost);
                            themeinfo.settheme_time(postdate);
                            themeinfo.setsubject(subject);
                            themeinfo.settheme_imgUrl(imgUrl);
                            themeinfo.settid(tid);
                            Log.d("chengtao", "chengtao getHomeListData shop 5555 ");
                            myThemelist.add(themeinfo);
                        }
                        Log.d("chengtao", "chengtao getHomeListData shop 6666 ");
                        // Rebinds the whole accumulated list, so after a load-more the screen
                        // shows every page fetched so far.
                        setupViews();
                    } else if (isLoadingMoreData) {
                        refreshCnt--;
                    }

                } catch (JSONException e) {
                    // A body that is not valid JSON is only logged, and a load-more's page count
                    // is stepped back like any other failure.
                    e.printStackTrace();
                    if (isLoadingMoreData) {
                        refreshCnt--;
                    }
                }

            }

            @Override
            public void onFailure(HttpException arg0, final String arg1) {
                // A network failure clears the same progress and list indicators as a success, so
                // the spinner never stays up.
                rl_progress_layout.setVisibility(View.GONE);
                xlistview_my_theme.stopRefresh();
                xlistview_my_theme.stopLoadMore();
                if (isLoadingMoreData) {
                    refreshCnt--;
                }
                Log.d("chengtao", "chengtao 5555555 token runAct onFailure jsonstring arg0 = " + arg0.toString());
            }
        });
    }

    private void setupViews() {
        // A new adapter is built around myThemelist on every successful load rather than notifying
        // the old one.
        adapter = new MyThemeAdapter(this, myThemelist);
        xlistview_my_theme.setAdapter(adapter);
        xlistview_my_theme.stopRefresh();
        xlistview_my_theme.stopLoadMore();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

}
