/*
 * Shows an "about us" screen with an orange title bar and a text view that reads "V " followed by
 * the installed app's version name. onCreate sets the fullscreen layout flag, then wires the title
 * bar and fills the version text. The left icon of the title bar acts as back.
 */
package com.jaltelin.myapplication.activity;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.jaltelin.myapplication.R;
import com.jaltelin.myapplication.util.TitleBar;

public class AboutWeActivity extends BaseActivity {

	
	private TextView textview_version;
	private TitleBar  titleBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	
		//布局延伸至状态栏下方
	 	getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
		
		initTitlBar();
	}
	/**
	 * Looks up views, so it must run after super.onCreate has the layout in place. Besides the
	 * title bar, it also fills the version text.
	 */
	private void initTitlBar(){
		
		textview_version = (TextView)findViewById(R.id.textview_version);

		titleBar = (TitleBar) findViewById(R.id.title_bar);
		titleBar.setBackgroundColor(Color.parseColor("#F4672C"));
		titleBar.setLeftImageResource(R.drawable.back_icon);
		titleBar.setTitle("关于我们");
		titleBar.setTitleColor(Color.WHITE);
		titleBar.setActionTextColor(Color.WHITE);
		titleBar.setLeftClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

        textview_version.setText("V "+getVersionName());
	}

	
	@Override
	public int buildView() {
		return R.layout.activity_about_we_layout;
	}

	@Override
	public void init() {
		
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
	}

	/**
	 * Asks the package manager for this app's own package info with no flags. If the lookup
	 * throws, the empty default is returned, so the label reads just "V ".
	 */
	private String getVersionName() {
		String version = "";
		try {
			PackageManager packageManager = getPackageManager();
			PackageInfo packInfo = packageManager.getPackageInfo(getPackageName(), 0);
			version = packInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return version;
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
