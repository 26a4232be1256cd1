/*
 * Shows one post's detail screen. onCreate posts the intent's "tid" to the card-info endpoint, and
 * the JSON reply fills the string fields and the image list. The reply then hands control to the
 * main-thread handler, which fills the header views, shows either an auto-advancing image
 * ViewPager or the subject text, loads the post HTML into the WebView and only then requests the
 * comment list. The comment ListView carries the inflated shopinfo layout as its header, so post
 * and comments scroll together. Sending a comment posts the EditText text, and code "0" clears the
 * box and fetches the comments again; an EventBus ActivityEvent turns the box into a reply to a
 * given floor.
 */
package com.jaltelin.myapplication.activity;

import com.jaltelin.myapplication.config.Constants;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.jaltelin.myapplication.R;
import com.jaltelin.myapplication.adapter.CommentsListAdapter;
import com.jaltelin.myapplication.adapter.shopInfoViewPagerAdapter;
import com.jaltelin.myapplication.application.LocalApplication;
import com.jaltelin.myapplication.bean.commentsInfo;
import com.jaltelin.myapplication.util.ActivityEvent;
import com.jaltelin.myapplication.util.ImageFrame;
import com.jaltelin.myapplication.util.LogM;
import com.jaltelin.myapplication.util.TitleBar;
import com.jaltelin.myapplication.util.ToolUtils;
import com.jaltelin.myapplication.util.XutilsHttpHelper;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class shopInfoActivity extends BaseActivity implements ViewPager.OnPageChangeListener  {

	private WebView webview;
	private EditText edittext_comments;
	private TextView textview_ds, textview_xs, textview_xx, textview_scrq,
			textview_cj, textview_name, textview_time, textview_crash,
			textview_call, textview_mj, textview_send_comments,
			textview_cp_name,textview_title_msg,textview_rl,textview_comments;
	private ListView listview_comments;
	View headView;

	// 变量
	private String title_name = "";
	/**
	 * Post id read from the intent in onCreate and sent as the "tid" body parameter of each of the
	 * three requests.
	 */
	private String tid = "";
	private Context context;
	/**
	 * Image URLs for the pager. A fresh list is made at the start of every onSuccess, but only
	 * GetCardInfo fills it, and only when isImg is "1".
	 */
	private List<String> list_data_banner;
	
	/**
	 * Filled by the GetCardInfo parse and read later by setvalue and the GET_OK branch of handler,
	 * so they stay null until that reply arrives.
	 */
	String username, userPhoto, postdate, html, author, subject, d_shu, r_liang,
			x_xing, s_liang, m_jia, s_jia, s_date;
	private ImageView avator_image;
	
	private RelativeLayout rl_progress_layout;
	private List<commentsInfo> list_comments;
	CommentsListAdapter adapter_comments;
	shopInfoViewPagerAdapter adapter;
	private LinearLayout ll_image_info;
	
	/**
	 * Message codes for handler: GET_OK follows a parsed post, commentes_OK follows a sent
	 * comment.
	 */
	private static final int GET_OK = 1;
	private static final int commentes_OK = 2;
	/**
	 * "1" marks a post with images. It is read in setvalue and in the GET_OK branch, which only
	 * run after GetCardInfo has set it.
	 */
	private String isImg;
	private TitleBar titleBar;
	
    private ViewPager viewpager;
    private PagerAdapter pagerAdapter;
    private ArrayList<View> imageViewList;
    private ImageView[] dotViews;
    private ImageView dot;
	private String[] images;
	private LinearLayout viewGroup;
	private ImageView[] dots;
	/**
	 * Milliseconds between automatic page advances, also used to restart the wait after each page
	 * change.
	 */
	private int autoChangeTime = 3000;
	private Runnable runnable;
	
	//收起软键盘
	private InputMethodManager mInputManager;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		 
		// Lets the content lay out behind the status bar.
		getWindow().getDecorView().setSystemUiVisibility(
				View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
		// Pans the window so the focused comment box stays visible when the keyboard opens,
		// instead of resizing the layout.
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		mInputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

		
		//注册订阅
		EventBus.getDefault().register(this,"shopInfoActivity",ActivityEvent.class);
		
		context = this;
		// Inflated with no parent and added as the list header, so initview must look its children
		// up inside headView, not in the activity layout.
		headView = getLayoutInflater().inflate(R.layout.shopinfo_layout, null);
		listview_comments = (ListView) findViewById(R.id.listview_comments);
		listview_comments.addHeaderView(headView);
		rl_progress_layout = (RelativeLayout) findViewById(R.id.rl_progress_layout);
		textview_send_comments = (TextView) findViewById(R.id.textview_send_comments);
		edittext_comments = (EditText) findViewById(R.id.edittext_comments);
		// Taps on the send button reach the onClick override below.
		textview_send_comments.setOnClickListener(this);

		initview(headView);

		title_name = getIntent().getStringExtra("title_name");
		tid = getIntent().getStringExtra("tid");

		initTitlBar();
		// Starts the load chain: card info, then handler GET_OK, then GetCommentsList.
		GetCardInfo(tid);
		
	}
	
	private void initview(View headView) {
		
		webview = (WebView) headView.findViewById(R.id.webview);
		textview_rl = (TextView) headView.findViewById(R.id.textview_rl);
		textview_ds = (TextView) headView.findViewById(R.id.textview_ds);
		textview_xs = (TextView) headView.findViewById(R.id.textview_xs);
		textview_xx = (TextView) headView.findViewById(R.id.textview_xx);
		textview_scrq = (TextView) headView.findViewById(R.id.textview_scrq);
		textview_cj = (TextView) headView.findViewById(R.id.textview_cj);
		textview_mj = (TextView) headView.findViewById(R.id.textview_mj);
		ll_image_info = (LinearLayout) headView.findViewById(R.id.ll_image_info);
		avator_image = (ImageView) headView.findViewById(R.id.avator_image);
		textview_name = (TextView) headView.findViewById(R.id.textview_name);
		textview_time = (TextView) headView.findViewById(R.id.textview_time);
		textview_crash = (TextView) headView.findViewById(R.id.textview_crash);
		textview_call = (TextView) headView.findViewById(R.id.textview_call);
		textview_cp_name = (TextView) headView.findViewById(R.id.textview_cp_name);
		textview_title_msg = (TextView) headView.findViewById(R.id.textview_title_msg);
		textview_comments = (TextView) headView.findViewById(R.id.textview_comments);

		
	}
	
	/**
	 * Called only from GET_OK for image posts, after list_data_banner holds the URLs, so the
	 * adapter and dots reflect that list. The first auto-advance is posted 3000 ms later.
	 */
	private void initViewPager(View headview) {
		/**
		 * 用ViewPager进行界面切换，用list_data_banner作切换的数据源
		 */		
		adapter = new shopInfoViewPagerAdapter(this);
		adapter.change(list_data_banner);
		// 4:获取ViewPage的对象
		viewpager = (ViewPager) headview.findViewById(R.id.viewpage);
		// 5:设定适配器
		viewpager.setAdapter(adapter);
		// 6:设置监听
		viewpager.setOnPageChangeListener(myOnPageChangeListener);
		// 7:增加小圆点，采用LinearLayout ，代码实现
		initDot();
		// 8:初始化定时器
		runnable = new Runnable() {
			@Override
			public void run() {
				// Wraps to the first page: with 3 images and page 2 showing, next is 3, which is
				// at least the count, so 0 is sent.
				int nextCurrentItem = viewpager.getCurrentItem() + 1;
				if (nextCurrentItem >= adapter.getCount()) {
					nextCurrentItem = 0;
				}
				// The target index travels as msg.what, and viewHandler applies it on the main
				// thread through setCurView.
				viewHandler.sendEmptyMessage(nextCurrentItem);
			}
		};
		viewHandler.postDelayed(runnable, autoChangeTime);
	}

	private void initDot() {
		

		// Builds one dot per adapter page, with page 0 drawn as current. removeAllViews first
		// keeps repeated calls from stacking dots.
		viewGroup = (LinearLayout) headView.findViewById(R.id.dot_layout);
		// 20x20 pixel dots with 4 px side and 3 px top and bottom margins.
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				20, 20);
		layoutParams.setMargins(4, 3, 4, 3);

		dots = new ImageView[adapter.getCount()];
		viewGroup.removeAllViews();
		for (int i = 0; i < adapter.getCount(); i++) {
			dot = new ImageView(this);
			dot.setLayoutParams(layoutParams);
			dots[i] = dot;
			dots[i].setTag(i);

			if (i == 0) {
				dots[i].setBackgroundResource(R.drawable.dotc);
			} else {
				dots[i].setBackgroundResource(R.drawable.dotn);
			}
			viewGroup.addView(dots[i]);
		}

	}

	private void setCurView(int position) {
		// Ignores negative indexes and indexes above the count. The runnable's wraparound keeps
		// its values within 0 to count minus 1.
		if (position < 0 || position > adapter.getCount()) {
			return;
		}
		viewpager.setCurrentItem(position);
	}
	
	/**
	 * Marks the dot at the given index as current and all others as not current; dots has as many
	 * entries as the adapter had pages when initDot ran.
	 */
	private void setCurDot(int positon) {
		for (int i = 0; i < dots.length; i++) {
			if (positon == i) {
				dots[i].setBackgroundResource(R.drawable.dotc);
			} else {
				dots[i].setBackgroundResource(R.drawable.dotn);
			}
		}
	}

	/**
	 * Each message's what field is the page index to show; posts from the runnable and messages
	 * from it share this handler.
	 */
	private final Handler viewHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			setCurView(msg.what);
		}

	};

    ViewPager.OnPageChangeListener myOnPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrollStateChanged(int arg0) {

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int position) {
            // Keeps the dots in step with both swipes and automatic advances.
            setCurDot(position);
            // Any page change removes a pending auto-advance runnable from viewHandler and
            // starts the wait for the next one again.
            viewHandler.removeCallbacks(runnable);
            viewHandler.postDelayed(runnable, autoChangeTime);
        }
    };


	/**
	 * 初始化标题栏
	 */
	private void initTitlBar() {
		// Back image on the left returns through onBackPressed; title and action text are white on
		// an orange bar.
		titleBar = (TitleBar) findViewById(R.id.title_bar);
		titleBar.setBackgroundColor(Color.parseColor("#F4672C"));
		titleBar.setLeftImageResource(R.drawable.back_icon);
		titleBar.setTitle("帖子详情");
		titleBar.setTitleColor(Color.WHITE);
		titleBar.setActionTextColor(Color.WHITE);
		titleBar.setLeftClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
	}

	/**
	 * Text-only posts never run initViewPager, so the pager is looked up here before being hidden.
	 */
	private void GoneViewPager() {
		viewpager = (ViewPager) headView.findViewById(R.id.viewpage);
		viewpager.setVisibility(View.GONE);
	}

	/**
	 * Copies the parsed fields into the header views. The image-info block is shown only for isImg
	 * "1".
	 */
	private void setvalue() {

		if (isImg.equals("1")) {
			ll_image_info.setVisibility(View.VISIBLE);
		} else {
			ll_image_info.setVisibility(View.GONE);
		}
		ImageFrame.with(this).displayImage(userPhoto, avator_image);
		LogM.LOGV("appdev", "appdev GetCardInfo setvalue userPhoto =  " + userPhoto);
		textview_name.setText(username);
		// postdate goes through ToolUtils.formatDate before display.
		textview_time.setText(ToolUtils.formatDate(postdate));
		textview_crash.setText(m_jia);
		textview_cp_name.setText("名称：" + username);
		textview_rl.setText("容量：" + r_liang);
		textview_ds.setText("度数：" + d_shu);
		textview_xs.setText("数量：" + s_liang);
		textview_xx.setText("香型：" + x_xing);
		textview_scrq.setText("生产日期：" + s_date);
		textview_cj.setText("生产产家：" + s_jia);
		textview_mj.setText("卖家报价：" + m_jia);

	}

	@Override
	public int buildView() {
		return R.layout.activity_shopinfo_layout;
	}

	@Override
	public void init() {

	}

	/**
	 * The activity's own page listener methods are empty; the pager itself uses
	 * myOnPageChangeListener set in initViewPager.
	 */
	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {

	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	protected void onDestroy() {
		// Unregisters from EventBus and drops any pending auto-advance, so no page change is
		// posted to a destroyed screen.
		super.onDestroy();
		EventBus.getDefault().unregister(this);
		viewHandler.removeCallbacks(runnable);
	}
	
	/**
	 * Makes a new adapter around the freshly parsed list_comments on each successful fetch,
	 * replacing the previous one.
	 */
	private void setupViews() {

		adapter_comments = new CommentsListAdapter(this, this,
				list_comments);

		if (listview_comments != null) {
			listview_comments.setAdapter(adapter_comments);
		}
	}
	
	
	
	/**
	 * Sums each row's measured height plus one divider between each pair of rows; 3 rows of 100 px
	 * with a 2 px divider give 300 + 2 * 2 = 304 px. measure(0, 0) measures each row with
	 * unspecified width and height.
	 */
	public void fixListViewHeight(ListView listView) {

		//获取listview的adapter
		ListAdapter listAdapter = listView.getAdapter(); 
		if (listAdapter == null) {
		// pre-condition
			return;
		}
		int totalHeight = 0;
		int len= listAdapter.getCount();
		for (int index = 0; index < len; index++) {
		View listViewItem = listAdapter.getView(index, null, listView);
		if (listViewItem!= null) {
		// 计算子项View 的宽高
			listViewItem.measure(0, 0); 
		// 统计所有子项的总高度
			totalHeight += listViewItem.getMeasuredHeight(); }
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		params.height = totalHeight+ (listView.getDividerHeight() * (listAdapter.getCount() -1));
		listView.setLayoutParams(params);
		Log.d("appdev", "appdev home listAdapter 000");
		}
	
	
	//收到event后，处理（事件21：回复某楼层）
	public void shopInfoActivity(ActivityEvent event){
		if (event.getText() == Constants.eventbus_adatper) {
			LogM.LOGI("appdev", "appdev adapter 111");
			mInputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
			edittext_comments.requestFocus();
			int floor = 0;
			// A floor string that is not a number leaves floor at 0; otherwise the hint shows
			// floor plus one, so "4" becomes "回复5楼…".
			try {
				floor = Integer.valueOf(LocalApplication.getInstance().floor);
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
			edittext_comments.setHint("回复"+(floor+1)+"楼"+LocalApplication.getInstance().titleName+":");
			// Puts the cursor after any text already typed.
			edittext_comments.setSelection(edittext_comments.getText().length());

		}
	}
	
	public void hideSoftKeyboard() {

		// Hides the keyboard only when the window's soft-input mode is not STATE_HIDDEN and some
		// view holds focus, since the window token comes from the focused view.
		if (this.getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {

			if (this.getCurrentFocus() != null)
				mInputManager.hideSoftInputFromWindow(this
						.getCurrentFocus().getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);

		}
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.textview_send_comments:
			// Stops without sending when isLogin returns false, and an empty box produces a toast
			// instead of a request.
			if(!isLogin()){
				return;
			}
			if(edittext_comments.getText().toString().equals("")){
				showToast("请输入评论内容");
				return;
			}
			// The keyboard is hidden right after the request starts, and again on a successful
			// reply.
			SendTieData(tid);
			hideSoftKeyboard();
			break;

		default:
			break;
		}
	}

	/**
	 * Builds on the application's getParams_2 with tid and the typed text. The hint is sent as
	 * "title" only while it contains "回复", that is, after a reply event and before commentes_OK
	 * resets it.
	 */
	private void SendTieData(String tid) {

		LogM.LOGV("appdev", "appdev SendTieData 111111111 tid =  " + tid);

		RequestParams params = LocalApplication.getInstance().getParams_2();
		params.addBodyParameter("tid", tid);
		params.addBodyParameter("content", edittext_comments.getText().toString());
		if(edittext_comments.getHint().toString().contains("回复")){
			params.addBodyParameter("title",edittext_comments.getHint().toString());
		}
		LogM.LOGV("appdev", "appdev SendTieData 1 tid =  " + tid);

		String url = Constants.SEND_TID_DATA;

		XutilsHttpHelper.getInstance().send(HttpRequest.HttpMethod.POST, url, params,new RequestCallBack<String>() {

					public void onStart() {
						super.onStart();
						rl_progress_layout.setVisibility(View.VISIBLE);
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {

						rl_progress_layout.setVisibility(View.GONE);
						String jsonstring = responseInfo.result;
						list_data_banner = new ArrayList<String>();
						LogM.LOGV("appdev", "appdev SendTieData jsonstring =  " + jsonstring);
						list_comments=new ArrayList<commentsInfo>();

						try {
							JSONObject result = new JSONObject(jsonstring);
							// status and info are read with getString, so a reply missing either
							// key throws JSONException and skips both the code branches and the
							// toast.
							result.getString("status");
							String info = result.getString("info");
							String code = result.getString("code");
							
							// Code "-1" does nothing beyond the toast below. Code "0" also hides
							// the keyboard and posts commentes_OK, and other codes only toast.
							if(code.equals("-1")){
								
							}else if(code.equals("0")){
								hideSoftKeyboard();
								handler.sendEmptyMessage(commentes_OK);
							}
							
							showToast(info);
							
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}

					@Override
					public void onFailure(HttpException e, String jsonstring) {
						rl_progress_layout.setVisibility(View.GONE);
						Log.d("appdev", "appdev GetCommentsList onFailure jsonstring e =  " + e.toString());
					}
				});
	}
	
	/**
	 * Rebuilds list_comments from the "data" array of the reply. Only code "0" reaches setupViews,
	 * so a failed or malformed reply leaves the list showing the previous adapter.
	 */
	private void GetCommentsList(String tid) {

		LogM.LOGV("appdev", "appdev GetCommentsList 111111111 tid =  " + tid);

		RequestParams params = LocalApplication.getInstance().getParams_2();
		params.addBodyParameter("tid", tid);
		LogM.LOGV("appdev", "appdev GetCommentsList 1 tid =  " + tid);

		String url = Constants.GET_COMMENTS_DATA;

		XutilsHttpHelper.getInstance().send(HttpRequest.HttpMethod.POST, url, params,
				new RequestCallBack<String>() {

					public void onStart() {
						super.onStart();
						rl_progress_layout.setVisibility(View.VISIBLE);
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {

						rl_progress_layout.setVisibility(View.GONE);
						String jsonstring = responseInfo.result;
						list_data_banner = new ArrayList<String>();
						LogM.LOGV("appdev", "appdev GetCommentsList jsonstring =  " + jsonstring);
						list_comments=new ArrayList<commentsInfo>();

						try {
							JSONObject result = new JSONObject(jsonstring);
							result.getString("status");
							result.getString("info");
							String code = result.getString("code");
							
							if(code.equals("-1")){
								
								showToast("获取失败！");
							}else if(code.equals("0")){
								//success 0
								JSONArray data = result.getJSONArray("data");
								
								int dataLength = data.length();
								
								LogM.LOGV("appdev", "appdev GetCommentsList dataLength =  " +  dataLength);
								
								// The header's comment label appears only when at least one
								// comment came back.
								if(dataLength>0){
									textview_comments.setVisibility(View.VISIBLE);
								}else{
									textview_comments.setVisibility(View.GONE);
								}
								
								for(int i = 0; i < dataLength; i++){
									commentsInfo mcommentsInfo=new commentsInfo();
									
									// Every key is read with getString, so one entry missing a
									// field throws, ends the loop and skips setupViews.
									JSONObject oj = data.getJSONObject(i);
									String username = oj.getString("username");
									String userPhoto=oj.getString("userPhoto");
									String postdate = oj.getString("postdate");
									String html = oj.getString("html");
									String floor = oj.getString("floor");
									
									mcommentsInfo.setusername(username);
									mcommentsInfo.setuserPhoto(userPhoto);
									mcommentsInfo.setpostdate(postdate);
									mcommentsInfo.sethtml(html);
									mcommentsInfo.setfloor(floor);
									
									list_comments.add(mcommentsInfo);
								}
								
								setupViews();
								
							}
							
							
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}

					@Override
					public void onFailure(HttpException e, String jsonstring) {
						rl_progress_layout.setVisibility(View.GONE);
						Log.d("appdev", "appdev GetCommentsList onFailure jsonstring e =  " + e.toString());
					}
				});
	}

	/**
	 * First request of the screen. isImg and imgList are read with getString and getJSONArray and
	 * so must be present, while the display fields use optString and become empty strings when
	 * absent.
	 */
	private void GetCardInfo(String tid) {

		RequestParams params = LocalApplication.getInstance().getParams_2();
		params.addBodyParameter("tid", tid);
		LogM.LOGV("appdev", "appdev buyer GetCardInfo 1 tid =  " + tid);

		String url = Constants.CARD_INFO_DATA;

		XutilsHttpHelper.getInstance().send(HttpRequest.HttpMethod.POST, url, params,
				new RequestCallBack<String>() {

					public void onStart() {
						super.onStart();
						rl_progress_layout.setVisibility(View.VISIBLE);
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {

						rl_progress_layout.setVisibility(View.GONE);
						String jsonstring = responseInfo.result;
						list_data_banner = new ArrayList<String>();
						LogM.LOGV("appdev", "appdev GetCardInfo jsonstring =  " + jsonstring);

						try {
							JSONObject result = new JSONObject(jsonstring);
							result.getString("status");
							result.getString("info");
							String code = result.getString("code");
							
							if(code.equals("-1")){
								
								showToast("获取失败！");
							}else if(code.equals("0")){
								//success 0
								JSONObject data = result.getJSONObject("data");
								isImg = data.getString("isImg");
								if (isImg.equals("1")) {
									JSONArray imagList = data.getJSONArray("imgList");
									int length = imagList.length();
									for (int i = 0; i < length; i++) {
										// Each array entry is stored through toString as one pager
										// URL.
										list_data_banner.add(imagList.get(i).toString());
										Log.d("appdev", "appdev GetCardInfo imagList.get(i).toString() =  " + imagList.get(i).toString());
									}
								}
								
								uid = data.optString("uid");
								username = data.optString("username");
								userPhoto = data.optString("userPhoto");
								author = data.optString("author");
								subject = data.optString("subject");
								postdate = data.optString("postdate");
								d_shu = data.optString("d_shu");
								r_liang = data.optString("r_liang");
								x_xing = data.optString("x_xing");
								s_liang = data.optString("s_liang");
								m_jia = data.optString("m_jia");
								s_jia = data.optString("s_jia");
								s_date = data.optString("s_date");
								html = data.optString("html");
								
								// View work is passed to handler rather than done in the callback,
								// and GET_OK is sent only once every field above is set.
								handler.sendEmptyMessage(GET_OK);

							}
							
							
						} catch (JSONException e) {
							e.printStackTrace();
							showToast("获取失败！");
						}

					}

					@Override
					public void onFailure(HttpException e, String jsonstring) {
						// Network failures toast a message and never reach handler, so the comment
						// list is not requested.
						rl_progress_layout.setVisibility(View.GONE);
						showToast("获取失败，请检查网络！");
						Log.d("appdev", "appdev GetCardInfo onFailure jsonstring e =  " + e.toString());
					}
				});
	}
	
	/**
	 * Main-thread dispatcher for the two results. GET_OK finishes the post display, then chains
	 * the comment request. commentes_OK restores the input box and refreshes the comments.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case GET_OK: {
				setvalue();
				// Image posts get the pager and hide the subject line. Text posts show the subject
				// and hide the pager.
				if (isImg.equals("1")) {
					initViewPager(headView);
					textview_title_msg.setVisibility(View.GONE);
				} else {
					textview_title_msg.setText(subject);
					textview_title_msg.setVisibility(View.VISIBLE);
					GoneViewPager();
				}
				// Renders the post HTML with a null base URL as UTF-8 text/html.
				webview.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
				
				GetCommentsList(tid);

			} break;
			// Resetting the hint drops the "回复" prefix, so the next comment is sent without a
			// title until another reply event arrives.
			case commentes_OK: {
				//恢复编辑框状态
				hideSoftKeyboard();
				edittext_comments.setText("");
				edittext_comments.setHint("请输入评论内容");
				GetCommentsList(tid);
			} break;
			}
		}

	};
	
	
	

}
