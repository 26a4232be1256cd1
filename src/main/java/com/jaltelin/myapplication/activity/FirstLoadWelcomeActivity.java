package com.jaltelin.myapplication.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;

import com.jaltelin.myapplication.R;
import com.jaltelin.myapplication.util.LocalUserInfo;

/**
 * 首次启动的引导页. The enter button records that the guide has been seen (FIRSTLOAD "false", as
 * WelcomeActivity reads it) and opens MainActivity.
 */
public class FirstLoadWelcomeActivity extends BaseActivity {
    private Button btn_first_load_enter;

    @Override
    public int buildView() {
        return R.layout.activity_first_load_welcome_layout;
    }

    @Override
    public void init() {
        btn_first_load_enter = (Button) findViewById(R.id.btn_first_load_enter);
        btn_first_load_enter.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_first_load_enter:
                LocalUserInfo.getInstance(this).setUserInfo("FIRSTLOAD", "false");
                Intent intent = new Intent(FirstLoadWelcomeActivity.this, MainActivity.class);
                startActivity(intent);
                finish();
                break;
            default:
                break;
        }
    }
}
