/*
 * Shows the home screen: a list of posts fetched page by page from a server, headed by a view that
 * holds a banner pager and six shortcut tiles, each opening another activity. onCreateView
 * inflates the views, wires the header and listeners, then starts the banner request and the first
 * list request. Pull-to-refresh resets paging and repeats both requests, while load-more raises
 * the page number and appends. The list callbacks share page, refreshCnt and isLoadingMoreData,
 * which decide whether a good answer replaces homelist with a new adapter or appends to it. Banner
 * data reaches the pager through a handler message, and a second handler moves the pager every
 * autoChangeTime milliseconds, with each page change restarting that delay and moving the
 * highlighted dot.
 */
package com.jaltelin.myapplication.fragment;

import com.jaltelin.myapplication.config.Constants;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.jaltelin.myapplication.R;
import com.jaltelin.myapplication.activity.AlActivity;
import com.jaltelin.myapplication.activity.CommunityActivity;
import com.jaltelin.myapplication.activity.HomeSearchActivity;
import com.jaltelin.myapplication.activity.MallsActivity;
import com.jaltelin.myapplication.activity.MarketActivity;
import com.jaltelin.myapplication.activity.SchoolActivity;
import com.jaltelin.myapplication.activity.ShopActivity;
import com.jaltelin.myapplication.activity.shopInfoActivity;
import com.jaltelin.myapplication.adapter.HomeListViewAdapter;
import com.jaltelin.myapplication.adapter.HomeViewPagerAdapter;
import com.jaltelin.myapplication.application.LocalApplication;
import com.jaltelin.myapplication.bean.HomelistviewInfo;
import com.jaltelin.myapplication.bean.bannerInfo;
import com.jaltelin.myapplication.ui.XListView;
import com.jaltelin.myapplication.util.ActivityEvent;
import com.jaltelin.myapplication.util.LogM;
import com.jaltelin.myapplication.util.XutilsHttpHelper;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener for the search icon and tiles, the item-click listener for the list,
 * and the pull-to-refresh and load-more listener of the XListView.
 */
public class HomeFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener,XListView.IXListViewListener {
    private ImageView imageview_home_search;
    private RelativeLayout rl_home_shop;
    private RelativeLayout rl_home_market;
    private RelativeLayout rl_home_malls;
    private RelativeLayout rl_home_community;
    private RelativeLayout rl_home_school;
    private RelativeLayout rl_home_al;
    private XListView home_listview;
    View rootView;
    View headView;
    private RelativeLayout rl_progress_layout;
    HomeListViewAdapter listview_adapter;
    private List<bannerInfo.DataBean> list_data_banner;
    private List<HomelistviewInfo> homelist;

    private Handler mHandler;
    private SwipeRefreshLayout mSwipeLayout;

    /**
     * Message codes for handler; FINISH_FRESH requests the banner again.
     */
    private static final int VIEW_PAGER = 1;
    private static final int REFRESH_FAIL = 2;
    private static final int FINISH_FRESH = 3;

    /**
     * Delay in milliseconds before the pager advances by itself; it is also restarted after every
     * page change.
     */
    private int autoChangeTime = 3000;
    HomeViewPagerAdapter adapter;
    private ViewPager viewpager;
    private LinearLayout viewGroup;
    private ImageView dot;
    private ImageView[] dots;
    private Runnable runnable;
    /**
     * page is the number sent as the "page" query parameter, and refreshCnt the highest page asked
     * for; refresh sets both to 1, load-more sets page to refreshCnt + 1, and a failed load-more
     * takes refreshCnt back down. Example: after a refresh, a load-more asks for page 2; if that
     * fails refreshCnt returns to 1, so the next load-more asks for page 2 again.
     */
    private int page = 1;
    private int refreshCnt = 1;

    /**
     * True while the pending list request should append to homelist instead of replacing it.
     */
    private boolean isLoadingMoreData = false;

    /**
     * Carries work from the request callbacks into the view methods, on the looper of the thread
     * that created the fragment.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case VIEW_PAGER:
                    // Rebuilds the adapter, the dots and the auto-paging runnable from
                    // list_data_banner.
                    initViewPager(rootView);
                    break;

                case REFRESH_FAIL:
                    onLoad();
                    break;

                case FINISH_FRESH:
                    getBanner();
                    break;

                default:
                    break;
            }
        }
    };


    ViewPager.OnPageChangeListener myOnPageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageSelected(int position) {
            setCurDot(position);
            // Removing before posting keeps only one pending auto-advance, so a manual swipe gets
            // a full delay before the next automatic move.
            viewHandler.removeCallbacks(runnable);
            viewHandler.postDelayed(runnable, autoChangeTime);
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }
    };


    View.OnClickListener onClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // The tag is the dot's index, set in initDot.
            int position = (Integer) v.getTag();
            setCurView(position);
        }

    };

    @SuppressLint("HandlerLeak")
    private final Handler viewHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            setCurView(msg.what);
        }
    };


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
         rootView = super.onCreateView(inflater, container, savedInstanceState);
        // Registered under the method name "HomeFragment", so ActivityEvent posts are delivered to
        // the method of that name below; onDestroyView unregisters.
        EventBus.getDefault().register(this, "HomeFragment", ActivityEvent.class);
        // On KitKat only the navigation bar is made translucent; from Lollipop on the content is
        // laid out behind a transparent status bar instead.
        if (hasKitKat() && !hasLollipop()) {
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        } else if (hasLollipop()) {
            Window window = getActivity().getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }



        // Used only to delay refresh and load-more work by one second.
        mHandler = new Handler();
        // Inflated without a parent; initHeadView adds it to the list as a header.
        headView = getLayoutInflater(savedInstanceState).inflate(R.layout.home_head_info, null);
        home_listview = (XListView) rootView.findViewById(R.id.home_listview);
        imageview_home_search = (ImageView) rootView.findViewById(R.id.imageview_home_search);
        rl_progress_layout = (RelativeLayout) rootView.findViewById(R.id.rl_progress_layout);
        Log.d("homelog","homelog getBanner onCreateView ");
        // initHeadView needs home_listview and imageview_home_search already found, since it
        // attaches the header and listeners to them.
        initHeadView(headView);
        getBanner();

        getHomeListData();
        return rootView;
    }

    @Override
    public View buildView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_home_layout, container, false);
        return rootView;
    }

    private void initHeadView(View headview){
        rl_home_shop = (RelativeLayout) headview.findViewById(R.id.rl_home_shop);
        rl_home_market = (RelativeLayout) headview.findViewById(R.id.rl_home_market);
        rl_home_malls = (RelativeLayout) headview.findViewById(R.id.rl_home_malls);
        rl_home_community = (RelativeLayout) headview.findViewById(R.id.rl_home_community);
        rl_home_school = (RelativeLayout) headview.findViewById(R.id.rl_home_school);
        rl_home_al = (RelativeLayout) headview.findViewById(R.id.rl_home_al);
        // The header is added here, before setupViews sets the adapter, which older Android
        // versions require for list headers.
        home_listview.addHeaderView(headView);
        // Enables the footer whose pull calls onLoadMore.
        home_listview.setPullLoadEnable(true);
        home_listview.setXListViewListener(this);
        home_listview.setOnItemClickListener(this);
        imageview_home_search.setOnClickListener(this);
        rl_home_shop.setOnClickListener(this);
        rl_home_market.setOnClickListener(this);
        rl_home_malls.setOnClickListener(this);
        rl_home_community.setOnClickListener(this);
        rl_home_school.setOnClickListener(this);
        rl_home_al.setOnClickListener(this);
        home_listview.setOnItemClickListener(this);
    }

    @Override
    public void init() {
    }

    /**
     * Reloads with whatever page and isLoadingMoreData currently hold; after a load-more, for
     * example, the answer is appended rather than replacing the list.
     */
    public void HomeFragment(ActivityEvent event){
        if(event.getText() == Constants.eventbus_go_to_homefragment){
            LogM.LOGI("homelog","homelog adapter 111");
            getHomeListData();
        }

    }

    @Override
    public void onRefresh() {
        // The reset runs after one second, not at once.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Back to the first page with appending off, so the answer replaces homelist and
                // gets a new adapter.
                page = 1;
                refreshCnt = 1;
                isLoadingMoreData = false;
                getBanner();
                getHomeListData();
            }
        }, 1000);
    }

    @Override
    public void onLoadMore() {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Example: with refreshCnt at 1, this asks for page 2 and leaves refreshCnt at 2.
                page = ++refreshCnt;
                isLoadingMoreData = true;
                getHomeListData();
            }
        }, 1000);
    }

    /**
     * Stops both the pull-to-refresh and the load-more indicator; every list outcome, success or
     * failure, ends here.
     */
    private void onLoad(){
        home_listview.stopRefresh();
        home_listview.stopLoadMore();

    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent();
        // Two header views precede the list items; the head itself and the footer open nothing.
        if (homelist == null || position < 2 || position - 2 >= homelist.size()) {
            return;
        }
        LogM.LOGI("homelog","homelog homeF onclick position = " + position);
        LogM.LOGI("homelog","homelog homeF onclick position -2 = " + (position-2));
        LogM.LOGI("homelog","homelog homeF onclick homelist.get(position-2).getsubject() = " + homelist.get(position-2).getsubject());
        // The detail screen gets the post's subject as its title and its tid.
        intent.putExtra("title_name",homelist.get(position-2).getsubject());
        intent.putExtra("tid",homelist.get(position-2).gettid());
        intent.setClass(getActivity(), shopInfoActivity.class);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        // Each tile id starts one activity; any other id does nothing.
        switch (v.getId()) {
            case R.id.imageview_home_search:
                Intent intent = new Intent();
                intent.setClass(getContext(), HomeSearchActivity.class);
                getActivity().startActivity(intent);
                break;
            case R.id.rl_home_shop:
                Intent intent_home_shop = new Intent();
                intent_home_shop.setClass(getContext(), ShopActivity.class);
                getActivity().startActivity(intent_home_shop);
                break;
            case R.id.rl_home_market:
                Intent intent_home_market = new Intent();
                intent_home_market.setClass(getContext(), MarketActivity.class);
                getActivity().startActivity(intent_home_market);
                break;
            case R.id.rl_home_malls:
                Intent intent_rl_home_malls = new Intent();
                intent_rl_home_malls.setClass(getContext(), MallsActivity.class);
                getActivity().startActivity(intent_rl_home_malls);
                break;
            case R.id.rl_home_community:
                Intent intent_rl_home_community = new Intent();
                intent_rl_home_community.setClass(getContext(), CommunityActivity.class);
                getActivity().startActivity(intent_rl_home_community);

                break;
            case R.id.rl_home_school:
                Intent intent_rl_home_school = new Intent();
                intent_rl_home_school.setClass(getContext(), SchoolActivity.class);
                getActivity().startActivity(intent_rl_home_school);

                break;

            case R.id.rl_home_al:
                Intent intent_rl_home_al = new Intent();
                intent_rl_home_al.setClass(getContext(), AlActivity.class);
                getActivity().startActivity(intent_rl_home_al);

                break;
        }
    }

    private void getBanner() {
        Log.d("homelog","homelog getBanner  000000000000 ");
        // The banner request takes its parameters from the application object, unlike the list
        // request, which builds its own.
        RequestParams params = LocalApplication.getInstance().getParams_2();
        String url = Constants.HOME_BANNER;

        XutilsHttpHelper.getInstance().send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {

            @Override
            public void onStart() {
                super.onStart();
                Log.d("homelog","homelog getBanner111 onstart ");
                // Shows the progress layout for the request; each callback hides it again.
                rl_progress_layout.setVisibility(View.VISIBLE);
            }

            @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                rl_progress_layout.setVisibility(View.GONE);
                String jsonstring = responseInfo.result;
                Log.d("homelog","homelog getBanner111 responseInfo = " + responseInfo);
                Log.d("homelog","homelog getBanner111 jsonstring = " + jsonstring);
                // The banner list is replaced on every good answer, before parsing.
                list_data_banner = new ArrayList<>();
                Gson banner_gson = new Gson();

                bannerInfo mbannerInfo = new bannerInfo();

                try {
                    mbannerInfo = banner_gson.fromJson(jsonstring,bannerInfo.class);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
                // An answer without banners (another code, or a body that does not parse) keeps
                // the pager as it was.
                if (mbannerInfo != null && mbannerInfo.getData() != null) {
                    list_data_banner.addAll(mbannerInfo.getData());
                    // The pager is rebuilt on the main thread with the new banner list.
                    handler.sendEmptyMessage(VIEW_PAGER);
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                rl_progress_layout.setVisibility(View.GONE);
                // REFRESH_FAIL only stops the list indicators.
                handler.sendEmptyMessage(REFRESH_FAIL);
                Log.d("homelog","homelog getBanner111 onFailure = " + e.toString());
            }

        });
    }
    private void getHomeListData() {
        Log.d("homelog","homelog getBanner  000 ");
        // A fresh parameter set in UTF-8 whose only parameter is the page number.
        RequestParams params = new RequestParams("UTF-8");
        String url = Constants.HOME_LIST_DATA;
        params.addQueryStringParameter("page", page+"");

        XutilsHttpHelper.getInstance().send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {

            @Override
            public void onStart() {
                rl_progress_layout.setVisibility(View.VISIBLE);
                super.onStart();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                rl_progress_layout.setVisibility(View.GONE);
                String jsonstring = responseInfo.result;
                LogM.LOGI("homelog","homelog getHomeListData jsonstring = " + jsonstring);
                try {

                    JSONObject obj = new JSONObject(jsonstring);
                    String code = obj.optString("code");
                    String info = obj.optString("info");
                    // Only code "0" is parsed; any other code, or a body that does not parse,
                    // leaves homelist unchanged, stops the indicators and steps a failed
                    // load-more's page back.
                    if (code.equals("0")) {
                        if (!isLoadingMoreData){
                            // A new list is made only when replacing; appending adds to the list
                            // already held.
                            homelist = new ArrayList<>();
                        }
                        JSONObject data = obj.optJSONObject("data");
                        JSONArray list = data.optJSONArray("list");
                        int length = list.length();
                        Log.d("homelog","homelog getHomeListData length = " + length);
                        // Each item's fields are read with optString, so a missing key gives an
                        // empty string, not an exception.
                        for(int i = 0; i<length;i++){
                            HomelistviewInfo homelistviewInfo = new HomelistviewInfo();
                            JSONObject oj = list.optJSONObject(i);
                            String tid = oj.optString("tid");
                            String imgUrl = oj.optString("imgUrl");
                            String subject = oj.optString("subject");
                            String author = oj.optString("author");
                            String degree = oj.optString("degree");
                            String column = oj.optString("column");
                            String price = oj.optString("price");
                            String postdate = oj.optString("postdate");

                            homelistviewInfo.settid(tid);
                            homelistviewInfo.setauthor(author);
                            homelistviewInfo.setdegree(degree);
                            homelistviewInfo.setcolumn(column);
                            homelistviewInfo.setprice(price);
                            homelistviewInfo.setpostdate(postdate);
                            homelistviewInfo.setimgUrl(imgUrl);
                            homelistviewInfo.setsubject(subject);
                            Log.d("homelog","homelog getHomeListData homelistviewInfo = " + homelistviewInfo);

                            homelist.add(homelistviewInfo);
                        }
                        // Decides between a new adapter and a notify, based on isLoadingMoreData.
                        setupViews();
                    } else {
                        onLoad();
                        if (isLoadingMoreData) {
                            // Steps back the page count raised by onLoadMore, so the next
                            // load-more asks for the same page again.
                            refreshCnt--;
                        }
                    }
                }catch (JSONException e) {
                    e.printStackTrace();
                    onLoad();
                    if (isLoadingMoreData) {
                        refreshCnt--;
                    }
                }

            }

            @Override
            public void onFailure(HttpException e, String s) {
                rl_progress_layout.setVisibility(View.GONE);
                // Goes through handler, where REFRESH_FAIL calls onLoad.
                handler.sendEmptyMessage(REFRESH_FAIL);
                if (isLoadingMoreData) {
                    refreshCnt--;
                }
                Log.d("homelog","homelog getBanner onFailure = " + e.toString());
            }

        });
    }
    /**
     * Indicators stop first; on append only the adapter made by the last replace is notified,
     * otherwise a new adapter is built on homelist and set on the list.
     */
    private void setupViews(){
        onLoad();
        if(isLoadingMoreData){


            listview_adapter.notifyDataSetChanged();
        }else{
            listview_adapter = new HomeListViewAdapter(getContext(), homelist);
            home_listview.setAdapter(listview_adapter);
        }

    }

    /**
     * Sets the list's height to the sum of its items' measured heights plus the dividers between
     * them. Example: 3 items of 100 px with a 2 px divider give 300 + 2 × 2 = 304.
     */
    public void fixListViewHeight(ListView listView) {
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter != null) {
            int listViewHeight = 0;
            int len = listAdapter.getCount();
            for (int index = 0; index < len; index++) {
                // Each item view is created without a recycled view, only to be measured.
                View listViewItem = listAdapter.getView(index, null, listView);
                // measure(0, 0) passes unspecified specs, so each item takes the size it asks for.
                listViewItem.measure(0, 0);
                listViewHeight += listViewItem.getMeasuredHeight();
            }

            ViewGroup.LayoutParams params = listView.getLayoutParams();
            params.height = listViewHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
            listView.setLayoutParams(params);
            Log.d("homelog","homelog home listAdapter 000");
        }
    }

    /**
     * A new adapter is made on every banner answer, filled from list_data_banner.
     */
    private void initViewPager(View rootView) {
        adapter = new HomeViewPagerAdapter(getActivity());
        adapter.change(list_data_banner);
        viewpager = (ViewPager) rootView.findViewById(R.id.viewpager);
        viewpager.setAdapter(adapter);
        viewpager.setOnPageChangeListener(myOnPageChangeListener);
        initDot(rootView);
        // Computes the next page and wraps to the first. Example: with 4 banners and page 3
        // showing, next is 4, which is not below 4, so it becomes 0.
        runnable = new Runnable() {
            @Override
            public void run() {
                final int cnt = adapter.getCount();
                int next = viewpager.getCurrentItem() + 1;
                if (next >= cnt) {
                    next = 0;
                }
                // The runnable does not repost itself; the page change leads to onPageSelected,
                // which posts it again and keeps the cycle going.
                viewHandler.sendEmptyMessage(next);
            }
        };
        // Starts the first automatic advance.
        viewHandler.postDelayed(runnable, autoChangeTime);
    }

    private void initDot(View rootView) {
        viewGroup = (LinearLayout) rootView.findViewById(R.id.viewGroup);
        // Each dot is 20 × 20 px with margins of 4 px left and right and 3 px top and bottom.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(20, 20);
        layoutParams.setMargins(4, 3, 4, 3);
        // One dot per adapter page.
        dots = new ImageView[adapter.getCount()];
        // Clears the dots of an earlier build so a rebuild does not add a second row.
        viewGroup.removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            dot = new ImageView(getActivity());
            dot.setLayoutParams(layoutParams);
            dots[i] = dot;
            dots[i].setTag(i);
            dots[i].setOnClickListener(onClick);

            // The first dot starts highlighted to match the pager, which starts on page 0.
            if (i == 0) {
                dots[i].setBackgroundResource(R.drawable.dotc);
            } else {
                dots[i].setBackgroundResource(R.drawable.dotn);
            }

            viewGroup.addView(dots[i]);
        }
    }
    /**
     * Builds a list of four drawable ids in a fixed order.
     */
    private List<Integer> getList() {
        List<Integer> list = new ArrayList<Integer>();
        list.add(R.drawable.nba1);
        list.add(R.drawable.nba2);
        list.add(R.drawable.nba3);
        list.add(R.drawable.nba4);
        return list;
    }

    private void setCurView(int position) {
        // Negative positions are ignored.
        if (position < 0 || position > adapter.getCount()) {
            return;
        }

        viewpager.setCurrentItem(position);
    }

    /**
     * 选中当前引导小点
     */
    private void setCurDot(int positon) {
        // Highlights exactly the dot at the given position and resets the rest.
        for (int i = 0; i < dots.length; i++) {
            if (positon == i) {
                dots[i].setBackgroundResource(R.drawable.dotc);
            } else {
                dots[i].setBackgroundResource(R.drawable.dotn);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregisters from EventBus and removes the pending auto-advance, so the runnable does not
        // fire once the views are gone.
        EventBus.getDefault().unregister(this);
        viewHandler.removeCallbacks(runnable);
    }

    /**
     * True on KitKat or any later version.
     */
    public static boolean hasKitKat() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }
    /**
     * True on Lollipop or any later version.
     */
    public static boolean hasLollipop() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

}
