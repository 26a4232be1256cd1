/*
 * Provides a screen where the user types a name, a title and content and publishes them as a post.
 * The title bar's text action runs isSeng, which checks the three fields in a fixed order and
 * calls SendMsg only when all are non-empty. SendMsg posts the fields as body parameters. Its
 * callback toggles the progress layout and reads the server's JSON reply, closing the screen when
 * the reply's code is "0".
 */
package com.jaltelin.myapplication.activity;

import com.jaltelin.myapplication.config.Constants;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.jaltelin.myapplication.R;
import com.jaltelin.myapplication.application.LocalApplication;
import com.jaltelin.myapplication.util.LogM;
import com.jaltelin.myapplication.util.TitleBar;
import com.jaltelin.myapplication.util.XutilsHttpHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class SendMsgActivity extends BaseActivity {

    private EditText edittext_content;
    private EditText edittext_name;
    private EditText edittext_title;
    private RelativeLayout rl_progress_layout;
    private TitleBar titleBar;
    private static final int AL_PAI=1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lets the layout extend into the status bar area.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        // The four views are looked up once here and kept in fields because isSeng and the request
        // callbacks read them later.
        edittext_content = (EditText) findViewById(R.id.edittext_content);
        edittext_name = (EditText) findViewById(R.id.edittext_name);
        edittext_title = (EditText) findViewById(R.id.edittext_title);
        rl_progress_layout = (RelativeLayout) findViewById(R.id.rl_progress_layout);
        initview();
        initTitlBar();
    }

    private void initTitlBar() {
        titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setBackgroundColor(Color.parseColor("#F4672C"));
        titleBar.setLeftImageResource(R.drawable.back_icon);
        titleBar.setTitle("发表");
        titleBar.setTitleColor(Color.WHITE);
        titleBar.setActionTextColor(Color.WHITE);
        // In this class the text action is the only caller of isSeng, so tapping it starts
        // validation and, if that passes, the request.
        titleBar.addAction(new TitleBar.TextAction("发布") {
            @Override
            public void performAction(View view) {
                isSeng();
            }
        });

        // The left icon behaves like the system back key.
        titleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void initview() {
    }

    @Override
    public int buildView() {
        return R.layout.activity_send_msg_layout;
    }

    @Override
    public void init() {
    }

    // Validates the inputs before sending
    private void isSeng() {
         // Fields are checked as content, then name, then title, and only the first empty one is
         // reported; with empty content and an empty name, only the content prompt is shown. A
         // field holding only spaces is not equal to "" and passes.
         if (edittext_content.getText().toString().
                equals("")) {
            showToast("请输入内容");
        }  else if (edittext_name.getText().toString().equals("")) {
            showToast("请输入用户名");
        } else if (edittext_title.getText().toString().equals("")) {
            showToast("请输入标题");
        } else {
            SendMsg();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int what = msg.what;
        }
    };
    private void SendMsg() {
        // The three body parameters are added onto whatever RequestParams getParams_2 returns.
        RequestParams params = LocalApplication.getInstance().getParams_2();
        String url = Constants.SEND_MSG_DATA;
        params.addBodyParameter("user", edittext_name.getText().toString());
        params.addBodyParameter("title", edittext_title.getText().toString());
        params.addBodyParameter("content", edittext_content.getText().toString());
        LogM.LOGI("chengtao", "SendMsg url = " + url);
        LogM.LOGI("chengtao", "SendMsg edittext_name.getText().toString() = " + edittext_name.getText().toString());
        LogM.LOGI("chengtao", "SendMsg edittext_title.getText().toString() = " + edittext_title.getText().toString());
        LogM.LOGI("chengtao", "SendMsg edittext_content.getText().toString() = " + edittext_content.getText().toString());

        // The request runs asynchronously. The progress layout is shown in onStart and hidden in
        // both onSuccess and onFailure.
        XutilsHttpHelper.getInstance().send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {

            @Override
            public void onStart() {
                super.onStart();
                rl_progress_layout.setVisibility(View.VISIBLE);

            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                rl_progress_layout.setVisibility(View.GONE);
                String jsonstring = responseInfo.result;
                LogM.LOGV("chengtao","chengtao SendMsg jsonstring =  "+jsonstring);

                JSONObject jsonobj;
                try {
                    jsonobj = new JSONObject(jsonstring);
                    // getString throws JSONException when a key is missing. A reply without
                    // "status", "info" or "code" therefore skips both toasts, leaves the screen
                    // open and only prints the stack trace. The value of "status" is read but not
                    // kept.
                    jsonobj.getString("status");
                    String data = jsonobj.getString("info");
                    String code = jsonobj.getString("code");

                    // A code of "0" means the post was accepted. The server's "info" text is shown
                    // once, and on "0" the screen closes.
                    if(code.equals("0")){
                        showToast(data);
                        finish();
                    }else {
                        showToast(data);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
            @Override
            public void onFailure(HttpException e, String s) {
                // A transport failure is only logged; the user gets no toast and the typed text
                // stays in place.
                rl_progress_layout.setVisibility(View.GONE);
                Log.d("chengtao", "chengtao SendMsg onFailure jsonstring e =  "+e.toString());

            }
        });

    }




    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


}
