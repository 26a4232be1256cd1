/*
 * Runs a keyword search when the user submits non-empty text from edittext_search. It sends a GET
 * to Constants.SEARCH_DATA with page 1 and the text as keyswords, and shows the results in an
 * XListView. Pull-to-refresh and load-more are turned off, so each search fetches a single page
 * and the XListView listener methods have empty bodies. A response with code "0" is parsed into a
 * new shoplist, and setupViews gives the list a new SearchShopListAdapter. Tapping a row opens
 * shopInfoActivity with that row's subject and tid, and the cancel text closes the screen.
 */
package com.jaltelin.myapplication.activity;

import com.jaltelin.myapplication.config.Constants;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.jaltelin.myapplication.R;
import com.jaltelin.myapplication.adapter.SearchShopListAdapter;
import com.jaltelin.myapplication.application.LocalApplication;
import com.jaltelin.myapplication.bean.searchInfo;
import com.jaltelin.myapplication.ui.XListView;
import com.jaltelin.myapplication.util.LogM;
import com.jaltelin.myapplication.util.XutilsHttpHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeSearchActivity  extends BaseActivity implements XListView.IXListViewListener,AdapterView.OnItemClickListener{

    private EditText edittext_search;
    private TextView textview_cancel;
    private RelativeLayout rl_progress_layout ;
    XListView xlistview_search_shop ;
    private SearchShopListAdapter adapter;
    /**
     * Stays null until the first response with code "0", and is replaced by each later one.
     */
    private List<searchInfo> shoplist;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        edittext_search = (EditText)findViewById(R.id.edittext_search);
        textview_cancel = (TextView)findViewById(R.id.textview_cancel);
        rl_progress_layout = (RelativeLayout) findViewById(R.id.rl_progress_layout);
        // onClick finishes the activity for this view.
        textview_cancel.setOnClickListener(this);
        xlistview_search_shop = (XListView)findViewById(R.id.xlistview_search_shop);
        // With both pulls turned off, the list only changes after a search.
        xlistview_search_shop.setPullRefreshEnable(false);
        xlistview_search_shop.setPullLoadEnable(false);//禁用xlist的加载更多选项
        xlistview_search_shop.hideFooterView();//去掉xlistview的页脚
        xlistview_search_shop.setOnItemClickListener(this);

        edittext_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The search runs for the keyboard's search action (which comes without a KeyEvent)
                // and for an unspecified action that comes with a KeyEvent (the Enter key). Any
                // other action returns false so the default handling applies.
                if ((actionId == EditorInfo.IME_ACTION_UNSPECIFIED && event != null)
                        || actionId == EditorInfo.IME_ACTION_SEARCH) {
                    LogM.LOGI("tester","tester edit aaaaa edittext_search = "+edittext_search.getText().toString()) ;
                    // Empty text sends no request, but the action is still reported as handled.
                    if (!edittext_search.getText().toString().equals("")) {
                        getSearchData();
                    }
                    return true;
                }
                return false;
            }
        });

    }


    public int buildView() {
        return R.layout.activity_home_search_layout;
    }

    public void init() {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        Intent intent = new Intent() ;

        // Positions are offset by one from shoplist, so the tapped row at position 1 reads
        // shoplist index 0.
        intent.putExtra("title_name",shoplist.get(position-1).getsubject());
        intent.putExtra("tid",shoplist.get(position-1).gettid());
        intent.setClass(this, shopInfoActivity.class);
        startActivity(intent);

    }

    /**
     * Empty: required by XListView.IXListViewListener, and pulling is disabled in onCreate.
     */
    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {

    }

    /**
     * Has no body, so the onLoad call at the end of setupViews does nothing.
     */
    private void onLoad() {

    }


    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.textview_cancel:
                finish();
                break;
        }
    }

    private void getSearchData() {

        Log.d("tester", "tester getSearchData shop enter shop data  000 ");

        RequestParams params_2 = LocalApplication.getInstance().getParams_2();

        String url = Constants.SEARCH_DATA;

        // The page is fixed at 1, so only the first page of results is ever requested.
        params_2.addQueryStringParameter("page", 1 + "");
        params_2.addQueryStringParameter("keyswords", edittext_search.getText().toString());

        XutilsHttpHelper.getInstance().send(HttpRequest.HttpMethod.GET, url, params_2, new RequestCallBack<String>() {

            @Override
            public void onStart() {
                super.onStart();

            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // Hidden on any reply, including one whose code is not "0".
                rl_progress_layout.setVisibility(View.GONE);
                String jsonstring = responseInfo.result;
                Log.d("tester", "tester getSearchData shop responseInfo = " + responseInfo);
                Log.d("tester", "tester getSearchData shop jsonstring = " + jsonstring);

                try {
                    JSONObject result = new JSONObject(jsonstring);
                    String code = result.optString("code");
                    String info = result.optString("info");
                    Log.d("tester", "tester getHomeListData shop 1111 ");
                    // With any other code, shoplist and the adapter keep the previous search's
                    // results.
                    if (code.equals("0")) {
                        // Each good response builds a new list, so a new search replaces earlier
                        // results instead of adding to them.
                        shoplist = new ArrayList<searchInfo>();

                        JSONObject data = result.optJSONObject("data");
                        JSONArray list = data.optJSONArray("list");
                        int length = list.length();
                        Log.d("tester", "tester getHomeListData shop 2222 ");
                        Log.d("tester", "tester getHomeListData length = " + length);
                        for (int i = 0; i < length; i++) {
                            Log.d("tester", "tester getHomeListData shop 3333 ");
                            searchInfo mshopInfo = new searchInfo();
                            JSONObject oj = list.optJSONObject(i);
                            // optString returns "" for a missing field, so an incomplete entry
                            // still becomes a row.
                            String tid = oj.optString("tid");
                            String fid = oj.optString("fid");
                            String author = oj.optString("author");
                            String subject = oj.optString("subject");
                            String shoptime = oj.optString("shoptime");
                            String postdate = oj.optString("postdate");
                            String hits = oj.optString("hits");
                            String price = oj.optString("price");
                            String imgUrl = oj.optString("imgUrl");
                            String degree = oj.optString("degree");
                            String column = oj.optString("column");

                            mshopInfo.settid(tid);
                            mshopInfo.setfid(fid);
                            mshopInfo.setauthor(author);
                            mshopInfo.setsubject(subject);
                            mshopInfo.setpostdate(postdate);
                            mshopInfo.sethits(hits);
                            mshopInfo.setprice(price);
                            mshopInfo.setimgUrl(imgUrl);
                            mshopInfo.setdegree(degree);
                            mshopInfo.setcolumn(column);

                            Log.d("tester", "tester getHomeListData shop 5555 ");
                            shoplist.add(mshopInfo);
                        }
                        Log.d("tester", "tester getHomeListData shop 6666 ");
                        setupViews();

                    }

                } catch (JSONException e) {
                    // Invalid JSON is only printed, and the earlier results stay on screen.
                    e.printStackTrace();
                }
            }


            @Override
            public void onFailure(HttpException e, String s) {
                // A failed request hides the progress layout and logs the error, with no message
                // for the user.
                rl_progress_layout.setVisibility(View.GONE);
                Log.d("tester", "tester getHomeListData shop onFailure = " + e.toString());
            }
        });
    }

    private void setupViews() {
        Log.d("tester", "tester getSearchData shop 111 xlistview_search_shop = " + xlistview_search_shop);
        // A new adapter for each search makes the list show only the latest results.
        adapter = new SearchShopListAdapter(this, shoplist);
        if (xlistview_search_shop != null) {
            Log.d("tester", "tester getSearchData shop 222 ");
            xlistview_search_shop.setAdapter(adapter);
        }
        onLoad();
    }


    protected void onDestroy() {
        super.onDestroy();

    }


}
