/*
 * Shows the posts for one fid in three swipeable tabs, each filled page by page from
 * Constants.BUYER_SHOP_DATA with type "0", "1" or "2" and ten rows per page. Every tab has its own
 * list, adapter, page counters and append flag. The shared flagPage field records which tab is
 * showing, and routes pull-to-refresh and load-more to that tab's fetch method. Each response
 * either replaces or extends the tab's list. Then the matching setupView method rebinds or
 * notifies its adapter, and onLoad stops the pull indicators. Tapping a row opens shopInfoActivity
 * with that row's subject and tid.
 */
package com.jaltelin.myapplication.activity;

import com.jaltelin.myapplication.config.Constants;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TabLayout;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.jaltelin.myapplication.R;
import com.jaltelin.myapplication.adapter.BuyerShopListViewAdapter;
import com.jaltelin.myapplication.application.LocalApplication;
import com.jaltelin.myapplication.bean.buyershopInfo;
import com.jaltelin.myapplication.ui.XListView;
import com.jaltelin.myapplication.util.LogM;
import com.jaltelin.myapplication.util.TitleBar;
import com.jaltelin.myapplication.util.XutilsHttpHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The three XListViews all report their gestures to this one listener, and the callbacks do not
 * say which list fired. For that reason onRefresh and onLoadMore pick the tab from flagPage.
 */
public class BuyerShopActivity extends BaseActivity implements XListView.IXListViewListener {
    private TitleBar titleBar;
    private String title_name = "";
    /**
     * Read from the "fid" intent extra and sent unchanged as a query parameter in every request.
     * It is null if the caller did not supply it.
     */
    private String fid = "";
    private TextView textview_no_data_one, textview_no_data_two, textview_no_data_three;
    /**
     * Each adapter is created when its tab does a full load, that is a refresh, a first load or a
     * page selection. A load-more only notifies the existing one.
     */
    private BuyerShopListViewAdapter adapter, adapter_two, adapter_three;
    private TabLayout mtableLayout;
    private XListView xlistview_one, xlistview_two, xlistview_three;
    private List<String> mTitles;//每个页卡的标题
    private View view_one, view_two, view_three;
    private ViewPager mViewPager;//定义viewpager对象
    private ArrayList<View> mViews;
    /**
     * Used as the pager's page count, so it has to match the sizes of mViews and mTitles, which
     * the adapter indexes by position.
     */
    private final int COUNT = 3;
    /**
     * Each tab's rows. A first-page load replaces the list object, and a load-more appends to the
     * same object.
     */
    List<buyershopInfo.DataBean.ListBean> list_data_one = new ArrayList<>();
    List<buyershopInfo.DataBean.ListBean> list_data_two = new ArrayList<>();
    List<buyershopInfo.DataBean.ListBean> list_data_three = new ArrayList<>();
    private Handler mHandler;
    /**
     * page is the number sent to the server, and refreshCnt is the last page counted for that tab.
     * For example, after the first load both are 1; a load-more raises refreshCnt to 2 and sends
     * page 2. isLoadingMoreData tells the response handler to append instead of replace.
     */
    private int page = 1, page_two = 1, page_three = 1;
    private int refreshCnt = 1, refreshCnt_two = 1, refreshCnt_three = 1;
    private boolean isLoadingMoreData = false, isLoadingMoreData_two = false, isLoadingMoreData_three = false;
    /**
     * Holds "0", "1" or "2" for the visible tab. It starts at "0" to match the pager's initial
     * page and is changed only in onPageSelected.
     */
    private String flagPage = "0";
    private RelativeLayout rl_progress_layout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View decorView = getWindow().getDecorView();
        int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        decorView.setSystemUiVisibility(uiOptions);
        // title_name must be read before initTitlBar uses it as the title bar text.
        title_name = getIntent().getStringExtra("title_name");
        fid = getIntent().getStringExtra("fid");
        mHandler = new Handler();
        // initview must run before the first fetch, because the response callbacks use the views
        // and the list created there.
        initview();
        initTitlBar();
        // The first tab is loaded directly here. Other tabs load when their page is selected.
        getBuyerShop_one();
    }

    private void initTitlBar() {
        titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setBackgroundColor(Color.parseColor("#F4672C"));
        titleBar.setLeftImageResource(R.drawable.back_icon);
        titleBar.setTitle(title_name);
        titleBar.setTitleColor(Color.WHITE);
        titleBar.setActionTextColor(Color.WHITE);
        titleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The left icon of the title bar behaves like the system back button.
                onBackPressed();
            }
        });
    }

    @Override
    public int buildView() {
        return R.layout.activity_buyer_shop_layout;
    }

    @Override
    public void init() {
    }

    private void initview() {
        rl_progress_layout = (RelativeLayout) findViewById(R.id.rl_progress_layout);
        mtableLayout = (TabLayout) findViewById(R.id.tabLayout);
        mViewPager = (ViewPager) findViewById(R.id.pager);
        mTitles = new ArrayList<String>();
        mTitles.clear();
        mTitles.add("全部");
        mTitles.add("最新");
        mTitles.add("精华");
        mViews = new ArrayList<View>();
        // Each page is inflated once, with no parent. The pager adapter then attaches and detaches
        // these same View objects rather than creating new ones.
        view_one = getLayoutInflater().inflate(R.layout.viewpage_one, null);
        view_two = getLayoutInflater().inflate(R.layout.viewpage_two, null);
        view_three = getLayoutInflater().inflate(R.layout.viewpage_three, null);
        textview_no_data_one = (TextView) view_one.findViewById(R.id.textview_no_data_one);
        textview_no_data_two = (TextView) view_two.findViewById(R.id.textview_no_data_two);
        textview_no_data_three = (TextView) view_three.findViewById(R.id.textview_no_data_three);
        xlistview_one = (XListView) view_one.findViewById(R.id.xlistview_one);
        xlistview_two = (XListView) view_two.findViewById(R.id.xlistview_two);
        xlistview_three = (XListView) view_three.findViewById(R.id.xlistview_three);
        // The click position is one ahead of the list index, so tapping position 3 reads
        // list_data_one.get(2). Subject and tid are passed as extras to shopInfoActivity.
        xlistview_one.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                intent.putExtra("title_name", list_data_one.get(position - 1).getSubject());
                intent.putExtra("tid", list_data_one.get(position - 1).getTid());
                LogM.LOGV("devtag", "devtag buyer 1 tid =  " + list_data_one.get(position - 1).getTid());
                intent.setClass(BuyerShopActivity.this, shopInfoActivity.class);
                startActivity(intent);
            }
        });
        // Same as the first tab's handler, but it indexes list_data_two.
        xlistview_two.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent_two = new Intent();
                intent_two.putExtra("title_name", list_data_two.get(position - 1).getSubject());
                intent_two.putExtra("tid", list_data_two.get(position - 1).getTid());
                LogM.LOGV("devtag", "devtag buyer 2 tid =  " + list_data_two.get(position - 1).getTid());
                intent_two.setClass(BuyerShopActivity.this, shopInfoActivity.class);
                startActivity(intent_two);
            }
        });
        // Same again, indexing list_data_three.
        xlistview_three.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent_three = new Intent();
                intent_three.putExtra("title_name", list_data_three.get(position - 1).getSubject());
                intent_three.putExtra("tid", list_data_three.get(position - 1).getTid());
                LogM.LOGV("devtag", "devtag buyer 3 tid =  " + list_data_three.get(position - 1).getTid());
                intent_three.setClass(BuyerShopActivity.this, shopInfoActivity.class);
                startActivity(intent_three);
            }
        });
        // Pull-up loading is enabled on all three lists, and both gesture kinds are sent to this
        // activity.
        xlistview_one.setPullLoadEnable(true);
        xlistview_one.setXListViewListener(this);
        xlistview_two.setPullLoadEnable(true);
        xlistview_two.setXListViewListener(this);
        xlistview_three.setPullLoadEnable(true);
        xlistview_three.setXListViewListener(this);

        /**
         * 讲所有的view都添加到集合中
         */
        mViews.add(view_one);
        mViews.add(view_two);
        mViews.add(view_three);
        // 给TabLayout设置选项卡
        mtableLayout.setTabMode(TabLayout.MODE_FIXED);
        // 为Tab选项卡添加对应的title
        mtableLayout.addTab(mtableLayout.newTab().setText(mTitles.get(0)));
        mtableLayout.addTab(mtableLayout.newTab().setText(mTitles.get(1)));
        mtableLayout.addTab(mtableLayout.newTab().setText(mTitles.get(2)));
        /*
         * 数据适配器
		 */
        mViewPager.setAdapter(new MyViewPagerAdapter(this));
        // 关联TabLayout和ViewPager
        mtableLayout.setupWithViewPager(mViewPager);
        /*
         * 给ViewPager添加事件监听器
		 */
        mViewPager.setOnPageChangeListener(new MyPagerOnPageChangeListener());
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    /**
     * 下拉刷新操作
     */
    public void onRefresh() {
        // The work runs one second later, and flagPage is read at that moment, not when the
        // gesture began. Resetting page and refreshCnt to 1 and clearing the append flag makes the
        // response replace the tab's list.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (flagPage.equals("0")) {
                    page = 1;
                    refreshCnt = 1;
                    isLoadingMoreData = false;
                    getBuyerShop_one();
                } else if (flagPage.equals("1")) {
                    page_two = 1;
                    refreshCnt_two = 1;
                    isLoadingMoreData_two = false;
                    getBuyerShop_two();
                } else if (flagPage.equals("2")) {
                    page_three = 1;
                    refreshCnt_three = 1;
                    isLoadingMoreData_three = false;
                    getBuyerShop_three();
                }
            }
        }, 1000);
    }

    /**
     * 上拉刷新
     */
    public void onLoadMore() {
        // The counter is incremented first and then used as the page. For example, refreshCnt 1
        // becomes 2 and page 2 is requested. A failed response decrements the counter again, so
        // the next pull asks for page 2 once more.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (flagPage.equals("0")) {
                    page = ++refreshCnt;
                    isLoadingMoreData = true;
                    getBuyerShop_one();
                } else if (flagPage.equals("1")) {
                    page_two = ++refreshCnt_two;
                    isLoadingMoreData_two = true;
                    getBuyerShop_two();
                } else if (flagPage.equals("2")) {
                    page_three = ++refreshCnt_three;
                    isLoadingMoreData_three = true;
                    getBuyerShop_three();
                }
            }
        }, 1000);
    }

    /**
     * Stops the refresh and load-more indicators on all three lists, whichever tab made the
     * request. Every response path calls it, either directly or through a setupView method.
     */
    private void onLoad() {
        xlistview_one.stopRefresh(); // 停止下拉刷新
        xlistview_one.stopLoadMore(); // 停止上拉刷新
        xlistview_two.stopRefresh();
        xlistview_two.stopLoadMore();
        xlistview_three.stopRefresh();
        xlistview_three.stopLoadMore();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void getBuyerShop_one() {
        Log.d("devtag", "devtag getBuyerShop_one  000 ");
        // Starts from the parameters returned by getParams_2, then adds the tab type "0", the
        // current page and a fixed page size of 10.
        RequestParams params = LocalApplication.getInstance().getParams_2();
        params.addQueryStringParameter("fid", fid);
        params.addQueryStringParameter("type", "0");
        params.addQueryStringParameter("page", "" + page);
        params.addQueryStringParameter("pageSize", "10");
        String url = Constants.BUYER_SHOP_DATA;
        XutilsHttpHelper.getInstance().send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // The progress overlay is hidden on success, on a non-zero code and on failure
                // alike.
                rl_progress_layout.setVisibility(View.GONE);
                String jsonstring = responseInfo.result;
                Log.d("devtag", "devtag getBuyerShop_one jsonstring = " + jsonstring);
                try {
                    JSONObject result = new JSONObject(jsonstring);
                    String code = result.optString("code");
                    Log.d("devtag", "devtag getHomeMallsData shop 1111 ");
                    // Only code "0" is parsed and shown; any other code keeps the rows already
                    // shown, stops the indicators and takes back the page a load-more counted.
                    if (code.equals("0")) {
                        // A fresh list is made only for a full load. On an append, the existing
                        // list object is kept, so the adapter already bound to it sees the new
                        // rows after notifyDataSetChanged.
                        if (!isLoadingMoreData) {
                            list_data_one = new ArrayList<buyershopInfo.DataBean.ListBean>();
                        }
                        Gson g = new Gson();
                        buyershopInfo mbuyershopInfo = new buyershopInfo();
                        // The body is parsed a second time, this time with Gson, into
                        // buyershopInfo. Its data.list rows are then added to the tab's list.
                        mbuyershopInfo = g.fromJson(jsonstring,buyershopInfo.class);
                        list_data_one.addAll(mbuyershopInfo.getData().getList());
                        setupView();
                    } else {
                        // setupView is not reached on this path, so the indicators must be stopped
                        // here.
                        onLoad();
                        if (isLoadingMoreData) {
                            // Takes back the page that onLoadMore counted. For example, refreshCnt
                            // goes from 2 back to 1, so the next load-more asks for page 2 again.
                            refreshCnt--;
                        }
                    }
                } catch (JSONException e) {
                    // A body that is not valid JSON is handled the same way as a non-zero code.
                    e.printStackTrace();
                    onLoad();
                    if (isLoadingMoreData) {
                        refreshCnt--;
                    }
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // On a network or HTTP failure the list stays as it was, the indicators stop, and
                // a counted load-more page is given back.
                rl_progress_layout.setVisibility(View.GONE);
                Log.d("devtag", "devtag getBuyerShop_one onFailure = " + e.toString());
                onLoad();
                if (isLoadingMoreData) {
                    refreshCnt--;
                }
            }
        });
    }

    private void getBuyerShop_two() {
        Log.d("devtag", "devtag getBuyerShop_one  000 ");
        // This tab does not start from getParams_2. It builds a new RequestParams with a UTF-8
        // charset, then adds type "1" and page_two.
        RequestParams params = new RequestParams("UTF-8");
        params.addQueryStringParameter("fid", fid);
        params.addQueryStringParameter("type", "1");
        params.addQueryStringParameter("page", "" + page_two);
        params.addQueryStringParameter("pageSize", "10");
        String url = Constants.BUYER_SHOP_DATA;
        XutilsHttpHelper.getInstance().send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                rl_progress_layout.setVisibility(View.GONE);
                String jsonstring = responseInfo.result;
                Log.d("devtag", "devtag getBuyerShop_two jsonstring = " + jsonstring);
                try {
                    JSONObject result = new JSONObject(jsonstring);
                    String code = result.optString("code");
                    Log.d("devtag", "devtag getHomeMallsData shop 1111 ");
                    // Same flow as the first tab, using the list, append flag and counter of the
                    // second tab.
                    if (code.equals("0")) {
                        if (!isLoadingMoreData_two) {
                            list_data_two = new ArrayList<buyershopInfo.DataBean.ListBean>();
                        }
                        Gson g = new Gson();
                        buyershopInfo mbuyershopInfo = new buyershopInfo();
                        mbuyershopInfo = g.fromJson(jsonstring,buyershopInfo.class);
                        list_data_two.addAll(mbuyershopInfo.getData().getList());
                        setupView_two();
                    } else {
                        onLoad();
                        if (isLoadingMoreData_two) {
                            refreshCnt_two--;
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    onLoad();
                    if (isLoadingMoreData_two) {
                        refreshCnt_two--;
                    }
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                rl_progress_layout.setVisibility(View.GONE);
                Log.d("devtag", "devtag getBuyerShop_one onFailure = " + e.toString());
                onLoad();
                if (isLoadingMoreData_two) {
                    refreshCnt_two--;
                }
            }
        });
    }

    private void getBuyerShop_three() {
        Log.d("devtag", "devtag getBuyerShop_one  000 ");
        // Third tab: same base parameters as the first tab, with type "2" and page_three.
        RequestParams params = LocalApplication.getInstance().getParams_2();
        params.addQueryStringParameter("fid", fid);
        params.addQueryStringParameter("type", "2");
        params.addQueryStringParameter("page", "" + page_three);
        params.addQueryStringParameter("pageSize", "10");
        String url = Constants.BUYER_SHOP_DATA;
        XutilsHttpHelper.getInstance().send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                rl_progress_layout.setVisibility(View.GONE);
                String jsonstring = responseInfo.result;
                Log.d("devtag", "devtag getBuyerShop_three jsonstring = " + jsonstring);
                try {
                    JSONObject result = new JSONObject(jsonstring);
                    String code = result.optString("code");
                    Log.d("devtag", "devtag getHomeMallsData shop 1111 ");
                    // Same flow as the first tab, using the fields of the third tab.
                    if (code.equals("0")) {
                        if (!isLoadingMoreData_three) {
                            list_data_three = new ArrayList<buyershopInfo.DataBean.ListBean>();
                        }
                        Gson g = new Gson();
                        buyershopInfo mbuyershopInfo = new buyershopInfo();
                        mbuyershopInfo = g.fromJson(jsonstring,buyershopInfo.class);
                        list_data_three.addAll(mbuyershopInfo.getData().getList());
                        setupView_three();
                    } else {
                        onLoad();
                        if (isLoadingMoreData_three) {
                            refreshCnt_three--;
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    onLoad();
                    if (isLoadingMoreData_three) {
                        refreshCnt_three--;
                    }
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                rl_progress_layout.setVisibility(View.GONE);
                Log.d("devtag", "devtag getBuyerShop_one onFailure = " + e.toString());
                onLoad();
                if (isLoadingMoreData_three) {
                    refreshCnt_three--;
                }
            }
        });
    }

    private void setupView() {
        Log.d("devtag", "devtag setupView enter list_data_one size = " + list_data_one.size());
        // The empty-state text appears when the list has no rows. For example, a refresh that
        // returns zero rows leaves a new empty list, and only the text is shown.
        if (list_data_one.size() == 0) {
            textview_no_data_one.setVisibility(View.VISIBLE);
        } else {
            textview_no_data_one.setVisibility(View.GONE);
        }
        // The append branch needs an adapter created by an earlier full load of this tab. It works
        // because that adapter holds the very list object that was just extended.
        if (isLoadingMoreData) {
            adapter.notifyDataSetChanged();
        } else {
            adapter = new BuyerShopListViewAdapter(BuyerShopActivity.this, list_data_one);
            xlistview_one.setAdapter(adapter);
        }
        // The indicators are stopped only after the adapter has the new data.
        onLoad();
    }

    private void setupView_two() {
        Log.d("devtag", "devtag setupView enter list_data_one size = " + list_data_one.size());
        if (list_data_two.size() == 0) {
            textview_no_data_two.setVisibility(View.VISIBLE);
        } else {
            textview_no_data_two.setVisibility(View.GONE);
        }
        if (isLoadingMoreData_two) {
            // Like setupView, this relies on adapter_two having been built by an earlier full load
            // of tab two.
            adapter_two.notifyDataSetChanged();
        } else {
            adapter_two = new BuyerShopListViewAdapter(BuyerShopActivity.this, list_data_two);
            xlistview_two.setAdapter(adapter_two);
        }
        onLoad();
    }

    /**
     * Same flow as setupView, for the third tab's text view, adapter and list.
     */
    private void setupView_three() {
        if (list_data_three.size() == 0) {
            textview_no_data_three.setVisibility(View.VISIBLE);
        } else {
            textview_no_data_three.setVisibility(View.GONE);
        }
        if (isLoadingMoreData_three) {
            adapter_three.notifyDataSetChanged();
        } else {
            adapter_three = new BuyerShopListViewAdapter(BuyerShopActivity.this, list_data_three);
            xlistview_three.setAdapter(adapter_three);
        }
        onLoad();
    }


    /**
     * 定义适配器
     */
    private class MyViewPagerAdapter extends PagerAdapter {

        private Activity activity;

        public MyViewPagerAdapter(Activity activity) {
            this.activity = activity;
            Log.d("devtag", "devtag page MyViewPagerAdapter");
        }

        @Override
        public CharSequence getPageTitle(int position) {
            Log.d("devtag", "devtag page getPageTitle");
            // Labels come from mTitles by position. setupWithViewPager rebuilds the TabLayout's
            // tabs from these titles.
            return mTitles.get(position);
        }

        @Override
        public Object instantiateItem(View container, int position) {

            ((ViewPager) container).addView(mViews.get(position));
            // The prebuilt view itself is the key for the page. isViewFromObject matches it by
            // identity.
            return mViews.get(position);
        }


        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            Log.d("devtag", "devtag page destroyItem");
            // The view is detached from the pager but stays in mViews. When it is attached again,
            // it shows the same list and rows.
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            // Always three pages, matching the three inflated views and the three titles.
            return COUNT;
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            Log.d("devtag", "devtag page isViewFromObject");
            // Matches the page key returned by instantiateItem, which is the view itself.
            return arg0 == arg1;
        }
    }

    private class MyPagerOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        /**
         * Called when a page becomes selected, whether by swiping or by tapping its tab. Its
         * effects are the only place where flagPage changes.
         */
        @Override
        public void onPageSelected(int position) {
            //如果滑动的是第一个界面
            Log.d("devtag", "devtag onPageSelected position = " + position);
            // Positions 0 to 2 map to flagPage "0" to "2". Each selection reloads that tab from
            // page 1, as a refresh does.
            if (position == 0) {
                // Later refresh and load-more gestures act on the tab set here, until another page
                // is selected.
                flagPage = "0";
                page = 1;
                refreshCnt = 1;
                isLoadingMoreData = false;
                Log.d("devtag", "devtag message MyPagerOnPageChangeListener 111 1");
                // A full reload of the first tab: with the append flag cleared, the response
                // replaces the list and builds a new adapter.
                getBuyerShop_one();
            } else if (position == 1) {
                Log.d("devtag", "devtag message MyPagerOnPageChangeListener mRadioButton_one");
                flagPage = "1";
                page_two = 1;
                refreshCnt_two = 1;
                isLoadingMoreData_two = false;
                // A full reload of the second tab, as for the first.
                getBuyerShop_two();
            } else if (position == 2) {
                flagPage = "2";
                page_three = 1;
                refreshCnt_three = 1;
                isLoadingMoreData_three = false;
                // A full reload of the third tab, as for the first.
                getBuyerShop_three();
                Log.d("devtag", "devtag message MyPagerOnPageChangeListener mRadioButton_two");
            }
        }

    }
}
