/*
 * Shows a paged list of shops fetched over HTTP in a pull-to-refresh list, and opens a shop screen
 * when a row is tapped. onCreate builds the views and requests page 1. onRefresh and onLoadMore
 * each wait one second on mHandler, set page, refreshCnt and isLoadingMoreData, and call
 * getHomeMarketData. The response callback parses the JSON into mallslist, replacing it on a fresh
 * load and appending to it on load-more, and setupViews then binds it. Failures stop the list
 * indicators and undo a load-more page step. The response handler reads isLoadingMoreData, so the
 * flag must be set before the request is sent.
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

public class MarketActivity extends BaseActivity implements XListView.IXListViewListener, AdapterView.OnItemClickListener{
    XListView xlistview_market;
    private Handler mHandler;
    private TitleBar titleBar;
    /**
     * Rows shown in the list. Row clicks read from it, so it is null until the first successful
     * response with code "0".
     */
    private List<shopInfo> mallslist;
    private maketListAdapter adapter;
    /**
     * Page number sent as the "page" query parameter. It is 1 after a refresh and equals
     * refreshCnt after a load-more.
     */
    private int page = 1;
    private RelativeLayout rl_progress_layout;
    /**
     * Highest page loaded so far. It is reset to 1 on refresh, bumped on each load-more and
     * stepped back when that load-more fails.
     */
    private int refreshCnt = 1;
    /**
     * True after a load-more, false after a refresh or the first load. It decides whether a
     * response appends to or replaces mallslist, and whether setupViews notifies the adapter or
     * builds a new one.
     */
    private boolean isLoadingMoreData = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View decorView = getWindow().getDecorView();
        int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        decorView.setSystemUiVisibility(option);
        // Used only to delay the refresh and load-more requests by 1000 ms, so it must exist
        // before the list can fire those callbacks.
        mHandler = new Handler();
        // The views must be looked up before getHomeMarketData runs, because its callbacks use
        // rl_progress_layout and xlistview_market.
        initview();
        initTitlBar();
        getHomeMarketData();
    }
    private void initTitlBar() {
        titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setBackgroundColor(Color.parseColor("#F4672C"));
        titleBar.setLeftImageResource(R.drawable.back_icon);
        titleBar.setTitle("商场");
        titleBar.setTitleColor(Color.WHITE);
        titleBar.setActionTextColor(Color.WHITE);
        titleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }
    private void initview() {
        rl_progress_layout = (RelativeLayout) findViewById(R.id.rl_progress_layout);
        xlistview_market = (XListView) findViewById(R.id.xlistview_market);
        // Enables the footer that triggers onLoadMore.
        xlistview_market.setPullLoadEnable(true);
        xlistview_market.setXListViewListener(this);
        xlistview_market.setOnItemClickListener(this);
    }

    @Override
    public int buildView() {
        return R.layout.activity_market_layout;
    }

    @Override
    public void init() {

    }

    @Override
    public void onRefresh() {
        mHandler.postDelayed(new Runnable() {

            @Override
            public void run() {

                // A refresh starts again from page 1. Clearing the flag makes the response replace
                // mallslist and build a new adapter instead of appending.
                page = 1;
                refreshCnt = 1;
                isLoadingMoreData = false;
                getHomeMarketData();
            }
        }, 1000);
    }
    private void onLoad() {
        xlistview_market.stopRefresh();
        xlistview_market.stopLoadMore();

    }
    @Override
    public void onLoadMore() {
        mHandler.postDelayed(new Runnable() {

            @Override
            public void run() {

                // Example: after pages 1 and 2, refreshCnt is 2, so this requests page 3. If that
                // request fails, refreshCnt drops back to 2, and the next load-more asks for page
                // 3 again.
                refreshCnt++;
                page = refreshCnt;
                isLoadingMoreData = true;
                getHomeMarketData();
            }
        }, 1000);
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent();
        // Rows are offset by one against mallslist: the row at position 1 is mallslist entry 0.
        intent.putExtra("title_name", mallslist.get(position-1).getname());
        intent.putExtra("fid",mallslist.get(position-1).getfid());
        // The tapped shop's name and fid go to BuyerShopActivity as the extras "title_name" and
        // "fid".
        intent.setClass(this, BuyerShopActivity.class);
        startActivity(intent);
    }
    @Override
    public void onClick(View v) {
        super.onClick(v);
    }
    private void getHomeMarketData() {
        Log.d("devlog","devlog getHomeMallsData shop enter shop data  000 ");
        // The application supplies the base parameters. Each call then adds the page, a fixed page
        // size of 10 and type "sc".
        RequestParams params = LocalApplication.getInstance().getParams_2();
        String url = Constants.HOME_ITEM_DATA;
        params.addQueryStringParameter("page", ""+page);
        params.addQueryStringParameter("pageSize", "10");
        params.addQueryStringParameter("type", "sc");
        XutilsHttpHelper.getInstance().send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {

                // The progress overlay is hidden on any HTTP response, even one whose code is not
                // "0".
                rl_progress_layout.setVisibility(View.GONE);
                String jsonstring = responseInfo.result;
                Log.d("devlog","devlog getHomeMallsData shop responseInfo = " + responseInfo);
                Log.d("devlog","devlog getHomeMallsData shop jsonstring = " + jsonstring);
                try {
                    JSONObject result= new JSONObject(jsonstring);
                    // optString returns an empty string when "code" is absent, so such a response
                    // takes the else branch.
                    String code = result.optString("code");
                    String info = result.optString("info");
                    Log.d("devlog","devlog getHomeMallsData shop 1111 ");
                    // For other codes, or on a JSONException, setupViews is not reached, so the
                    // list view is left as it was; the indicators stop and a failed load-more
                    // steps its page back.
                    if(code.equals("0")) {
                        // On load-more the new rows are added to the same list object the adapter
                        // was built with, which is why notifyDataSetChanged in setupViews is
                        // enough to show them.
                        if (!isLoadingMoreData)
                            mallslist = new ArrayList<>();
                        JSONObject data = result.optJSONObject("data");
                        JSONArray list = data.optJSONArray("list");
                        int length = list.length();
                        Log.d("devlog","devlog getHomeMallsData shop 2222 ");
                        Log.d("devlog","devlog getHomeMallsData length = " + length);
                        // Each entry becomes one shopInfo. Missing fields become empty strings
                        // through optString.
                        for (int i=0;i<length;i++) {
                            Log.d("devlog","devlog getHomeMallsData shop 3333 ");
                            shopInfo mshopInfo = new shopInfo();
                            JSONObject oj = list.optJSONObject(i);
                            String name = oj.optString("name");
                            String imgUrl = oj.optString("imgUrl");
                            String fid = oj.optString("fid");
                            String forumadmin = oj.optString("forumadmin");
                            String shoptime = oj.optString("shoptime");
                            String position =oj.optString("position");
                            String bbsnums = oj.optString("bbsnums");
                            String color = oj.optString("color");
                            Log.d("devlog","devlog getHomeListData shop 4444 name = " + name);
                            mshopInfo.setname(name);
                            mshopInfo.setfid(fid);
                            mshopInfo.setforumadmin(forumadmin);
                            mshopInfo.setshoptime(shoptime);
                            mshopInfo.setcolor(color);
                            mshopInfo.setposition(position);
                            mshopInfo.setbbsnums(bbsnums);
                            mshopInfo.setimgUrl(imgUrl);
                            Log.d("devlog","devlog getHomeMallsData shop 5555 ");
                            mallslist.add(mshopInfo);
                        }
                        Log.d("devlog","devlog getHomeMallsData shop 6666 ");
                        // setupViews also calls onLoad, so the success path stops the indicators
                        // there.
                        setupViews();
                    } else {
                        // Stops the refresh or load-more animation and undoes the page step, so a
                        // failed load-more can be retried for the same page.
                        onLoad();
                        if (isLoadingMoreData) {
                            refreshCnt--;
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    onLoad();
                    if (isLoadingMoreData) {
                        refreshCnt--;
                    }
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // Network failure: hide the overlay, stop the indicators and undo the load-more
                // step, the same as an error code.
                rl_progress_layout.setVisibility(View.GONE);
                Log.d("devlog","devlog getHomeMallsData shop onFailure = " + e.toString());
                onLoad();
                if (isLoadingMoreData) {
                    refreshCnt--;
                }
            }
        });
    }
    /**
     * Binds mallslist (a new adapter on a fresh load, the shown one notified on load-more) and
     * then ends whichever refresh or load-more is in progress.
     */
    private void setupViews() {
        if (isLoadingMoreData) {
            // Load-more has appended to the list this adapter already shows, so a notify is
            // enough.
            adapter.notifyDataSetChanged();
        } else {
            adapter = new maketListAdapter(this, mallslist);
            if (xlistview_market != null) {
                xlistview_market.setAdapter(adapter);
            }
            // A first page with fewer than 5 shops hides the load-more footer. For example, 3
            // shops returned means no footer.
            if (mallslist != null && mallslist.size() < 5) {
                xlistview_market.hideFooterView();
            }
        }

        // Runs for both branches, ending whichever pull gesture started this load.
        onLoad();

    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
