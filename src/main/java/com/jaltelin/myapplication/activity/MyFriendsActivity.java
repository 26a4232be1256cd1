/*
 * Loads the user's friend list once, when the screen is created, and shows it in a plain ListView.
 * getMyFriendsData sends a GET with the application's base parameters. On success the callback
 * hides the progress overlay and parses data.list into friendsInfo objects. When the code is "0",
 * setupViews binds them through a new MyFriendsListAdapter. Nothing here reloads the list after
 * that first request.
 */
package com.jaltelin.myapplication.activity;

import com.jaltelin.myapplication.config.Constants;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.jaltelin.myapplication.R;
import com.jaltelin.myapplication.adapter.MyFriendsListAdapter;
import com.jaltelin.myapplication.application.LocalApplication;
import com.jaltelin.myapplication.bean.friendsInfo;
import com.jaltelin.myapplication.util.TitleBar;
import com.jaltelin.myapplication.util.XutilsHttpHelper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyFriendsActivity extends BaseActivity implements AdapterView.OnItemClickListener{
    private TitleBar titleBar;
    private ListView listview_my_friends;
    private MyFriendsListAdapter adapter;
    /**
     * Rebuilt from scratch on every successful response, so it holds only the latest server
     * result.
     */
    private ArrayList<friendsInfo> myFriendslist;
    /**
     * Not hidden in initview, so whatever visibility the layout gives it stays until the request
     * finishes.
     */
    private RelativeLayout rl_progress_layout;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View decorView = getWindow().getDecorView();
        int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        decorView.setSystemUiVisibility(option);
        initTitlBar();
        initview();
        // Must run after initview, because its callbacks use listview_my_friends and
        // rl_progress_layout.
        getMyFriendsData();
    }
    private void initview() {
        listview_my_friends = (ListView)findViewById(R.id.listview_my_friends);
        rl_progress_layout = (RelativeLayout)findViewById(R.id.rl_progress_layout);
        listview_my_friends.setOnItemClickListener(this);
    }

    @Override
    public int buildView() {
        return R.layout.activity_my_friends_layout;
    }
    private void initTitlBar() {
        titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setBackgroundColor(Color.parseColor("#F4672C"));
        titleBar.setLeftImageResource(R.drawable.back_icon);
        titleBar.setTitle("我的好友");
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
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }
    @Override
    public void onClick(View v) {
        super.onClick(v);
    }
    public void getMyFriendsData() {
        // No extra query parameters are added, so the request carries only the application's base
        // parameters.
        RequestParams params = LocalApplication.getInstance().getParams_2();
        String url = Constants.MY_FRIENDS_URL;
        Log.d("devlog","devlog getMyFriendsData url = " + url);
        XutilsHttpHelper.getInstance().send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> resonpseinfo) {
                // Hidden on any HTTP response, including ones with an error code.
                rl_progress_layout.setVisibility(View.GONE);
                String jsonstring = resonpseinfo.result;
                Log.d("devlog","devlog getMyFriendsData shop jsonstring = " + jsonstring);
                // A new empty list is made before parsing. If the code is not "0", no adapter is
                // built, so the list view keeps whatever it showed before, which is nothing on
                // first load.
                myFriendslist = new ArrayList<>();
                try {
                    JSONObject result= new JSONObject(jsonstring);
                    String code = result.optString("code");
                    String info = result.optString("info");
                    Log.d("devlog","devlog getMyFriendsData shop 1111 ");
                    // Other codes and JSON errors show no message to the user. They are only
                    // visible in the log.
                    if(code.equals("0")) {
                        JSONObject data = result.optJSONObject("data");
                        JSONArray list1 = data.optJSONArray("list");
                        int length = list1.length();
                        Log.d("devlog","devlog getMyFriendsData shop 2222 ");
                        Log.d("devlog","devlog getMyFriendsData length = " + length);
                        for (int i=0;i<length;i++) {
                            Log.d("devlog","devlog getMyFriendsData shop 3333 ");
                            friendsInfo mfriendsinfo = new friendsInfo();
                            JSONObject oj = list1.optJSONObject(i);
                            // Each field is read with optString, so a missing field becomes an
                            // empty string, not an exception.
                            String uid = oj.optString("uid");
                            String friendid = oj.optString("friendid");
                            String joindate = oj.optString("joindate");
                            String username = oj.optString("username");
                            String icon = oj.optString("icon");
                            mfriendsinfo.setuid(uid);
                            mfriendsinfo.setfriendid(friendid);
                            mfriendsinfo.setjoindate(joindate);
                            mfriendsinfo.setusername(username);
                            mfriendsinfo.seticon(icon);
                            myFriendslist.add(mfriendsinfo);
                        }
                        Log.d("devlog","devlog getMyFriendsData shop 6666 ");
                        setupViews();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onFailure(HttpException e, String s) {
                // On network failure the overlay is hidden and the list is left unchanged.
                rl_progress_layout.setVisibility(View.GONE);
                Log.d("devlog","devlog 5555555 token runAct onFailure jsonstring arg0 = " + e.toString());

            }
        });
    }
    private void setupViews() {
        // Each call builds a fresh adapter over the newly parsed list and replaces any previous
        // one.
        adapter = new MyFriendsListAdapter(this,myFriendslist);
        listview_my_friends.setAdapter(adapter);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
