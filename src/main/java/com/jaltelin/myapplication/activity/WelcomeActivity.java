/*
 * Shows a splash screen for 3000 ms, then opens either the first-launch guide or the main screen,
 * depending on the stored FIRSTLOAD value read in init.
 */
package com.jaltelin.myapplication.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.jaltelin.myapplication.R;
import com.jaltelin.myapplication.util.LocalUserInfo;

public class WelcomeActivity extends BaseActivity{
	private static int TIME = 3000;//显示3s 
	private String first;
	private Handler handler = new Handler();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		
	}
	
	@Override
	public int buildView() {
		return R.layout.activity_welcome_layout;
	}

	@Override
	public void init() {
		first = LocalUserInfo.getInstance(this).getUserInfo("FIRSTLOAD");
		// Only the stored value "false" counts as a previous launch; every other value is
		// normalized to "true".
		if(!first.equals("false")){
			first = "true";//无启动记录时视为首次启动
		}
	}

	@Override
	protected void onResume() {
		// Runs on every resume; onPause drops the jump still pending, so only one is ever queued.
		inTo();
		super.onResume();
	}

	@Override
	protected void onPause() {
		handler.removeCallbacksAndMessages(null);
		super.onPause();
	}

	private void inTo() {
		handler.postDelayed(new Runnable() {
			@SuppressLint("NewApi")
			@Override
			public void run() {
				Log.d("chengtao", "chengtao 777 Welcome run");
				// Both branches end with finish, so the splash screen closes whichever screen
				// opens next.
				if(first.equals("true")){
					//true为第一次启动 去加载首次启动的引导页
					Intent firstintent = new Intent(WelcomeActivity.this,FirstLoadWelcomeActivity.class);
					startActivity(firstintent);
				}else{
					Intent intent = new Intent(WelcomeActivity.this,MainActivity.class);
					finish();
					startActivity(intent);
				}
				
				// The slide animation replaces the default transition into the activity just
				// started.
				overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left); 
				finish();
			}
		}, TIME);
	}

	@Override
	protected void onDestroy() {
		
		super.onDestroy();
	}
	
}
