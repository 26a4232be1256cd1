/*
 * Shows a paged list of shops fetched with GET, ten rows per page, with pull-to-refresh and
 * load-more from the XListView. onRefresh and onLoadMore each wait 1000 ms on mHandler, set page,
 * refreshCnt and isLoadingMoreData, then call getHomeShopData. Its callback builds shopInfo rows
 * into shoplist and hands them to setupViews. The callback reads isLoadingMoreData when the
 * response arrives, not when the request was sent. Tapping a row opens BuyerShopActivity with that
 * shop's name and fid.
 */
package com.jaltelin.myapplication.activity;

import com.jaltelin.myapplication.config.Constants;

import android.content.Intent;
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
import com.jaltelin.myapplication.util.XutilsHttpHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShopActivity extends BaseActivity implements XListView.IXListViewListener, AdapterView.OnItemClickListener {

    private ImageView image_back;
    XListView xlistview_shop;
    private RelativeLayout rl_progress_layout;
    /**
     * Created in onCreate and used only to delay the refresh and load-more work.
     */
    private Handler mHandler;
    /**
     * page is the page sent in the next request, and refreshCnt is the highest page asked for so
     * far, less one that failed. isLoadingMoreData decides whether a response replaces the list or
     * is appended to it.
     */
    private int page = 1;
    private int refreshCnt = 1;
    /**
     * Replaced by a new list on a refresh response and appended to on a load-more response;
     * onItemClick indexes into it.
     */
    private List<shopInfo> shoplist;
    private maketListAdapter adapter;
    private boolean isLoadingMoreData = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        mHandler = new Handler();
        initview();
        // The first page is requested right away with page = 1 and isLoadingMoreData = false, so
        // its response builds a fresh list and adapter.
        getHomeShopData();
    }

    private void initview() {
        rl_progress_layout = (RelativeLayout) findViewById(R.id.rl_progress_layout);
        image_back = (ImageView) findViewById(R.id.image_back);
        xlistview_shop = (XListView) findViewById(R.id.xlistview_shop);

        image_back.setOnClickListener(this);
        // Load-more starts enabled; setupViews may hide the footer when a fresh list is short.
        xlistview_shop.setPullLoadEnable(true);
        xlistview_shop.setXListViewListener(this);
        xlistview_shop.setOnItemClickListener(this);

    }

    @Override
    public int buildView() {
        return R.layout.activity_shop_layout;
    }

    @Override
    public void init() {
    }


    @Override
    public void onRefresh() {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // A refresh restarts from page 1 and clears the load-more flag, so its response
                // replaces the list instead of appending.
                page = 1;
                refreshCnt = 1;
                isLoadingMoreData = false;
                getHomeShopData();
            }
        }, 1000);
    }

    @Override
    public void onLoadMore() {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Pre-increment advances refreshCnt and sends that value: starting from 1, the
                // first load-more asks for page 2 and the next for page 3. On failure the callback
                // decrements refreshCnt, so a retry asks for the same page again.
                page = ++refreshCnt;
                isLoadingMoreData = true;
                getHomeShopData();
            }
        }, 1000);

    }

    /**
     * Both indicators are stopped whichever one is running, so any outcome of a request can call
     * this alone.
     */
    private void onLoad() {
        xlistview_shop.stopRefresh();
        xlistview_shop.stopLoadMore();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent();
        // List positions are one ahead of shoplist indexes, so position 1 reads shoplist.get(0).
        intent.putExtra("title_name", shoplist.get(position - 1).getname());
        intent.putExtra("fid", shoplist.get(position - 1).getfid());

        intent.setClass(ShopActivity.this, BuyerShopActivity.class);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.image_back:
                finish();
                break;
            default:
                break;
        }
    }


    //商店数据
    private void getHomeShopData() {
        Log.d("chengtao", "chengtao getHomeListData shop enter shop data  000 ");
        RequestParams params = LocalApplication.getInstance().getParams_2();
        String url = Constants.HOME_SHOP_DATA;
        params.addQueryStringParameter("page", "" + page);
        params.addQueryStringParameter("pageSize", "" + 10);
        XutilsHttpHelper.getInstance().send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();

            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // The progress layout is hidden here and in onFailure, but this request's onStart
                // leaves its visibility unchanged.
                rl_progress_layout.setVisibility(View.GONE);
                String jsonstring = responseInfo.result;
                Log.d("chengtao", "chengtao getHomeListData shop responseInfo = " + responseInfo);
                Log.d("chengtao", "chengtao getHomeListData shop jsonstring = " + jsonstring);

                try {
                    JSONObject jsonobj = new JSONObject(jsonstring);
                    // optString gives "" when "code" is absent, so this counts as failure.
                    // setupViews is then skipped, the adapter keeps its previous rows and the
                    // indicators are stopped.
                    String code = jsonobj.optString("code");
                    Log.d("chengtao", "chengtao getHomeListData shop 1111 ");
                    if (code.equals("0")) {
                        // On load-more the existing list is kept, so the new rows follow the
                        // earlier pages.
                        if (!isLoadingMoreData) {
                            shoplist = new ArrayList<>();
                        }
                        JSONObject obj_data = jsonobj.optJSONObject("data");
                        JSONArray obj_jsonarr = obj_data.optJSONArray("list");
                        int length = obj_jsonarr.length();
                        Log.d("chengtao", "chengtao getHomeListData shop 2222 ");
                        Log.d("chengtao", "chengtao getHomeListData length = " + length);
                        for (int i = 0; i < length; i++) {
                            Log.d("chengtao", "chengtao getHomeListData shop 3333 ");
                            shopInfo mshopInfo = new shopInfo();
                            // Each field is read with optString, so a missing key becomes ""
                            // rather than an exception.
                            JSONObject oj = obj_jsonarr.optJSONObject(i);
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
                            Log.d("chengtao", "chengtao getHomeListData shop 5555 ");
                            shoplist.add(mshopInfo);
                        }
                        Log.d("chengtao", "chengtao getHomeListData shop 6666 ");
                        // setupViews stops the indicators itself, which is why this branch does
                        // not call onLoad.
                        setupViews();
                    } else {
                        // A rejected reply undoes the page step of a load-more and leaves the list
                        // as it was.
                        onLoad();
                        if (isLoadingMoreData) {
                            refreshCnt--;
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A malformed reply is handled like a rejected one: indicators stop and a
                    // load-more's page step is undone.
                    onLoad();
                    if (isLoadingMoreData) {
                        refreshCnt--;
                    }
                }

            }

            @Override
            public void onFailure(HttpException e, String s) {
                rl_progress_layout.setVisibility(View.GONE);
                Log.d("chengtao", "chengtao getHomeListData shop onFailure = " + e.toString());
                // After a failed load-more of page 2, refreshCnt is back to 1, so the next attempt
                // asks for page 2 again.
                onLoad();
                if (isLoadingMoreData) {
                    refreshCnt--;
                }

            }
        });

    }


    private void setupViews() {
        // On load-more, rows were appended to the same shoplist object given to the adapter when
        // it was built, so only a notification is needed.
        if (isLoadingMoreData) {
            adapter.notifyDataSetChanged();
        } else {
            // A refresh gets a new adapter over the new list. With fewer than 5 rows, for example
            // a page of 3, the footer is hidden; a full page of 10 keeps it.
            adapter = new maketListAdapter(ShopActivity.this, shoplist);
            if (xlistview_shop != null) {
                xlistview_shop.setAdapter(adapter);
            }
            if (shoplist != null && shoplist.size() < 5) {
                xlistview_shop.hideFooterView();
            }
        }
        onLoad();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
