/*
 * Lets a user reset a password in two server calls: first a verification code sent to a phone for
 * a user name, then the new password posted together with that code. Before either request,
 * onClick checks that the needed fields are non-empty and shows a toast naming the first empty
 * one. A successful code request starts TimeCount, a 60-second countdown that disables the
 * send-code text and shows the seconds left. A successful reset shows a toast and closes the
 * screen. Both requests POST body parameters to Constants endpoints and read status, info and code
 * from the JSON reply.
 */
package com.jaltelin.myapplication.activity;

import com.jaltelin.myapplication.config.Constants;

import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.jaltelin.myapplication.R;
import com.jaltelin.myapplication.application.LocalApplication;
import com.jaltelin.myapplication.util.TitleBar;
import com.jaltelin.myapplication.util.XutilsHttpHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class ForgetPswActivity extends BaseActivity {
    private TitleBar titleBar;

    private TextView textview_send_code ;
    private Button btn_resgin ;
    private EditText edittext_resgin_phone ;
    private EditText edittext_resgin_user_name ;
    private EditText edittext_resgin_check_num ;
    private EditText edittext_resgin_set_psw ;
    /**
     * Created once in onCreate, started on each successful code request and cancelled in
     * onDestroy.
     */
    private TimeCount timeCount ;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        // 60000 ms in total with a tick every 1000 ms, so the label counts down about one second
        // per tick.
        timeCount =  new TimeCount(60000, 1000) ;
        edittext_resgin_phone  = (EditText)findViewById(R.id.edittext_resgin_phone);
        edittext_resgin_user_name  = (EditText)findViewById(R.id.edittext_resgin_user_name);
        edittext_resgin_check_num  = (EditText)findViewById(R.id.edittext_resgin_check_num);
        edittext_resgin_set_psw  = (EditText)findViewById(R.id.edittext_resgin_set_psw);
        textview_send_code = (TextView)findViewById(R.id.textview_send_code);
        btn_resgin = (Button)findViewById(R.id.btn_resgin);
        // The activity is the listener for both views, and onClick dispatches by view id.
        btn_resgin.setOnClickListener(this);
        textview_send_code.setOnClickListener(this);

        initTitlBar();
    }
    private void initTitlBar() {

        titleBar = (TitleBar) findViewById(R.id.title_bar);

        titleBar.setBackgroundColor(Color.parseColor("#F4672C"));

        titleBar.setLeftImageResource(R.drawable.back_icon);
        titleBar.setTitle("重置密码");
        titleBar.setTitleColor(Color.WHITE);

        titleBar.setActionTextColor(Color.WHITE);

        titleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                onBackPressed();

            }
        });

    }

    @Override
    public int buildView() {
        return R.layout.activity_forgetpsw_layout;
    }

    @Override
    public void init() {

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            // Sending a code needs the phone number and the user name. They are checked in that
            // order, so with both empty only the phone toast shows.
            case R.id.textview_send_code:
                if (edittext_resgin_phone.getText().toString().equals("")){
                    showToast("请输入手机号");
                    return ;
                }

                if (edittext_resgin_user_name.getText().toString().equals("")){
                    showToast("请输入用户名");
                    return ;
                }
                getCode();
                break;


            // The reset needs the user name, the new password and the code, but not the phone
            // number. The first empty field stops it with its own toast.
            case R.id.btn_resgin:
                if (edittext_resgin_user_name.getText().toString().equals("")){
                    showToast("请输入用户名");
                    return ;
                }
                if (edittext_resgin_set_psw.getText().toString().equals("")){
                    showToast("请输入设置密码");
                    return ;
                }
                if (edittext_resgin_check_num.getText().toString().equals("")){
                    showToast("请输入验证码");
                    return ;
                }
                modifyPsw();
                break;
        }
    }
    /**
     * Posts username, mobile and type "1" to Constants.CODE_DATA.
     */
    private void getCode() {

        RequestParams params_2 = LocalApplication.getInstance().getParams_2();

        String url = Constants.CODE_DATA ;
        params_2.addBodyParameter("username",edittext_resgin_user_name.getText().toString());
        params_2.addBodyParameter("mobile",edittext_resgin_phone.getText().toString());
        params_2.addBodyParameter("type","1");
        XutilsHttpHelper.getInstance().send(HttpRequest.HttpMethod.POST, url, params_2, new RequestCallBack<String>() {



            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {

                String jsonstring = responseInfo.result;
                Log.d("tester","tester getcode jsonstring =  "+jsonstring) ;

                try {
                    JSONObject result = new JSONObject(jsonstring);
                    // getString throws JSONException when any of status, info or code is missing,
                    // and the catch below tells the user the request failed. data is not used, so a
                    // reply without it still counts.
                    String status = result.getString("status");
                    String info = result.getString("info");
                    String code = result.getString("code");
                    String data = result.optString("data");
                    // "-1" shows the server's info text, "0" starts the countdown, and any other
                    // code shows nothing.
                    if (code.equals("-1")) {
                        showToast(info);
                        return ;
                    } else if (code.equals("0")) {
                        timeCount.start();
                        showToast("正在发送验证码 ...") ;
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    showToast("获取失败！");
                }

            }


            @Override
            public void onFailure(HttpException e, String s) {
                Log.d("tester","tester getcode onFailure s =  "+s.toString()) ;
            }

        });
    }

    /**
     * Posts username, password and the entered code to Constants.MODIFY_PSW_DATA.
     */
    private void modifyPsw() {
        RequestParams params_2 = LocalApplication.getInstance().getParams_2();

        String url = Constants.MODIFY_PSW_DATA ;
        params_2.addBodyParameter("username",edittext_resgin_user_name.getText().toString());
        params_2.addBodyParameter("password",edittext_resgin_set_psw.getText().toString());
        params_2.addBodyParameter("code",edittext_resgin_check_num.getText().toString());
        XutilsHttpHelper.getInstance().send(HttpRequest.HttpMethod.POST, url, params_2, new RequestCallBack<String>() {



            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {

                String jsonstring = responseInfo.result;
                Log.d("tester","tester getcode jsonstring =  "+jsonstring) ;

                try {
                    JSONObject result = new JSONObject(jsonstring);
                    String status = result.getString("status");
                    String info = result.getString("info");
                    String code = result.getString("code");
                    // Unlike getCode, data is read with getString here. A reply without data falls
                    // into the catch, which only prints the stack trace, so the screen stays open
                    // with no message.
                    String data = result.getString("data");
                    if (code.equals("-1")) {
                        showToast(info);
                        return ;
                    } else if (code.equals("0")) {

                        showToast("修改成功") ;
                        // Closes the reset screen only after the server confirms with code "0".
                        finish();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }


            @Override
            public void onFailure(HttpException e, String s) {
                Log.d("tester","tester getcode onFailure s =  "+s.toString()) ;
            }

        });
    }

    /**
     * Inner class so the ticks can change textview_send_code directly.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {
            // Restores the white background and the resend label, and makes the text clickable
            // again.
            textview_send_code.setBackgroundColor(Color.parseColor("#ffffff"));
            textview_send_code.setText("重新发送");
            textview_send_code.setClickable(true);
        }
        @Override
        public void onTick(long millisUntilFinished) {
            // Keeping the text unclickable during the countdown stops a second code request until
            // onFinish.
            textview_send_code.setClickable(false);
            // Integer division drops the remainder, for example 59400 / 1000 gives "59秒".
            textview_send_code.setText(millisUntilFinished / 1000 + "秒");
            textview_send_code.setBackgroundColor(Color.parseColor("#808080"));
        }
    }


    protected void onDestroy() {
        // A countdown still running would go on updating this screen's views after it is gone.
        timeCount.cancel();
        super.onDestroy();

    }

}
