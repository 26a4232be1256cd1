/*
 * Shows a paged list of "xy" entries loaded from the server, with pull-to-refresh and load-more.
 * onCreate asks for page 1. onRefresh resets the paging state and asks for page 1 again after a
 * one-second delay. onLoadMore asks for the next page after the same delay. getHomeSchoolData
 * parses each response into shopInfo rows: a fresh load replaces mallslist and a load-more appends
 * to it. setupViews then binds a new adapter or notifies the existing one. page, refreshCnt and
 * isLoadingMoreData are shared between the triggers and the response callback, and a failed
 * load-more rolls refreshCnt back so the same page is asked for again.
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
import com.jaltelin.myapplication.adapter.maketListAdapter;
import com.jaltelin.myapplication.application.LocalApplication;
import com.jaltelin.myapplication.bean.shopInfo;
import com.jaltelin.myapplication.ui.XListView;
import com.jaltelin.myapplication.util.TitleBar;
import com.jaltelin.myapplication.util.XutilsHttpHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SchoolActivity extends BaseActivity implements XListView.IXListViewListener, AdapterView.OnItemClickListener {
    // 学院
    XListView xlistview_school;
    /**
     * Created in onCreate on the main thread, so the delayed refresh and load-more runnables also
     * run on the main thread.
     */
    private Handler mHandler;
    /**
     * Sent as the "page" query parameter, and copied from refreshCnt or reset to 1 before each
     * request.
     */
    private int page = 1;
    private int refreshCnt = 1;
    /**
     * True when the last request was a load-more. The callback reads it to choose append versus
     * replace, notify versus new adapter, and whether a failure rolls back refreshCnt. It stays
     * true after success until the next refresh.
     */
    private boolean isLoadingMoreData = false;
    /**
     * Null until the first response with code "0". It is replaced on a fresh load and grown on a
     * load-more.
     */
    private List<shopInfo> mallslist;
    /**
     * Only built in setupViews' fresh-load path, and the load-more path calls notifyDataSetChanged
     * on that same instance.
     */
    private maketListAdapter adapter;
    private RelativeLayout rl_progress_layout;
    private TitleBar titleBar;  //标题栏

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        mHandler = new Handler();
        // Views are looked up before the first request, because the response callback touches
        // rl_progress_layout and xlistview_school.
        initview();
        initTitlBar();
        getHomeSchoolData();
    }

    private void initTitlBar() {
        titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar
                .setBackgroundColor(Color.parseColor("#F4672C"));
        titleBar.setLeftImageResource(R.drawable.back_icon);
        titleBar.setTitle("学院");
        titleBar.setTitleColor(Color.WHITE);
        titleBar.setActionTextColor(Color.WHITE);
        titleBar.setLeftClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                onBackPressed();
            }
        });
    }

    // 初始化组建
    private void initview() {
        rl_progress_layout = (RelativeLayout) findViewById(R.id.rl_progress_layout);
        this.xlistview_school = (XListView) findViewById(R.id.xlistview_school);
        // Turns on the load-more footer; setupViews hides it again when a fresh load returns fewer
        // than 5 rows.
        xlistview_school.setPullLoadEnable(true);
        xlistview_school.setXListViewListener(this);
        xlistview_school.setOnItemClickListener(this);
    }

    @Override
    public int buildView() {
        return R.layout.activity_school_layout;
    }

    @Override
    public void init() {

    }

    /**
     * refresh operation
     */
    @Override
    public void onRefresh() {
        mHandler.postDelayed(new Runnable() {
            public void run() {
                // All three fields are reset so the request asks for page 1, and its response
                // replaces the list instead of appending to it.
                page = 1;
                refreshCnt = 1;
                isLoadingMoreData = false;
                getHomeSchoolData();
            }
        }, 1000);
    }

    /**
     * Stops both the refresh and the load-more indicators. It is called from setupViews and from
     * each error path of the request callback.
     */
    private void onLoad() {
        xlistview_school.stopRefresh();
        xlistview_school.stopLoadMore();
    }

    /**
     * load operation
     */
    @Override
    public void onLoadMore() {
        mHandler.postDelayed(new Runnable() {
            public void run() {
                // refreshCnt counts the pages requested so far, less one that failed. The
                // pre-increment makes the first load-more after a refresh ask for page 2, the next
                // one page 3.
                page = ++refreshCnt;
                // Set before the request so the callback appends the new rows and knows to roll
                // back refreshCnt if the load fails.
                isLoadingMoreData = true;
                getHomeSchoolData();
            }
        }, 1000);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent();
        // List positions are shifted down by one before indexing, so tapping position 1 opens
        // mallslist entry 0 and position 3 opens entry 2.
        intent.putExtra("title_name", mallslist.get(position - 1).getname());
        intent.putExtra("fid", mallslist.get(position - 1).getfid());
        intent.setClass(SchoolActivity.this, BuyerShopActivity.class);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    private void getHomeSchoolData() {
        Log.d("chengtao", "chengtao getHomeMallsData shop enter shop data  000 ");
        // The shared base parameters get three additions: page, a fixed page size of 10, and type
        // "xy". For example, after a refresh and two successful load-mores, the request carries
        // page=3.
        RequestParams params = LocalApplication.getInstance().getParams_2();
        String url = Constants.HOME_ITEM_DATA;
        params.addQueryStringParameter("page", "" + page);
        params.addQueryStringParameter("pageSize", "10");
        params.addQueryStringParameter("type", "xy");
        XutilsHttpHelper.getInstance().send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // The progress layout is hidden on every response, and onFailure hides it too;
                // onStart here does not show it.
                rl_progress_layout.setVisibility(View.GONE);
                String jsonstring = responseInfo.result;
                Log.d("chengtao", "chengtao getHomeMallsData shop responseInfo = " + responseInfo);
                Log.d("chengtao", "chengtao getHomeMallsData shop jsonstring = " + jsonstring);
                try {
                    JSONObject result = new JSONObject(jsonstring);
                    //获取各种数据
                    String code = result.optString("code");
                    String info = result.optString("info");
                    Log.d("chengtao", "chengtao getHomeMallsData shop 1111 ");
                    // Rows are built and bound only when code is "0". Any other code skips
                    // setupViews and keeps the rows shown; the else branch stops the indicators.
                    // optString gives "" for a missing code, which also lands there.
                    if (code.equals("0")) {
                        // A load-more keeps the existing list object, so the adapter that already
                        // holds it sees the appended rows after notifyDataSetChanged.
                        if (!isLoadingMoreData) {
                            mallslist = new ArrayList<>();
                        }
                        JSONObject data = result.optJSONObject("data");
                        JSONArray list = data.optJSONArray("list");
                        int length = list.length();
                        Log.d("chengtao", "chengtao getHomeMallsData shop 2222 ");
                        Log.d("chengtao", "chengtao getHomeMallsData length = " + length);
                        for (int i = 0; i < length; i++) {
                            Log.d("chengtao", "chengtao getHomeMallsData shop 3333 ");
                            // Each JSON item is copied field by field; optString yields "" for any
                            // field the item lacks.
                            shopInfo mshopInfo = new shopInfo();
                            JSONObject oj = list.optJSONObject(i);
                            String name = oj.optString("name");
                            String imgUrl = oj.optString("imgUrl");
                            String fid = oj.optString("fid");
                            String forumadmin = oj.optString("forumadmin");
                            String shoptime = oj.optString("shoptime");
                            String position = oj.optString("position");
                            String bbsnums = oj.optString("bbsnums");
                            String color = oj.optString("color");
                            Log.d("chengtao", "chengtao getHomeListData shop 4444 name = " + name);
                            mshopInfo.setname(name);
                            mshopInfo.setfid(fid);
                            mshopInfo.setforumadmin(forumadmin);
                            mshopInfo.setshoptime(shoptime);
                            mshopInfo.setcolor(color);
                            mshopInfo.setposition(position);
                            mshopInfo.setbbsnums(bbsnums);
                            mshopInfo.setimgUrl(imgUrl);
                            Log.d("chengtao", "chengtao getHomeMallsData shop 5555 ");
                            mallslist.add(mshopInfo);
                        }
                        Log.d("chengtao", "chengtao getHomeMallsData shop 6666 ");
                        setupViews();
                    } else {
                        showToast("获取失败！");
                        onLoad();
                        // Undoes the pre-increment from onLoadMore. For example, if refreshCnt
                        // goes from 2 to 3 and page 3 fails, it drops back to 2, and the next
                        // load-more asks for page 3 again.
                        if (isLoadingMoreData) {
                            refreshCnt--;
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    showToast("获取失败！");
                    onLoad();
                    if (isLoadingMoreData) {
                        refreshCnt--;
                    }
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                rl_progress_layout.setVisibility(View.GONE);
                Log.d("chengtao", "chengtao getHomeMallsData shop onFailure = " + e.toString());
                onLoad();
                // Same rollback as the error-code path, so a network failure on load-more also
                // retries the same page next time.
                if (isLoadingMoreData) {
                    refreshCnt--;
                }
            }
        });
    }

    /**
     * A fresh load gets a new adapter over the new mallslist; a load-more only notifies, because
     * the rows were added to the list the adapter already holds.
     */
    private void setupViews() {
        if (isLoadingMoreData) {
            adapter.notifyDataSetChanged();
        } else {
            adapter = new maketListAdapter(this, mallslist);
            if (xlistview_school != null) {
                xlistview_school.setAdapter(adapter);
            }
            // Hides the footer when the first page is short. For example, 3 rows means no
            // load-more footer; 5 or more keeps it.
            if (mallslist != null && mallslist.size() < 5) {
                xlistview_school.hideFooterView();
            }
        }
        // Ends the indicators only after the list is bound, so the spinner stops once the new rows
        // are in place.
        onLoad();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
