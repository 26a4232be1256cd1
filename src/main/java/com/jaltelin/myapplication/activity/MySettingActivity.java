/*
 * Shows profile data fetched from MY_INFO_DATA and lets the user replace the avatar. GetMyInfo
 * posts the request, stores the parsed values in the activity's String fields and sends GET_OK to
 * handler, whose handleMessage calls setVaule to write them into the views. Tapping
 * releative_mysetting_one opens ImageSelector for a single cropped picture; onActivityResult
 * passes the chosen path to compressImage, which shrinks and saves it, and upLoadPic posts the
 * saved file. A successful upload stores the returned value as userPhoto in LocalUserInfo and
 * sends UPDATA_PNG_OK, which runs GetMyInfo again so the screen shows the new profile.
 */
package com.jaltelin.myapplication.activity;

import com.jaltelin.myapplication.config.Constants;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.jaltelin.myapplication.R;
import com.jaltelin.myapplication.application.LocalApplication;
import com.jaltelin.myapplication.util.FileUtils;
import com.jaltelin.myapplication.util.GlideLoader;
import com.jaltelin.myapplication.util.ImageFrame;
import com.jaltelin.myapplication.util.LocalUserInfo;
import com.jaltelin.myapplication.util.LogM;
import com.jaltelin.myapplication.util.PictureUtils;
import com.jaltelin.myapplication.util.TitleBar;
import com.jaltelin.myapplication.util.ToolUtils;
import com.jaltelin.myapplication.util.XutilsHttpHelper;
import com.yancy.imageselector.ImageConfig;
import com.yancy.imageselector.ImageSelector;
import com.yancy.imageselector.ImageSelectorActivity;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 项目名称：客户端
 * 类描述：个人设置界面
 */
public class MySettingActivity extends BaseActivity {
	private TitleBar titleBar;
    private RelativeLayout releative_mysetting_one ;
    private RelativeLayout rl_progress_layout;
	private ImageView my_icon;
	private TextView my_setting_name;
	private TextView my_vip;
	private TextView my_cardId;
	private TextView my_post_num;
	private TextView textview_last_login_time;
	private TextView textview_regis_time;
	private TextView my_medals;
	
	/**
	 * Message codes for handler: GET_OK after the profile fields are parsed, UPDATA_PNG_OK after
	 * an avatar upload succeeds.
	 */
	private static final int GET_OK = 1;
	private static final int UPDATA_PNG_OK = 2;
	/**
	 * These profile values are filled by GetMyInfo's code 0 branch and stay null until the first
	 * such response; setVaule shows them.
	 */
	String username;
	String regdate;
	String lastvisit;
	String useridentity;
	String medals;
	String postnum;
	String level;
	String userPhoto;
	/**
	 * Path of the compressed copy written by compressImage and then uploaded by upLoadPic.
	 */
	private String avatar_local_url;
	/**
	 * Reset to an empty list before each picker launch and passed to it as pathList; replaced by
	 * the picker's result list in onActivityResult.
	 */
	private ArrayList<String> photoPaths;
	
	  /**
     * 定义Handler,重写handlerMessage是主线程
     */
    private Handler handler = new Handler(){
        // The no-argument Handler constructor binds to the looper of the thread that builds the
        // activity, so both cases below run setVaule or GetMyInfo on that thread.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case GET_OK:{ //UI界面的更新等相关操作
                	LogM.LOGI("appdebug", "appdebug selector handler  updata ok ");
                	setVaule();                  
                }break;
                case UPDATA_PNG_OK:{ 
                	// Reloads the whole profile after an upload, so userPhoto shown comes from the
                	// server response rather than the local file path.
                	GetMyInfo();               
                }break;
                default:
                    break;
            }
        }
    };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Lets the layout extend beneath the status bar area.
		getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);	
		rl_progress_layout = (RelativeLayout) findViewById(R.id.rl_progress_layout);
	    releative_mysetting_one = (RelativeLayout) findViewById(R.id.releative_mysetting_one) ;
	    my_icon = (ImageView) findViewById(R.id.my_icon);
   	    my_setting_name = (TextView) findViewById(R.id.my_setting_name);
        my_vip = (TextView) findViewById(R.id.my_vip);
 	    my_cardId = (TextView) findViewById(R.id.my_cardId);
 	    my_post_num = (TextView) findViewById(R.id.my_post_num);
 	    textview_last_login_time = (TextView) findViewById(R.id.textview_last_login_time);
        textview_regis_time = (TextView) findViewById(R.id.textview_regis_time);
        my_medals = (TextView) findViewById(R.id.my_medals);
	    // The activity handles this tap in onClick below, which opens the image picker.
	    releative_mysetting_one.setOnClickListener(this);

	    initTitlBar();
	    // First profile fetch; the views keep their layout defaults until GET_OK arrives.
	    GetMyInfo();
	}
	
	private void initTitlBar()
	{
		titleBar = (TitleBar)findViewById(R.id.title_bar);
		titleBar.setBackgroundColor(Color.parseColor("#F4672C"));
		titleBar.setLeftImageResource(R.drawable.back_icon);
		titleBar.setTitle("个人资料");
		titleBar.setTitleColor(Color.WHITE);
		titleBar.setActionTextColor(Color.WHITE);
		titleBar.setLeftClickListener(new View.OnClickListener() {  
            public void onClick(View v) {  
            	onBackPressed();  
            }  
        });  
	}
	@Override
	public int buildView() {
		return R.layout.my_setting_layout;
	}
	
	@Override
	public void init() {
		
	}
	
	private void setVaule()
	{
	    // Looks the views up again with the same ids used in onCreate before writing the stored
	    // profile fields into them.
	    my_icon = (ImageView) findViewById(R.id.my_icon);
   	    my_setting_name = (TextView) findViewById(R.id.my_setting_name);
        my_vip = (TextView) findViewById(R.id.my_vip);
 	    my_cardId = (TextView) findViewById(R.id.my_cardId);
 	    my_post_num = (TextView) findViewById(R.id.my_post_num);
 	    textview_last_login_time = (TextView) findViewById(R.id.textview_last_login_time);
        textview_regis_time = (TextView) findViewById(R.id.textview_regis_time);
        my_medals = (TextView) findViewById(R.id.my_medals);
	    // Loads userPhoto into my_icon through ImageFrame; username is written to both
	    // my_setting_name and my_cardId.
	    ImageFrame.with(this).displayImage(userPhoto, my_icon);
	    my_setting_name.setText(username);
	    my_vip.setText(level);
	    my_cardId.setText(username);
	    my_post_num.setText(postnum);
	    textview_last_login_time.setText(lastvisit);
	    textview_regis_time.setText(regdate);
	    my_medals.setText(medals);
	   
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		 switch (v.getId())
		 {
		    case R.id.releative_mysetting_one:
		        // Falls through into default, which only breaks.
		        selectPhoto();
	        default:
	        break;
	    }		
	}
	public void selectPhoto(){
	    photoPaths = new ArrayList<>();
        // Configures the picker for one image (singleSelect with a maximum of 1), with cropping
        // and a camera entry whose shots go under /ImageSelector/Pictures.
        ImageConfig imageConfig = new ImageConfig.Builder(
                        // GlideLoader 可用自己用的缓存库
                        new GlideLoader())
                        // 状态栏颜色
                        .steepToolBarColor(getResources().getColor(R.color.blue))
                        // 标题的背景颜色
                        .titleBgColor(getResources().getColor(R.color.blue))
                        // 提交按钮字体的颜色
                        .titleSubmitTextColor(getResources().getColor(R.color.white))
                        // 标题颜色
                        .titleTextColor(getResources().getColor(R.color.white))

                        // 单选
                        .singleSelect()

                        // 最大选择数量
                        .mutiSelectMaxSize(1)

                        // 裁剪
                        .crop()
                        // 已选择的图片路径
                        .pathList(photoPaths)

                        // 拍照后存放的图片路径
                        .filePath("/ImageSelector/Pictures")

                        .showCamera()

                        .build();
        imageConfig.getFilePath();
        // Starts the picker; its result returns to onActivityResult under
        // ImageSelector.IMAGE_REQUEST_CODE.
        ImageSelector.open(this, imageConfig);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only results with the selector's request code, RESULT_OK and non-null data are handled.
		// Anything else is ignored.
		if (requestCode == ImageSelector.IMAGE_REQUEST_CODE) {
            // 获取返回的图片列表
            if (resultCode == RESULT_OK) {
                if (data != null) {
                	photoPaths = data.getStringArrayListExtra(ImageSelectorActivity.EXTRA_RESULT);
             	    // Only the first returned path is used, which matches the single-select setup;
             	    // an empty path is skipped and nothing is uploaded.
             	    String avatar = photoPaths.get(0);
    			    if (ToolUtils.isNotEmpty(avatar)) {
    				    try {
    					    // An IOException from compressing or saving is only printed; no upload
    					    // runs and the user sees no message.
    					    compressImage(avatar);
    				    } catch (IOException e) {
    					    e.printStackTrace();
    				    }
    			    }
                }
            }
        }
	}
	
	 private void compressImage(String avatar) throws IOException {
		/**
		 * 读取选中的图片并压缩，保存至新的路径下后上传
		 */
		double size = 220.0;
		// Passes the image through PictureUtils.compressImage with 1000, then imageZoom with size,
		// then FileUtils.saveImage; the returned path is kept in avatar_local_url and uploaded.
		Bitmap bitmap = PictureUtils.compressImage(avatar, 1000);
		avatar_local_url = FileUtils.saveImage(PictureUtils.imageZoom(bitmap,
				size));
		upLoadPic(avatar_local_url);
	}
		
	/**
	 * Posts the saved file as the body part Filename to MODIFY_PERSON_PNG along with the
	 * getParams_2 parameters; the parameter shadows the field of the same name.
	 */
	private void upLoadPic(final String avatar_local_url){
		RequestParams params = LocalApplication.getInstance().getParams_2();
		File imageFile= new File(avatar_local_url);
		LogM.LOGI("appdebug", "appdebug upLoadPic avatar_local_url = "+avatar_local_url);
		params.addBodyParameter("Filename", imageFile);	
		String url = Constants.MODIFY_PERSON_PNG;
		
		XutilsHttpHelper.getInstance().send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
			@Override
			public void onStart() {                
				rl_progress_layout.setVisibility(View.VISIBLE);              
			}
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				rl_progress_layout.setVisibility(View.GONE);            
				LogM.LOGI("appdebug", "appdebug upLoadPic onFailure");
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				rl_progress_layout.setVisibility(View.GONE);     
				LogM.LOGI("appdebug", "appdebug upLoadPic 上传返回值"+responseInfo.result);
				try {
					JSONObject result = new JSONObject(responseInfo.result);
					String status_code = result.optString("code");
					String data = result.optString("data");
					// Only code 0 saves data as the new userPhoto in LocalUserInfo and triggers a
					// profile reload; any other code, a bad JSON body or a network failure leaves
					// the old avatar with only a log line.
					if ("0".equals(status_code)) {
						LocalUserInfo.getInstance(MySettingActivity.this).setUserInfo("userPhoto", data);
					handler.sendEmptyMessage(UPDATA_PNG_OK);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	private void GetMyInfo() {
		RequestParams params = LocalApplication.getInstance().getParams_2();
		String url = Constants.MY_INFO_DATA;
		// Sends just the common getParams_2 parameters, with nothing added.
		XutilsHttpHelper.getInstance().send(HttpRequest.HttpMethod.POST, url, params,
				new RequestCallBack<String>() {
			@Override
			public void onStart() {                              
		        super.onStart();
		        rl_progress_layout.setVisibility(View.VISIBLE);           
			}
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
		        rl_progress_layout.setVisibility(View.GONE);  	    
				String jsonstring = responseInfo.result;
				LogM.LOGV("appdebug", "appdebug GetMyInfo jsonstring =  "+jsonstring);
			    try
				{
					JSONObject result = new JSONObject(jsonstring);
		            // getString throws JSONException for a missing key, so these two calls make
		            // status and info required even though their values are discarded; the catch
		            // then only prints the trace.
		            result.getString("status");
		            result.getString("info");
		            String code = result.getString("code");
	    	        // Code -1 shows a toast, code 0 fills the fields, and any other code is
	    	        // ignored without a message.
	    	        if (code.equals("-1")){
	    	        	showToast("未能获取到个人信息！"); 	        	      	              	    	
			        } else if (code.equals("0")){
		    		    // Every data key is read with getString, so one missing key aborts the
		    		    // branch before GET_OK is sent and the views keep their previous text.
		    		    JSONObject data = result.getJSONObject("data");
		    	        username = data.getString("username");
	   	 	            userPhoto = data.getString("userPhoto");
	   	 	            level = data.getString("level");
	   	                useridentity = data.getString("useridentity");
	   	                postnum = data.getString("postnum");
	   	                medals = data.getString("medals");
	   	                regdate = data.getString("regdate");
	   	                lastvisit = data.getString("lastvisit");
	   	                // setVaule runs later, when handler processes GET_OK, rather than inside
	   	                // this callback.
	   	                handler.sendEmptyMessage(GET_OK);
		    	    }
                }catch (JSONException e){
					    e.printStackTrace();
				}
			}
		    @Override
			public void onFailure(HttpException e, String s) {
			    // On a network failure the overlay is hidden and the error is only logged; the
			    // views keep their previous values.
			    rl_progress_layout.setVisibility(View.GONE); 
				Log.d("appdebug", "appdebug GetMyInfo onFailure jsonstring e =  "+e.toString());
			}
		});
		return;
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
