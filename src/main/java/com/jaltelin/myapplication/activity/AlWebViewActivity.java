/*
 * Shows a web page whose address comes from the "url_data" intent extra, under an orange title bar
 * whose back icon closes the screen. onCreate binds the views, reads the extra, sets up the title
 * bar, then loads the page with JavaScript enabled.
 */
package com.jaltelin.myapplication.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.jaltelin.myapplication.R;
import com.jaltelin.myapplication.util.TitleBar;

public class AlWebViewActivity extends BaseActivity {

	private static final int AL_PAI = 1;

	private WebView webview;
    private TitleBar titleBar;
	private String url_data;
    private String al_url;
    private RelativeLayout rl_progress_layout;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		//布局延伸至状态栏下方
	 	getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

        rl_progress_layout = (RelativeLayout)findViewById(R.id.rl_progress_layout);
        webview = (WebView)findViewById(R.id.webview);
        // getStringExtra returns null when the starting intent has no "url_data". AlActivity sets
        // this extra from an entry's redirectUrl.
        url_data = getIntent().getStringExtra("url_data");
        initTitlBar();
		toWebView();
	}

	@Override
	public int buildView() {

		return R.layout.activity_webview_layout;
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

	@Override
	public void init() {
		
		
	}

	/**
	 * JavaScript is turned on before loadUrl so the page's scripts run on this first load.
	 */
	private void toWebView(){

        webview.getSettings().setJavaScriptEnabled(true);
        webview.loadUrl(url_data);
    }
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		
	}
	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
