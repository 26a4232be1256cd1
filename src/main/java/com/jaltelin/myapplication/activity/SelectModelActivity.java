/*
 * Lets the user pick a forum subcategory from a two-pane list and hands the choice back to the
 * caller. getForums posts to the forums endpoint and builds two index-aligned lists: leftList
 * holds one title per forum, and allList holds that forum's subcategories. After each forum is
 * added, a GET_DATA_OK message makes the handler rebind both panes, with the right pane showing
 * group 0. Tapping a title stores its index in titlePosition and rebinds the right pane to that
 * group. Tapping a subcategory returns result code 11 with its name, fid and isImg, then finishes.
 */
package com.jaltelin.myapplication.activity;

import com.jaltelin.myapplication.config.Constants;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.jaltelin.myapplication.R;
import com.jaltelin.myapplication.adapter.SelectLeftModelAdapter;
import com.jaltelin.myapplication.adapter.SelectModelAdapter;
import com.jaltelin.myapplication.application.LocalApplication;
import com.jaltelin.myapplication.bean.listbeanInfo;
import com.jaltelin.myapplication.util.LogM;
import com.jaltelin.myapplication.util.TitleBar;
import com.jaltelin.myapplication.util.XutilsHttpHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SelectModelActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    /**
     * Message code the request callback posts to handler each time a forum group has been added.
     */
    private static final int GET_DATA_OK = 1;
    private TextView textview_community;
    private TextView textview_school;
    private TextView textview_paim;
    private TextView textview_shop_market;
    private TextView textview_market;
    private RelativeLayout rl_progress_layout;
    private TitleBar titleBar;  //标题栏
    private ListView listview_model_content;
    private ListView listview_model_title;
    private SelectModelAdapter adapter;
    private SelectLeftModelAdapter leftadapter;

    /**
     * Shared buffer for the get* helpers: each call clears and refills it, then returns this same
     * object, so a list returned earlier changes with the next call.
     */
    List<String> data = new ArrayList<String>();

    /**
     * One title per forum, in response order; index i here matches index i in allList.
     */
    List<listbeanInfo> leftList = new ArrayList<listbeanInfo>();
    /**
     * One subcategory list per forum, aligned by index with leftList.
     */
    List<List<listbeanInfo>> allList = new ArrayList<List<listbeanInfo>>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        initView();
        initTitlBar();
        getForums();
    }

    // 初始化组建
    private void initView() {
        rl_progress_layout = (RelativeLayout) findViewById(R.id.rl_progress_layout);
        listview_model_content = (ListView) findViewById(R.id.listview_model_content);
        listview_model_title = (ListView) findViewById(R.id.listview_model_title);
        textview_community = (TextView) findViewById(R.id.textview_community);
        textview_school = (TextView) findViewById(R.id.textview_school);
        textview_paim = (TextView) findViewById(R.id.textview_paim);
        textview_shop_market = (TextView) findViewById(R.id.textview_shop_market);
        textview_market = (TextView) findViewById(R.id.textview_market);
        // this can be passed here only because the activity is a View.OnClickListener through
        // BaseActivity, since this class declares no such interface itself. The five tab clicks go
        // to the onClick it inherits.
        textview_community.setOnClickListener(this);
        textview_school.setOnClickListener(this);
        textview_paim.setOnClickListener(this);
        textview_shop_market.setOnClickListener(this);
        textview_market.setOnClickListener(this);
        //默认点击社区
        textview_community.setBackgroundResource(R.color.white);
        setlistItemClick();
    }

    /**
     * Returns four fixed labels in the shared data buffer, replacing whatever a previous helper
     * put there.
     */
    private List<String> getCommunity() {
        data.clear();
        data.add("清香型");
        data.add("酱香型");
        data.add("红酒型");
        data.add("他香型");
        return data;
    }

    private List<String> getSchool() {
        data.clear();
        data.add("学院-1");
        data.add("学院-2");
        data.add("学院-3");
        data.add("学院-4");
        return data;
    }

    private List<String> getPaim() {
        data.clear();
        data.add("拍卖-1");
        data.add("拍卖-2");
        data.add("拍卖-3");
        data.add("拍卖-4");
        return data;
    }

    private List<String> getShopMarket() {
        data.clear();
        data.add("商场-1");
        data.add("商场-2");
        data.add("商场-3");
        data.add("商场-4");
        return data;
    }

    /**
     * Same pattern as the other helpers, but fills the buffer with five labels instead of four.
     */
    private List<String> getMarket() {
        data.clear();
        data.add("集市-1");
        data.add("集市-2");
        data.add("集市-3");
        data.add("集市-4");
        data.add("集市-5");
        return data;
    }

    private void initTitlBar() {
        titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar
                .setBackgroundColor(Color.parseColor("#F4672C"));
        titleBar.setLeftImageResource(R.drawable.back_icon);
        titleBar.setTitle("板块选择");
        titleBar.setTitleColor(Color.WHITE);
        titleBar.setActionTextColor(Color.WHITE);
        titleBar.setLeftClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                onBackPressed();
            }
        });
    }

    @Override
    public int buildView() {
        return R.layout.activity_select_model_layout;
    }

    @Override
    public void init() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Index of the chosen left title, 0 until a title is tapped. Right-pane clicks use it to pick
     * the group in allList, so it must match the group currently bound.
     */
    private int titlePosition = 0;

    private void setlistItemClick() {

        listview_model_content.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //展示数据，标题数据、
                Log.d("chengtao", "chengtao 111 select right title onItemClick position = " + position);
                Log.d("chengtao", "chengtao 111 select right title onItemClick titlePosition = " + titlePosition);
                Log.d("chengtao", "chengtao 111 select right title onItemClick position getcateName = " + allList.get(titlePosition).get(position).getcateName());
                Log.d("chengtao", "chengtao 111 select right title onItemClick position getisImg = " + allList.get(titlePosition).get(position).getisImg());
                Intent intent_item_name = new Intent();
                // Reads the row at position within the group titlePosition points to, the same
                // group setupData bound to the right pane.
                intent_item_name.putExtra("item_name", allList.get(titlePosition).get(position).getcateName());
                intent_item_name.putExtra("fid", allList.get(titlePosition).get(position).getfid());
                intent_item_name.putExtra("isImg", allList.get(titlePosition).get(position).getisImg());
                // Result code 11 carries item_name, fid and isImg back to the activity that
                // started this one, and finish then returns to it.
                setResult(11, intent_item_name);
                finish();
            }
        });

        listview_model_title.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //每一个标题下面有多种数据
                titlePosition = position;
                setupData(titlePosition);
                // The title list has no rows until setupData() assigns leftadapter, so this click
                // cannot fire while leftadapter is still null.
                leftadapter.setSelectItem(position);
                Log.d("chengtao", "chengtao 111 select left title onItemClick position = " + position);
                Log.d("chengtao", "chengtao 111 select left title onItemClick position getlefttitle = " + leftList.get(position).getlefttitle());
            }
        });
    }

    /**
     * Rebuilds both adapters from the current leftList and allList and resets the right pane to
     * group 0. The handler calls it once per forum as the lists grow.
     */
    private void setupData() {
        adapter = new SelectModelAdapter(this, allList.get(0));
        leftadapter = new SelectLeftModelAdapter(this, leftList);
        listview_model_content.setAdapter(adapter);
        listview_model_title.setAdapter(leftadapter);
    }

    /**
     * Rebinds only the right pane; the title adapter and its selection stay as they are.
     */
    private void setupData(int titlePosition) {
        adapter = new SelectModelAdapter(this, allList.get(titlePosition));
        listview_model_content.setAdapter(adapter);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Log.d("chengtao", "chengtao 111 select onItemClick position = " + position);
    }

    /**
     * Created during construction on the main thread, so setupData runs on the main thread when
     * GET_DATA_OK arrives.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case GET_DATA_OK:
                    LogM.LOGI("chengtao", "chengtao selector handler  updata ok ");
                    //条目标题，根据标题获取数据列表
                    setupData();
                    break;
            }
        }
    };

    private void getForums() {
        LogM.LOGV("chengtao", "chengtao getForums getForums enter  ");
        RequestParams params = LocalApplication.getInstance().getParams_2();
        String url = Constants.FORUMS_DATA;
        // POST with only the shared base parameters and no extra fields.
        XutilsHttpHelper.getInstance().send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
                // Shown when the request starts, and hidden again in both onSuccess and onFailure.
                rl_progress_layout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                rl_progress_layout.setVisibility(View.GONE);
                String jsonstring = responseInfo.result;
                LogM.LOGV("chengtao", "chengtao getForums jsonstring =  " + jsonstring);
                try {
                    JSONObject result = new JSONObject(jsonstring);
                    //获取各种数据
                    String status = result.getString("status");
                    String info = result.getString("info");
                    String code = result.getString("code");
                    // Code "-1" shows a toast, code "0" builds the lists, and any other code
                    // leaves both panes unchanged.
                    if (code.equals("-1")) {
                        showToast("获取模板失败");
                    } else if (code.equals("0")) {
                        JSONArray data = result.getJSONArray("data");
                        int length = data.length();
                        // For example, two forums with three SubSort entries each give a leftList
                        // of 2 titles, an allList of two 3-item groups, and two GET_DATA_OK
                        // messages.
                        for (int i = 0; i < length; i++) {
                            List<listbeanInfo> rightList = new ArrayList<listbeanInfo>();
                            //每个标题
                            JSONObject data_content = data.getJSONObject(i);
                            String forums_name = data_content.optString("name");
                            //每个标题下的小标题
                            JSONArray subsort_data = data_content.getJSONArray("SubSort");
                            int length_subsort = subsort_data.length();

                            listbeanInfo leftlistbeanInfo = new listbeanInfo();
                            leftlistbeanInfo.setlefttitle(forums_name);
                            // The title is added here and its group at the end of the same
                            // iteration, which keeps entry i of leftList paired with entry i of
                            // allList.
                            leftList.add(leftlistbeanInfo);

                            for (int y = 0; y < length_subsort; y++) {
                                listbeanInfo rightlistbeanInfo = new listbeanInfo();
                                JSONObject subsort_object = subsort_data.getJSONObject(y);
                                String fid = subsort_object.optString("fid");
                                String cateName = subsort_object.optString("cateName");
                                String isImg = subsort_object.optString("isImg");
                                rightlistbeanInfo.setisImg(isImg);
                                rightlistbeanInfo.setfid(fid);
                                // The subcategory's cateName value is stored through setname.
                                rightlistbeanInfo.setname(cateName);
                                rightList.add(rightlistbeanInfo);
                            }
                            allList.add(rightList);
                            // Sent inside the loop, so the panes are rebound after every forum
                            // using all groups collected so far.
                            handler.sendEmptyMessage(GET_DATA_OK);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // On failure only the progress layout is hidden and the error logged; leftList and
                // allList stay empty, so both panes show no rows.
                rl_progress_layout.setVisibility(View.GONE);
                Log.d("chengtao", "chengtao getForums onFailure jsonstring e =  " + e.toString());
            }
        });
    }

    /**
     * Logs every title and the names in the first group; allList.get(0) throws
     * IndexOutOfBoundsException while allList is empty.
     */
    private void test() {
        int size = leftList.size();
        for (int i = 0; i < size; i++) {
            LogM.LOGV("chengtao", "chengtao getForums list leftList.get(i) =  " + leftList.get(i).getlefttitle().toString());
        }
        int sizeee = allList.get(0).size();
        for (int i = 0; i < sizeee; i++) {
            LogM.LOGV("chengtao", "chengtao getForums list allList.get(0).get(0).get(i) =  " + allList.get(0).get(i).getcateName().toString());
        }
    }
}
