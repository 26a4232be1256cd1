/*
 * Shows a paged list of community entries in an XListView that supports pull to refresh and pull
 * to load more, loading each page as JSON from Constants.HOME_ITEM_DATA with type "sq" and page
 * size 10. onRefresh and onLoadMore each wait one second on mHandler, set page and
 * isLoadingMoreData, then call getHomeCommunityData. The response callback reads that same flag to
 * choose between replacing mallslist and appending to it, and setupViews reads it again to choose
 * between a new adapter and a notify on the current one. Tapping a row opens BuyerShopActivity
 * with that row's name and fid.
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

public class CommunityActivity  extends BaseActivity implements XListView.IXListViewListener ,AdapterView.OnItemClickListener {

    /**
     * Created in onCreate on the main thread, so the delayed Runnables from onRefresh and
     * onLoadMore run on the UI thread.
     */
    private Handler mHandler;
    XListView xlistview_community ;
    private RelativeLayout rl_progress_layout ;
    private maketListAdapter adapter;
    /**
     * True makes the next response append to mallslist and notify the existing adapter. False
     * makes it build a new list and a new adapter.
     */
    private boolean isLoadingMoreData = false;
    private TitleBar titleBar;


    /**
     * page is the page sent with the next request. refreshCnt remembers the highest page asked for
     * so far, less one that failed. Both start at 1 and go back to 1 on refresh.
     */
    private int page = 1 ;
    private int refreshCnt = 1 ;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Lets the content lay out behind the status bar.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        mHandler = new Handler();
        initview();
        initTitlBar();
        // First load: page 1 and isLoadingMoreData false, so the response builds the list and the
        // adapter.
        getHomeCommunityData();
    }

    private void initview() {
        rl_progress_layout = (RelativeLayout) findViewById(R.id.rl_progress_layout);
        xlistview_community = (XListView)findViewById(R.id.xlistview_community);
        xlistview_community.setPullLoadEnable(true);
        xlistview_community.setXListViewListener(this);
        xlistview_community.setOnItemClickListener(this);
    }
    private void initTitlBar() {

        titleBar = (TitleBar) findViewById(R.id.title_bar);

        titleBar.setBackgroundColor(Color.parseColor("#F4672C"));

        titleBar.setLeftImageResource(R.drawable.back_icon);
        titleBar.setTitle("社区");
        titleBar.setTitleColor(Color.WHITE);

        titleBar.setActionTextColor(Color.WHITE);

        titleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

    }


    @Override
    public void onRefresh() {

        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Resets all three before fetching, so the response replaces the list and the next
                // load more asks for page 2.
                page = 1 ;
                refreshCnt = 1 ;
                isLoadingMoreData = false ;
                getHomeCommunityData();
            }
        }, 1000);

    }


    /**
     * Both indicators are stopped because the same response path ends a refresh and a load more
     * alike.
     */
    private void onLoad() {
        xlistview_community.stopRefresh();
        xlistview_community.stopLoadMore();
    }

    @Override
    public void onLoadMore() {
        // Do work to add more load page
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Example: after page 1, load more sets both to 2. If that request fails,
                // refreshCnt drops back to 1 while page stays 2. The next load more then sets both
                // to 2 again.
                page = refreshCnt = refreshCnt + 1 ;
                isLoadingMoreData = true ;
                getHomeCommunityData();
            }
        }, 1000);
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent() ;

        // Positions are offset by one from mallslist, so the tapped row at position 1 reads
        // mallslist index 0.
        intent.putExtra("title_name",mallslist.get(position-1).getname());
        intent.putExtra("fid",mallslist.get(position-1).getfid());
        intent.setClass(this, BuyerShopActivity.class);
        startActivity(intent);


    }
    public int buildView() {
        return R.layout.activity_community_layout;
    }

    public void init() {

    }


    public void onClick(View v) {
        super.onClick(v);

    }



    private List<shopInfo> mallslist;
    /**
     * Reads page and isLoadingMoreData when the response arrives, not when the request is sent.
     * The page number, pageSize 10 and type "sq" go as query string parameters on a GET. The
     * progress layout is hidden on both success and failure.
     */
    private void getHomeCommunityData() {

        Log.d("tester", "tester getHomeMallsData shop enter shop data  000 ");

        RequestParams params_2 = LocalApplication.getInstance().getParams_2();

        String url = Constants.HOME_ITEM_DATA;

        params_2.addQueryStringParameter("page", page+"");
        params_2.addQueryStringParameter("pageSize","10");
        params_2.addQueryStringParameter("type","sq");

        XutilsHttpHelper.getInstance().send(HttpRequest.HttpMethod.GET, url, params_2, new RequestCallBack<String>() {

            @Override
            public void onStart() {
                super.onStart();

            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                rl_progress_layout.setVisibility(View.GONE);
                String jsonstring = responseInfo.result;
                Log.d("tester","tester getHomeMallsData shop responseInfo = "+responseInfo) ;
                Log.d("tester","tester getHomeMallsData shop jsonstring = "+jsonstring) ;

                try {
                    JSONObject result = new JSONObject(jsonstring);
                    String code = result.optString("code");
                    String info = result.optString("info");
                    Log.d("tester","tester getHomeMallsData shop 1111 ") ;
                    // Only code "0" adds rows and refreshes the views. Any other code leaves
                    // mallslist and the list view as they are and only stops the indicators.
                    if (code.equals("0")){
                        // A refresh or the first load starts a fresh list. A load more keeps the
                        // existing list, which the adapter also holds, so the new rows are added
                        // to what is on screen.
                        if (!isLoadingMoreData) {
                            mallslist = new ArrayList<shopInfo>();
                        }

                        JSONObject data = result.optJSONObject("data");
                        JSONArray list = data.optJSONArray("list") ;
                        int length = list.length() ;
                        Log.d("tester","tester getHomeMallsData shop 2222 ") ;
                        Log.d("tester","tester getHomeMallsData length = "+length) ;
                        for(int i = 0 ; i < length ; i++) {
                            Log.d("tester","tester getHomeMallsData shop 3333 ") ;
                            shopInfo mshopInfo = new shopInfo();

                            JSONObject oj = list.optJSONObject(i);
                            // optString returns "" for a missing field, so an entry with absent
                            // fields still becomes a row with empty values rather than failing.
                            String name = oj.optString("name");
                            String imgUrl = oj.optString("imgUrl");
                            String fid = oj.optString("fid");
                            String forumadmin = oj.optString("forumadmin");
                            String shoptime = oj.optString("shoptime");
                            String position = oj.optString("position");
                            String bbsnums = oj.optString("bbsnums");
                            String color = oj.optString("color");

                            Log.d("tester","tester getHomeListData shop 4444 name = "+name) ;

                            mshopInfo.setname(name);
                            mshopInfo.setfid(fid);
                            mshopInfo.setforumadmin(forumadmin);
                            mshopInfo.setshoptime(shoptime);
                            mshopInfo.setcolor(color);
                            mshopInfo.setposition(position);
                            mshopInfo.setbbsnums(bbsnums);
                            mshopInfo.setimgUrl(imgUrl);
                            Log.d("tester","tester getHomeMallsData shop 5555 ") ;
                            mallslist.add(mshopInfo);
                        }
                        Log.d("tester","tester getHomeMallsData shop 6666 ") ;
                        // Calls onLoad itself, so the success branch needs no separate call to
                        // stop the indicators.
                        setupViews();

                    } else {
                        onLoad();
                        if (isLoadingMoreData) {
                            // Undoes the increment from onLoadMore, so the next load more asks for
                            // the same page again.
                            refreshCnt--;
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    onLoad();
                    // A reply that is not valid JSON is handled like a failed request: the
                    // indicators stop and a load-more increment is undone.
                    if (isLoadingMoreData) {
                        refreshCnt--;
                    }
                }
            }


            @Override
            public void onFailure(HttpException e, String s) {
                rl_progress_layout.setVisibility(View.GONE);
                Log.d("tester","tester getHomeMallsData shop onFailure = "+e.toString()) ;
                onLoad();
                if (isLoadingMoreData) {
                    refreshCnt--;
                }
            }

        });

    }

    /**
     * In load-more mode it only notifies, because the rows were appended to the list the adapter
     * was built with. Otherwise it builds a new adapter over the new mallslist and hands it to the
     * list view.
     */
    private void setupViews() {

        if (isLoadingMoreData) {
            adapter.notifyDataSetChanged();
        } else {
            adapter = new maketListAdapter(this,mallslist) ;

            if (xlistview_community != null) {
                xlistview_community.setAdapter(adapter);
            }
            // Example: a first page of 3 rows hides the footer, and a page of 10 keeps it.
            if (mallslist != null && mallslist.size() < 5) {
                xlistview_community.hideFooterView();
            }
        }
        onLoad();
    }

    protected void onDestroy() {
        super.onDestroy();

    }


}
