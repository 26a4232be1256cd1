/*
 * Shows received and sent messages in two paged lists and switches between them by hiding one
 * list. Each tab has its own fetch method, and each fetch posts the page number with a fixed
 * pageSize of 10 to Constants.MSG_DATA, with "/type/1" or "/type/2" added. A first-page response
 * replaces the tab's list and binds a new adapter. A load-more response appends to the same list
 * and only notifies the adapter. The string field type records the visible tab, and the shared
 * refresh and load-more callbacks use it to pick which fetch to run. Both tabs share one progress
 * overlay and one no-data label.
 */
package com.jaltelin.myapplication.fragment;

import com.jaltelin.myapplication.config.Constants;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.jaltelin.myapplication.R;
import com.jaltelin.myapplication.activity.SendMsgActivity;
import com.jaltelin.myapplication.adapter.MsgReciveListAdapter;
import com.jaltelin.myapplication.application.LocalApplication;
import com.jaltelin.myapplication.bean.msgReciveSendInfo;
import com.jaltelin.myapplication.ui.XListView;
import com.jaltelin.myapplication.util.XutilsHttpHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Two tabs: received (type "1") and sent (type "2"). Each tab has its own XListView, page counter
 * and load-more flag, and each its own adapter (adapter, adapter_two).
 */
public class MsgFragment extends BaseFragment implements View.OnClickListener,XListView.IXListViewListener{


    private TextView send_msg;
    private TextView recive_msg;
    private ImageView imageview_editor;
    private XListView xlistview_recive_msg;
    private XListView xlistview_send_msg;
    /**
     * An adapter is created only for a first-page result, so load-more code that calls
     * notifyDataSetChanged depends on an earlier first-page load of that tab.
     */
    private MsgReciveListAdapter adapter, adapter_two;
    /**
     * Created in onCreateView and used only to delay pull-to-refresh by one second.
     */
    private Handler mHandler;
    private RelativeLayout rl_progress_layout;
    private TextView textview_no_data_msg;

    /**
     * A first page replaces the list with a new one, and the new adapter is built on that same
     * object, so appending to it and then notifying the adapter updates the screen.
     */
    private List<msgReciveSendInfo.DataBean.ListBean> list_data_recive;
    private List<msgReciveSendInfo.DataBean.ListBean> list_data_send;

    /**
     * page is the value sent with the request, and refreshCnt is the highest page asked for so
     * far. Load-more pre-increments refreshCnt, so two load-mores after the first page send pages
     * 2 and 3. A load-more that fails steps refreshCnt back, so the next one asks for that page again.
     */
    private int page=1;
    private int refreshCnt = 1;
    /**
     * Becomes true on load-more and stays true until a refresh or a tab switch resets it, so every
     * later response to getMsgData is appended rather than replacing the list.
     */
    private boolean isLoadingMoreData=false;

    /**
     * Same roles as page, refreshCnt and isLoadingMoreData, for the sent tab.
     */
    private int page_two=1;
    private int refreshCnt_two = 1;
    private boolean isLoadingMoreData_two=false;



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Built here so the Handler is tied to the thread that runs onCreateView.
        mHandler = new Handler();
        initView(view);
        // The received tab is fetched once when the view is created, matching type's starting
        // value of "1".
        getMsgData();
        return view;
    }



    private void initView(View view) {
        send_msg = (TextView)view.findViewById(R.id.send_msg);
        recive_msg = (TextView)view.findViewById(R.id.recive_msg);
        textview_no_data_msg = (TextView)view.findViewById(R.id.textview_no_data_msg);
        imageview_editor = (ImageView)view.findViewById(R.id.imageview_editor);
        rl_progress_layout = (RelativeLayout)view.findViewById(R.id.rl_progress_layout);

        xlistview_recive_msg = (XListView)view.findViewById(R.id.xlistview_recive_msg);
        xlistview_send_msg = (XListView)view.findViewById(R.id.xlistview_send_msg);

        // Both lists report to this same listener, so onRefresh and onLoadMore decide the tab from
        // type rather than from which list fired.
        xlistview_recive_msg.setPullLoadEnable(true);
        xlistview_recive_msg.setXListViewListener(this);

        xlistview_send_msg.setPullLoadEnable(true);
        xlistview_send_msg.setXListViewListener(this);



        send_msg.setOnClickListener(this);
        recive_msg.setOnClickListener(this);
        imageview_editor.setOnClickListener(this);
    }

    /**
     * Holds "1" for received and "2" for sent; any other value would make onRefresh and onLoadMore
     * do nothing.
     */
    private String type = "1";
    @Override
    public View buildView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_msg_layout, container, false);
        return view;
    }

    @Override
    public void init() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.recive_msg:
                Log.d("devlog","devlog message recive msg");
                // type is set before the fetch, so any pull or load-more that follows goes to this
                // tab.
                type = "1";
                // A tab switch fetches the first page again, as pull-to-refresh does.
                page = 1;
                refreshCnt = 1;
                isLoadingMoreData = false;
                getMsgData();
                xlistview_recive_msg.setVisibility(View.VISIBLE);
                xlistview_send_msg.setVisibility(View.GONE);
                send_msg.setBackgroundResource(R.drawable.msg_title_theme_color_bg);
                recive_msg.setBackgroundResource(R.drawable.msg_title_textview_bg);
                recive_msg.setTextColor(Color.parseColor("#F4672C"));
                send_msg.setTextColor(Color.parseColor("#ffffff"));
                break;
            case R.id.send_msg:
                type = "2";
                // Only the sent tab's counters are reset here; the received tab's page and flag
                // keep their values while it is hidden.
                page_two = 1;
                refreshCnt_two = 1;
                isLoadingMoreData_two = false;
                getSendData();
                Log.d("devlog","devlog message send msg");
                xlistview_recive_msg.setVisibility(View.GONE);
                xlistview_send_msg.setVisibility(View.VISIBLE);
                send_msg.setBackgroundResource(R.drawable.msg_title_textview_bg);
                recive_msg.setBackgroundResource(R.drawable.msg_title_theme_color_bg);
                send_msg.setTextColor(Color.parseColor("#F4672C"));
                recive_msg.setTextColor(Color.parseColor("#ffffff"));

                break;

            case R.id.imageview_editor:
                Intent intent = new Intent();
                intent.setClass(getActivity(),SendMsgActivity.class);
                getActivity().startActivity(intent);
                break;
            default:
                break;
        }
    }


    @Override
    public void onRefresh() {
        // The reset and the fetch run one second later on the Handler, and type is read when the
        // Runnable runs, not when the pull began.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (type.equals("1")){
                    page = 1;
                    refreshCnt = 1;
                    isLoadingMoreData = false;
                    getMsgData();
                }else if (type.equals("2")){
                    page_two = 1;
                    refreshCnt_two = 1;
                    isLoadingMoreData_two = false;
                    getSendData();
                }


            }
        }, 1000);
    }

    @Override
    public void onLoadMore() {
        if (type.equals("1")) {
            // Pre-increment example: after the first page refreshCnt is 1, so this sets page to 2.
            page = ++refreshCnt;
            isLoadingMoreData = true; //分页加载是true ,下拉刷新是false
            getMsgData();
        }else if(type.equals("2")){
            page_two = ++ refreshCnt_two;
            isLoadingMoreData_two = true; //分页加载是true ,下拉刷新是false
            getSendData();
        }
    }

    /**
     * Stops the refresh and load-more indicators on both lists, whichever tab made the request.
     */
    private void onLoad() {
        Log.d("devlog", "devlog getMsgData  onLoad  =");
        xlistview_recive_msg.stopRefresh();
        xlistview_recive_msg.stopLoadMore();
        xlistview_send_msg.stopRefresh();
        xlistview_send_msg.stopLoadMore();

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }


    private void getMsgData() {
        Log.d("devlog", "devlog getMsgData  000 type ="+type);
        RequestParams params = LocalApplication.getInstance().getParams_2();
        // The path always ends in "/type/1", whatever type holds, and page supplies the page
        // number.
        String url = Constants.MSG_DATA + "/type/1";
        params.addQueryStringParameter("page", ""+page);
        params.addQueryStringParameter("pageSize", ""+10);

        XutilsHttpHelper.getInstance().send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {

            @Override
            public void onStart() {
                super.onStart();
                // The overlay and the no-data label are shared with getSendData, so two requests
                // in flight can hide each other's overlay.
                rl_progress_layout.setVisibility(View.VISIBLE);
                textview_no_data_msg.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                rl_progress_layout.setVisibility(View.GONE);
                String jsonstring = responseInfo.result;
                // When the flag is false (first page or refresh), the old list is dropped before
                // parsing, so an error code leaves it empty and setupView shows the no-data label.
                if (!isLoadingMoreData) {
                    list_data_recive = new ArrayList<>();
                }

                Log.d("devlog","devlog message getMsgData aaa jsonstring = "+jsonstring);

                try {
                    JSONObject object = new JSONObject(jsonstring);
                    // Only code "0" is parsed; optString gives an empty string when there is no
                    // code, which counts as failure.
                    if (object.optString("code").equals("0")) {

                        Gson g = new Gson();
                        msgReciveSendInfo recive_msg = new msgReciveSendInfo();
                        // Gson parses the body a second time into the bean, and
                        // getData().getList() is appended as it is.
                        recive_msg = g.fromJson(jsonstring, msgReciveSendInfo.class);
                        list_data_recive.addAll(recive_msg.getData().getList());
                    } else if (isLoadingMoreData) {
                        refreshCnt--;
                    }
                    setupView();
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
                // A network failure changes no list and no adapter; it only hides the overlay,
                // stops the indicators and undoes a load-more step.
                rl_progress_layout.setVisibility(View.GONE);
                onLoad();
                if (isLoadingMoreData) {
                    refreshCnt--;
                }
                Log.d("devlog","devlog message getMsgData onFailure = "+e.toString());
            }
        });

    }

    /**
     * Same flow as getMsgData, but it uses page_two, list_data_send, isLoadingMoreData_two and
     * setupView_send.
     */
    private void getSendData() {
        Log.d("devlog", "devlog getBanner  000 ");
        RequestParams params = LocalApplication.getInstance().getParams_2();
        String url = Constants.MSG_DATA + "/type/2";
        params.addQueryStringParameter("page", ""+page_two);
        params.addQueryStringParameter("pageSize", ""+10);

        XutilsHttpHelper.getInstance().send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {

            @Override
            public void onStart() {
                super.onStart();
                rl_progress_layout.setVisibility(View.VISIBLE);
                textview_no_data_msg.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                rl_progress_layout.setVisibility(View.GONE);
                // A refresh or tab switch clears this flag, so a first-page response always starts
                // a new list.
                if (!isLoadingMoreData_two) {
                    list_data_send = new ArrayList<>();
                }

                Log.d("devlog","devlog message getSendData 111 responseInfo = "+responseInfo.result);

                try {
                    JSONObject object = new JSONObject(responseInfo.result);
                    if (object.optString("code").equals("0")) {

                        Gson g = new Gson();
                        msgReciveSendInfo recive_msg = new msgReciveSendInfo();
                        recive_msg = g.fromJson(responseInfo.result, msgReciveSendInfo.class);
                        list_data_send.addAll(recive_msg.getData().getList());

                    } else if (isLoadingMoreData_two) {
                        // Undoes the pre-increment from onLoadMore, so the next load-more asks for
                        // the same page again.
                        refreshCnt_two--;
                    }
                    setupView_send();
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
                onLoad();
                if (isLoadingMoreData_two) {
                    refreshCnt_two--;
                }
                Log.d("devlog","devlog message getSendData onFailure = "+e.toString());
            }
        });



    }

    //接收
    private void setupView() {
         // The indicators are stopped first, so they end even when the list is empty.
         onLoad();
        Log.d("devlog","devlog msg setupView list_data_recive size  = "+list_data_recive.size());
        // The size is zero only after an empty or rejected first page, because a load-more never
        // shrinks the list.
        if(list_data_recive.size() == 0){
            textview_no_data_msg.setVisibility(View.VISIBLE);
        }else {
            textview_no_data_msg.setVisibility(View.GONE);
            if (isLoadingMoreData){
                // The adapter already holds list_data_recive, so notifying it is enough to show
                // the appended rows.
                adapter.notifyDataSetChanged();

            }else{
                adapter = new MsgReciveListAdapter(getActivity(), list_data_recive);
                if (xlistview_recive_msg != null){
                    xlistview_recive_msg.setAdapter(adapter);
                }
                // The footer is hidden only on a first page of fewer than 5 items; for example, 3
                // rows hide it and 10 rows leave load-more available.
                if(list_data_recive != null && list_data_recive.size() < 5){
                    xlistview_recive_msg.hideFooterView();
                }

            }
        }

    }

    //发送
    private void setupView_send() {
        onLoad();

        // The no-data label is shared with the received tab, so an empty sent result shows it over
        // whichever list is visible.
        if(list_data_send.size() == 0){
            textview_no_data_msg.setVisibility(View.VISIBLE);
        }else {
            textview_no_data_msg.setVisibility(View.GONE);

            if (isLoadingMoreData_two){
                // Same as the received tab: adapter_two already wraps list_data_send, so a notify
                // covers appended rows.
                adapter_two.notifyDataSetChanged();

            }else{
                adapter_two = new MsgReciveListAdapter(getActivity(), list_data_send);
                if (xlistview_send_msg != null){
                    xlistview_send_msg.setAdapter(adapter_two);
                }

                // Same footer rule of fewer than 5 items, applied to the sent list.
                if(list_data_send != null && list_data_send.size() < 5){
                    xlistview_send_msg.hideFooterView();
                }
            }
        }

    }


}
