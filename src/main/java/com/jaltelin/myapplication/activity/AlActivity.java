/*
 * Loads a list of entries from the server and shows them in a list with pull refresh and load-more
 * both turned off. onCreate binds the views, sets up the title bar, then starts one GET request.
 * The success callback replaces mallslist with the parsed entries and builds the adapter over
 * them. Tapping a row opens either a shop screen or a web page, chosen by that entry's redirect
 * field.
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
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.jaltelin.myapplication.R;
import com.jaltelin.myapplication.adapter.AlitemListAdapter;
import com.jaltelin.myapplication.application.LocalApplication;
import com.jaltelin.myapplication.bean.alItemInfo;
import com.jaltelin.myapplication.ui.XListView;
import com.jaltelin.myapplication.util.TitleBar;
import com.jaltelin.myapplication.util.XutilsHttpHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AlActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	private static final int AL_PAI = 1;

	private AlitemListAdapter adapter;
	private List<alItemInfo> mallslist;
	XListView xlistview_al;
    private RelativeLayout rl_progress_layout;
	private WebView webview;
    private TitleBar titleBar;
	private String al_url;

    private RelativeLayout rl_webview;

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			int what = msg.what;
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		//布局延伸至状态栏下方
	 	getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);


		initview();
        initTitlBar();
		getAlData();
	}

    private void initTitlBar(){

        titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setBackgroundColor(Color.parseColor("#F4672C"));
        titleBar.setLeftImageResource(R.drawable.back_icon);
        titleBar.setTitle("阿里拍");
        titleBar.setTitleColor(Color.WHITE);
        titleBar.setActionTextColor(Color.WHITE);
        titleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }
	private void initview(){
		 xlistview_al = (XListView)findViewById(R.id.xlistview_al);
		 // With both pull gestures off, the list only changes when the request in getAlData
		 // completes.
		 xlistview_al.setPullRefreshEnable(false);
		 xlistview_al.setPullLoadEnable(false);
		 xlistview_al.setOnItemClickListener(this);
         rl_progress_layout = (RelativeLayout)findViewById(R.id.rl_progress_layout);
	}
	@Override
	public int buildView() {
		return R.layout.activity_al_layout;
	}

	@Override
	public void init() {
		
		
	}

	/**
	 * The row position is one ahead of the list index, so pos 1 reads mallslist entry 0. A
	 * redirect of "0" opens BuyerShopActivity with the entry's name and fid. A redirect of "1"
	 * opens AlWebViewActivity with its redirectUrl as "url_data". A null redirect or any other
	 * value does nothing.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
		
		String link = mallslist.get(pos-1).getredirect();
		if (link != null && link.equals("0")) {
			Intent intent = new Intent();
			intent.putExtra("title_name", mallslist.get(pos - 1).getname());
			intent.putExtra("fid", mallslist.get(pos - 1).getfid());
			intent.setClass(AlActivity.this, BuyerShopActivity.class);
			startActivity(intent);
		} else if (link != null) {
			if (link.equals("1")) {
				Intent intent_rl_home_al = new Intent();

				intent_rl_home_al.putExtra("url_data", mallslist.get(pos-1).getredirectUrl());;
				intent_rl_home_al.setClass(AlActivity.this, AlWebViewActivity.class);
				AlActivity.this.startActivity(intent_rl_home_al);
			}
		}
		
	
	}
	@Override
	public void onClick(View v) {
		super.onClick(v);
		
	}
	/**
	 * Sends a GET to Constants.AL_TYPE with the shared request params from LocalApplication. The
	 * progress layout is hidden on both success and failure. A failure is only logged, so the list
	 * keeps no adapter.
	 */
	private void getAlData() {
		Log.d("devuser", "devuser getAlData shop enter shop data  000 ");
		RequestParams params = LocalApplication.getInstance().getParams_2();
		String uri = Constants.AL_TYPE;
		XutilsHttpHelper.getInstance().send(HttpRequest.HttpMethod.GET, uri, params, new RequestCallBack<String>() {

			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
                rl_progress_layout.setVisibility(View.GONE);
				String jsonstring = responseInfo.result;
				Log.d("devuser", "devuser getAlData shop responseInfo = " + responseInfo);
				Log.d("devuser", "devuser getAlData shop jsonstring = " + jsonstring);
				// A fresh list is made on every response, so entries from any earlier response are
				// dropped.
				mallslist = new ArrayList<alItemInfo>();
                try {
					JSONObject result = new JSONObject(jsonstring);
					String code = result.optString("code");
					String info = result.optString("info");
					// Only code "0" is parsed. Any other code leaves the list empty, yet
					// setupViews still runs and shows an empty list. optString yields an empty
					// string for a missing key, so absent fields become "" rather than null.
					if (code.equals("0")) {
						// getJSONObject and getJSONArray throw when "data" or "list" is missing,
						// which jumps to the catch and skips setupViews.
						JSONObject data = result.getJSONObject("data");
						JSONArray list = data.getJSONArray("list");
						int length = list.length();
						for (int i = 0; i < length; i++) {
							alItemInfo mallitem = new alItemInfo();
							JSONObject oj = list.optJSONObject(i);
							String name = oj.optString("name");
							String fid = oj.optString("fid");
							String forumadmin = oj.optString("forumadmin");
							String bbsnums = oj.optString("bbsnums");
							String imgUrl = oj.optString("imgUrl");
							String redirectUrl = oj.optString("redirectUrl");
							String redirect = oj.optString("redirect");

							mallitem.setname(name);
							mallitem.setfid(fid);
							mallitem.setforumadmin(forumadmin);
							mallitem.setbbsnums(bbsnums);
							mallitem.setimgUrl(imgUrl);
							mallitem.setimgUrl(imgUrl);
							mallitem.setredirect(redirect);
							mallitem.setredirectUrl(redirectUrl);

							mallslist.add(mallitem);

						}
					}
					setupViews();
					Log.d("devuser", "devuser getHomeMallsData shop 1111 ");
				} catch (JSONException e) {
					e.printStackTrace();
					showToast("获取失败！");
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
                rl_progress_layout.setVisibility(View.GONE);
				Log.d("devuser", "devuser getHomeMallsData shop onFailure = " + error.toString());
			}
		});
	}

	/**
	 * 初始化View
	 */
	private void setupViews() {
		// Builds a new adapter over the current mallslist each time it is called. The footer is
		// hidden when fewer than five entries are present: 3 entries hide it, while 5 keep it.
		adapter = new AlitemListAdapter(this, mallslist);
		if (xlistview_al != null) {

			xlistview_al.setAdapter(adapter);
		}
		if (mallslist != null && mallslist.size()<5) {
			xlistview_al.hideFooterView();
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
