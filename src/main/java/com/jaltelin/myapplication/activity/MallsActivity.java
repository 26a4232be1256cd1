/*
 * Shows a paged, pull-to-refresh list of market shops and opens a shop's page when a row is
 * tapped. Each load sends a GET with the current page, a page size of 10 and type "js", and a
 * reply with code "0" is parsed into shopInfo objects. The first page replaces the list and builds
 * a new adapter, while later pages append and notify the existing adapter. isLoadingMoreData, set
 * by refresh or load-more before the request, decides between these paths and whether a failure
 * rolls the page counter back.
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
import android.widget.ImageView;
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

public class MallsActivity extends BaseActivity implements XListView.IXListViewListener, AdapterView.OnItemClickListener {

    XListView xlistview_malls;
    private List<shopInfo> mallslist;
    private TitleBar titleBar;
    /**
     * page is the page sent in the next request, and refreshCnt is the highest page requested so
     * far, less one that failed. Both return to 1 on refresh.
     */
    private int page = 1;
    private int refreshCnt = 1;

    /**
     * Created on the main thread in onCreate; refresh and load-more run their requests through it
     * after a 1000 ms delay.
     */
    private Handler mHandler;
    /**
     * True only while loading a page after the first: it chooses appending over replacing the
     * list, notifying over rebuilding the adapter, and whether a failed request decrements
     * refreshCnt.
     */
    private boolean isLoadingMoreData = false;
    private maketListAdapter adapter;
    private ImageView image_back;
    /**
     * Progress overlay, hidden on the first reply, whether it succeeds or fails.
     */
    private RelativeLayout rl_progress_layout;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lets the content lay out behind the status bar.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        mHandler = new Handler();
        initview();

        initTitlBar();
        // The first load runs with page 1 and isLoadingMoreData false, so its reply creates the
        // list and adapter.
        getHomeMallsData();
    }

    private void initview() {
        rl_progress_layout = (RelativeLayout) findViewById(R.id.rl_progress_layout);

        xlistview_malls = (XListView) findViewById(R.id.xlistview_malls);
        // Enables the load-more footer and sends both pull gestures and row taps to this activity.
        xlistview_malls.setPullLoadEnable(true);
        xlistview_malls.setXListViewListener(this);
        xlistview_malls.setOnItemClickListener(this);

    }

    @Override
    public void onRefresh() {
        // A refresh restarts paging at page 1 and sets first-load mode, so the reply replaces the
        // list instead of appending.
        mHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                page = 1;
                refreshCnt = 1;
                isLoadingMoreData = false;
                getHomeMallsData();
            }
        }, 1000);
    }

    /**
     * Ends both the refresh and load-more indicators; every reply path reaches it.
     */
    private void onLoad() {
        xlistview_malls.stopRefresh();
        xlistview_malls.stopLoadMore();
    }

    @Override
    public void onLoadMore() {
        mHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                // Example: after the first page, refreshCnt is 1, so this requests page 2; if that
                // request fails, refreshCnt returns to 1, and the next attempt asks for page 2
                // again.
                page = ++refreshCnt;
                isLoadingMoreData = true;
                getHomeMallsData();
            }
        }, 1000);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        Intent intent = new Intent();
        // The position is offset by one to index mallslist, so position 1 opens the first shop;
        // the shop's name and fid go to BuyerShopActivity.
        intent.putExtra("title_name", mallslist.get(position - 1).getname());
        intent.putExtra("fid", mallslist.get(position - 1).getfid());
        intent.setClass(this, BuyerShopActivity.class);
        startActivity(intent);

    }

    @Override
    public int buildView() {
        return R.layout.activity_malls_layout;
    }

    /**
     * Orange title bar whose left back icon behaves like the system back button.
     */
    private void initTitlBar() {
        titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setBackgroundColor(Color.parseColor("#F4672C"));

        titleBar.setLeftImageResource(R.drawable.back_icon);
        titleBar.setTitle("集市");
        titleBar.setTitleColor(Color.WHITE);
        titleBar.setActionTextColor(Color.WHITE);

        titleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

    }

    @Override
    public void init() {

    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
    }


    /**
     * Sends the GET for the current page and turns the JSON reply into list rows, rolling
     * refreshCnt back on any failure during a load-more.
     */
    private void getHomeMallsData() {
        Log.d("appdebug", "appdebug getHomeMallsData shop enter shop data  000 ");
        RequestParams params = LocalApplication.getInstance().getParams_2();
        String url = Constants.HOME_ITEM_DATA;

        params.addQueryStringParameter("page", "" + page);
        params.addQueryStringParameter("pageSize", "10");
        params.addQueryStringParameter("type", "js");

        XutilsHttpHelper.getInstance().send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {

                rl_progress_layout.setVisibility(View.GONE);
                String jsonstring = responseInfo.result;
                Log.d("appdebug", "appdebug getHomeMallsData shop responseInfo = " + responseInfo);
                Log.d("appdebug", "appdebug getHomeMallsData shop jsonstring = " + jsonstring);

                try {

                    JSONObject result = new JSONObject(jsonstring);
                    // A missing code gives an empty string, which falls to the failure branch.
                    String code = result.optString("code");

                    Log.d("appdebug", "appdebug getHomeMallsData shop 1111 ");

                    if (code.equals("0")) {
                        // Only a first-page load starts a new list; a load-more appends to the
                        // list built by earlier pages.
                        if (!isLoadingMoreData) {
                            mallslist = new ArrayList<shopInfo>();
                        }
                        JSONObject data = result.optJSONObject("data");
                        JSONArray list = data.optJSONArray("list");
                        // An empty array adds nothing, but setupViews still runs and stops the
                        // indicators.
                        int length = list.length();

                        Log.d("appdebug", "appdebug getHomeMallsData shop 2222 ");
                        Log.d("appdebug", "appdebug getHomeMallsData length = " + length);
                        for (int i = 0; i < length; i++) {
                            Log.d("appdebug", "appdebug getHomeMallsData shop 3333 ");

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

                            Log.d("appdebug", "appdebug getHomeListData shop 4444 name = " + name);

                            mshopInfo.setname(name);
                            mshopInfo.setfid(fid);
                            mshopInfo.setforumadmin(forumadmin);
                            mshopInfo.setshoptime(shoptime);
                            mshopInfo.setcolor(color);
                            mshopInfo.setposition(position);
                            mshopInfo.setbbsnums(bbsnums);
                            mshopInfo.setimgUrl(imgUrl);

                            Log.d("appdebug", "appdebug getHomeMallsData shop 5555 ");

                            mallslist.add(mshopInfo);
                        }

                        Log.d("appdebug", "appdebug getHomeMallsData shop 6666 ");
                        setupViews();

                    } else {
                        // A non-zero code stops the indicators and, during a load-more, undoes the
                        // page increment so the same page is asked for next time.
                        onLoad();
                        if (isLoadingMoreData) {
                            refreshCnt--;
                        }
                    }


                } catch (JSONException e) {
                    // A reply that is not valid JSON shows a failure toast and undoes a load-more
                    // increment the same way.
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
                Log.d("appdebug", "appdebug getHomeMallsData shop onFailure = " + e.toString());
                onLoad();
                if (isLoadingMoreData) {
                    refreshCnt--;
                }

            }


        });
    }

    /**
     * Rebuilds the adapter for a first page or notifies it after an append. A first page with
     * fewer than five shops hides the load-more footer, and the indicators are stopped in either
     * case.
     */
    private void setupViews() {
        if (isLoadingMoreData) {
            adapter.notifyDataSetChanged();
        } else {
            adapter = new maketListAdapter(this, mallslist);
            if (xlistview_malls != null) {
                xlistview_malls.setAdapter(adapter);
            }
            if (mallslist != null && mallslist.size() < 5) {
                xlistview_malls.hideFooterView();
            }
        }
        onLoad();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }


}
