/*
 * Displays a paged list of reply entries fetched from the MY_REP_URL endpoint in an XListView, and
 * opens shopInfoActivity for a tapped row. onCreate loads page 1 at once, while pull-to-refresh
 * and load-more wait one second through mHandler, adjust the shared page, refreshCnt and
 * isLoadingMoreData fields, and then call getMyRepData. The response callback parses rows into
 * shoplist, replacing it on a fresh load or appending to it on load-more, and rebuilds the adapter
 * through setupViews. The success, error-code, parse-failure and network-failure paths each end in
 * onLoad so the list's refresh and load-more indicators stop.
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
import com.jaltelin.myapplication.adapter.MyRepListAdapter;
import com.jaltelin.myapplication.application.LocalApplication;
import com.jaltelin.myapplication.bean.shopInfo;
import com.jaltelin.myapplication.ui.XListView;
import com.jaltelin.myapplication.util.LogM;
import com.jaltelin.myapplication.util.TitleBar;
import com.jaltelin.myapplication.util.XutilsHttpHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 项目名称：客户端
 * 类描述：我的回复界面
 */
public class MyRepActivity extends BaseActivity implements XListView.IXListViewListener, AdapterView.OnItemClickListener {
	private TitleBar titleBar;
	/**
	 * Rows currently shown; replaced by a new list on a page-1 load, appended to on load-more, and
	 * indexed by onItemClick.
	 */
	private List<shopInfo> shoplist;
	    
	/**
	 * Page number sent as the page query parameter; 1 after onCreate or a refresh.
	 */
	private int page = 1;
    /**
     * Highest page requested so far; onLoadMore derives the next page from it and the failure
     * paths decrement it.
     */
    private int refreshCnt = 1;
    /**
     * Chooses append versus replace in the response handler and whether failures roll back
     * refreshCnt; set by onLoadMore and cleared only by onRefresh.
     */
    private boolean isLoadingMoreData = false;
    private MyRepListAdapter adapter;
    /**
     * Created in onCreate; both pull gestures post their reloads through it with a 1000 ms delay.
     */
    private Handler mHandler;
    private RelativeLayout rl_progress_layout;
	private XListView xlistview_my_rep;
	
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Lets the layout extend beneath the status bar area.
		getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
		initTitlBar();
    	mHandler = new Handler();
    	rl_progress_layout = (RelativeLayout) findViewById(R.id.rl_progress_layout);
		xlistview_my_rep = (XListView) findViewById(R.id.xlistview_my_rep);
		// Enables the footer pull so XListView can call onLoadMore.
		xlistview_my_rep.setPullLoadEnable(true);
	    xlistview_my_rep.setXListViewListener(this);
	    xlistview_my_rep.setOnItemClickListener(this);
	    
	    
	    Log.d("appdebug", "appdebug getMyRepData onCreate ");
	    // First fetch uses page 1 from the field initializer, in replace mode.
	    getMyRepData();
	}

	 @Override
	    protected void onResume() {
		 Log.d("appdebug", "appdebug getMyRepData onResume ");
		super.onResume();
	    }


	@Override
	public void onRefresh() {
		  // After 1000 ms resets paging to page 1 and replace mode, so the response handler builds
		  // a new shoplist instead of appending.
		  mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					page = 1;
			        refreshCnt = 1;
			        isLoadingMoreData = false;
			        getMyRepData();
				}
		    }, 1000);
	}



	@Override
	public void onLoadMore() {
		 mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
	                // Pre-increments so the following page is requested: after the first page,
	                // refreshCnt goes from 1 to 2 and page becomes 2. refreshCnt advances before
	                // the response arrives; a failed load-more steps it back.
	                page = ++refreshCnt;
	                isLoadingMoreData = true;  
	                getMyRepData();
				}
	        }, 1000);
	}

	 /**
	  * Ends both pull states; each response path calls it so neither indicator keeps spinning.
	  */
	 private void onLoad() {
	        xlistview_my_rep.stopRefresh();
	        xlistview_my_rep.stopLoadMore();
	 }

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	        Intent intent  = new Intent();
	        // Shifts the tapped position down by one before indexing shoplist, so position 1 reads
	        // element 0; that row's subject and tid go out as the title_name and tid extras.
	        intent.putExtra("title_name",shoplist.get(position-1).getsubject());
	        intent.putExtra("tid",shoplist.get(position-1).gettid());
		    LogM.LOGV("appdebug", "appdebug buyer 1 tid =  "+shoplist.get(position-1).gettid());
			intent.setClass(MyRepActivity.this, shopInfoActivity.class);
	        startActivity(intent);
	}

	@Override
	public int buildView() {
		return R.layout.activity_my_rep_layout;
	}
	
	@Override
	public void init() {
		
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
	}
	
	private void initTitlBar()
	{
		titleBar = (TitleBar)findViewById(R.id.title_bar);
		titleBar.setBackgroundColor(Color.parseColor("#F4672C"));
		titleBar.setLeftImageResource(R.drawable.back_icon);
		titleBar.setTitle("我的回复");
		titleBar.setTitleColor(Color.WHITE);
		titleBar.setActionTextColor(Color.WHITE);
		titleBar.setLeftClickListener(new View.OnClickListener() {  
            public void onClick(View v) {  
            	onBackPressed();  
            }  
        });  
		

	}

	/**
	 * Builds a new adapter over the current shoplist on each successful load and sets it, so after
	 * load-more the list shows page 1 plus every appended page.
	 */
	private void setupViews() {
		    adapter = new MyRepListAdapter(MyRepActivity.this,shoplist);
		    xlistview_my_rep.setAdapter(adapter);
		    onLoad();

	}
	  //get请求  
    public void getMyRepData(){
    	Log.d("appdebug", "appdebug getMyRepData ");
    	// Starts from the application's getParams_2 parameters and adds page and a fixed pageSize
    	// of 10, e.g. page=2&pageSize=10 after the first load-more.
    	RequestParams params = LocalApplication.getInstance().getParams_2();  
      	String url = Constants.MY_REP_URL;
    	params.addQueryStringParameter("page", ""+page);
    	params.addQueryStringParameter("pageSize",Integer.toString(10));
       	 Log.d("appdebug", "appdebug getMyRepData url = "+url);
    	XutilsHttpHelper.getInstance().send(HttpRequest.HttpMethod.GET,url,params, new RequestCallBack<String>() {  
    		@Override  
            public void onStart() {  
                // The progress overlay stays visible until onSuccess or onFailure hides it.
                rl_progress_layout.setVisibility(View.VISIBLE);
                super.onStart();  
            }

    		@Override  
            public void onSuccess(ResponseInfo<String> resonpseinfo) {  
    			    rl_progress_layout.setVisibility(View.GONE);
    				String jsonstring = resonpseinfo.result;
                    Log.d("appdebug", "appdebug getMyRepData shop jsonstring = "+jsonstring);
         		    try
								{
									JSONObject result = new JSONObject(jsonstring);
									String code = result.optString("code");
								    Log.d("appdebug", "appdebug getHomeListData shop 1111 ");
								    // Only code "0" is parsed and shown. Any other code keeps the
								    // rows on screen and only stops the indicators.
								    if (code.equals("0")){
								        // On load-more the existing list is kept so new rows
								        // append after the earlier pages.
								        if (!isLoadingMoreData){
								        	shoplist = new ArrayList<shopInfo>();
								        }
	                                    JSONObject data = result.optJSONObject("data");
			                    	    JSONArray list =  data.optJSONArray("list");
				                        int length = list.length();
				                        Log.d("appdebug", "appdebug getHomeListData shop 2222 ");
				                        Log.d("appdebug", "appdebug getHomeListData length = "+length);
	                                for (int i = 0; i < length; i++) {
	                                    	Log.d("appdebug", "appdebug getHomeListData shop 3333 ");
											shopInfo mshopInfo = new shopInfo();
									    	// Each field is read with optString, so a missing key
									    	// does not throw and the row is still added.
									    	JSONObject oj = list.optJSONObject(i);
									    	String name = oj.optString("name");
									    	String imgUrl = oj.optString("imgUrl");
									    	String fid = oj.optString("fid");
									    	String forumadmin = oj.optString("forumadmin");
									    	String shoptime = oj.optString("shoptime");
										    String tid = oj.optString("tid");
										    String subject = oj.optString("subject");
										    String content = oj.optString("content");
										    String postdate = oj.optString("postdate");
									    	Log.d("appdebug", "appdebug getHomeListData shop 4444 name = "+name);
									    	mshopInfo.setname(name);
									    	mshopInfo.setfid(fid);
									    	mshopInfo.settid(tid);
									    	mshopInfo.setsubject(subject);
									    	mshopInfo.setforumadmin(forumadmin);
									    	mshopInfo.setshoptime(shoptime);
									    	mshopInfo.setcontent(content);
									    	mshopInfo.setpostdate(postdate);
									    	mshopInfo.setimgUrl(imgUrl);
									    	Log.d("appdebug", "appdebug getHomeListData shop 5555 ");
	                                    	shoplist.add(mshopInfo);
	                                }

	                                Log.d("appdebug", "appdebug getHomeListData shop 6666 ");
 		                              setupViews();
					        } else {
					            onLoad();
					            if (isLoadingMoreData) {
					                // Undoes the pre-increment from onLoadMore so the next
					                // load-more asks for the same page again, e.g. refreshCnt 3
					                // drops back to 2 and the retry requests page 3.
					                refreshCnt--;
					            }
					        }
 				}catch (JSONException e)
						{
							e.printStackTrace();
							onLoad();
							if (isLoadingMoreData) {
								refreshCnt--;
							}
							// A toast is shown only for a response that cannot be parsed as JSON.
							showToast("获取失败！");
						}		
    		}

    		@Override  
            public void onFailure(HttpException error, String msg) {  
            	rl_progress_layout.setVisibility(View.GONE);
            	// On a network failure the overlay is hidden, the indicators stop and refreshCnt
            	// is rolled back as on the error-code path, but no toast appears.
            	onLoad();
            	if (isLoadingMoreData) {
            		refreshCnt--;
            	}
            	Log.d("appdebug", "appdebug 5555555 token runAct onFailure jsonstring arg0 = "+error.toString());
            }
		});  
		return;
    }

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
