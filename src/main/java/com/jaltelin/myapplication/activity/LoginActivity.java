/*
 * Runs a combined log-in and registration screen that shows one of two panels at a time and routes
 * every click through onClick. onClick checks the relevant text fields and then starts one of
 * three requests through XutilsHttpHelper: a GET for an SMS code, a POST to log in, or a POST to
 * register. Each request shows a progress overlay when it starts and hides it when it succeeds or
 * fails. Each reply is parsed as JSON, where the string field "code" decides what happens: "0"
 * means success and "-1" means failure. A successful code request starts a 60-second TimeCount
 * that keeps the send-code control disabled until it finishes. A successful login passes the
 * returned user fields to WriteData and closes the screen, and a successful registration also
 * closes it.
 */
package com.jaltelin.myapplication.activity;

import com.jaltelin.myapplication.config.Constants;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.jaltelin.myapplication.R;
import com.jaltelin.myapplication.application.LocalApplication;
import com.jaltelin.myapplication.util.LogM;
import com.jaltelin.myapplication.util.XutilsHttpHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity {
    /**
     * The two *_layout panels are the log-in and registration forms, and rl_login and rl_resgi are
     * the tabs that switch between them.
     */
    private RelativeLayout rl_login_layout,rl_resgi_layout,rl_progress_layout;
    private RelativeLayout rl_login, rl_resgi;
    private EditText edittext_resgin_name,edittext_resgin_set_psw;
    EditText edittext_resgin_phone,edittext_resgin_check_num;
    private EditText edittext_login_name,edittext_login_psw;
    private ImageView image_login,image_regis;
    private Button btn_resgin,btnloginSubmit;
    private TextView textview_forgot_psw;
    /**
     * Created in onCreate, started only after a successful code request in getCode, and cancelled
     * in onDestroy.
     */
    private TimeCount timeCount;
    /**
     * A TextView used as the send-code button. Its text, colour and clickability are changed by
     * mHandler and by TimeCount.
     */
    TextView btn_send_scode;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before initview, whose findViewById lookups need the content view. The only layout
        // this class names is the one returned by buildView.
        super.onCreate(savedInstanceState);
        // The timer runs 60000 ms with 1000 ms ticks, so the label counts down about once a
        // second. For example, with 42500 ms left, onTick shows 42 seconds, because integer
        // division drops the fraction.
        timeCount = new TimeCount(60000, 1000);
        initview();
    }
    /**
     * Acts only on messages whose what is 1 and puts the send-code control into its sent,
     * non-clickable state. Other messages get only the default handling.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1){
                btn_send_scode.setBackgroundColor(Color.parseColor("#f6b345"));
                btn_send_scode.setText("已发送");
                btn_send_scode.setClickable(false);
            }
            super.handleMessage(msg);
        }
    };


    /**
     * Every listener registered here is this activity, so all clicks arrive in onClick and are
     * told apart by view id. The two panel layouts also get the listener, but onClick has no case
     * for them, so a click on them only reaches super.onClick.
     */
    private void initview() {

        rl_progress_layout = (RelativeLayout)findViewById(R.id.rl_progress_layout);
        image_login = (ImageView)findViewById(R.id.image_login);
        image_regis = (ImageView)findViewById(R.id.image_regis);
        btn_send_scode = (TextView)findViewById(R.id.send_scode);


        edittext_resgin_check_num = (EditText)findViewById(R.id.edittext_resgin_check_num);
        edittext_resgin_name = (EditText)findViewById(R.id.edittext_resgin_name);
        edittext_resgin_phone = (EditText)findViewById(R.id.edittext_resgin_phone);
        edittext_resgin_set_psw = (EditText)findViewById(R.id.edittext_resgin_set_psw);

        edittext_login_name = (EditText)findViewById(R.id.edittext_login_name);
        edittext_login_psw = (EditText)findViewById(R.id.edittext_login_psw);
        btn_resgin = (Button)findViewById(R.id.btn_resgin);
        btnloginSubmit = (Button)findViewById(R.id.btnloginSubmit);

        btn_send_scode.setOnClickListener(this);
        btn_resgin.setOnClickListener(this);
        btnloginSubmit.setOnClickListener(this);

        textview_forgot_psw = (TextView)findViewById(R.id.textview_forgot_psw);

        rl_login = (RelativeLayout)findViewById(R.id.rl_login);
        rl_resgi = (RelativeLayout)findViewById(R.id.rl_resgi);
        rl_resgi_layout = (RelativeLayout)findViewById(R.id.rl_resgi_layout);
        rl_login_layout = (RelativeLayout)findViewById(R.id.rl_login_layout);
        rl_resgi.setOnClickListener(this);
        rl_login.setOnClickListener(this);
        rl_resgi_layout.setOnClickListener(this);
        rl_login_layout.setOnClickListener(this);
        textview_forgot_psw.setOnClickListener(this);
    }



    @Override
    public int buildView() {
        return R.layout.activity_login_layout;
    }

    @Override
    public void init() {

    }

    @Override
    public void onClick(View v) {
        // The base class sees every click first, before this screen's own id switch runs.
        super.onClick(v);

        switch (v.getId()) {
            case R.id.btn_resgin:
                showToast("注册111");
                ResginUser();
                break;
            case R.id.rl_login:
                // The tab indicator images use INVISIBLE so they keep their space, while the
                // hidden panel uses GONE and takes no space at all.
                image_login.setVisibility(View.VISIBLE);
                image_regis.setVisibility(View.INVISIBLE);
                rl_resgi_layout.setVisibility(View.GONE);
                rl_login_layout.setVisibility(View.VISIBLE);
                break;
            case R.id.rl_resgi:
                image_login.setVisibility(View.INVISIBLE);
                image_regis.setVisibility(View.VISIBLE);
                rl_resgi_layout.setVisibility(View.VISIBLE);
                rl_login_layout.setVisibility(View.GONE);
                break;

            case R.id.textview_forgot_psw:
                Log.d("devlog", "devlog login 1111");
                Intent intent_forgot_psw = new Intent();
                intent_forgot_psw.setClass(LoginActivity.this, ForgetPswActivity.class);
                this.startActivity(intent_forgot_psw);
                break;

            case R.id.btnloginSubmit:
                Login();
                break;
            // The phone number is checked before the user name, so with both fields empty only the
            // phone prompt appears. getCode checks the name a second time.
            case R.id.send_scode:
                Log.d("devlog", "devlog send code edittext_resgin_check_num = " + edittext_resgin_check_num.getText().toString());
                if (edittext_resgin_phone.getText().toString().equals("")) {
                    Toast.makeText(this, "请输入手机号码",Toast.LENGTH_SHORT).show();
                } else if (edittext_resgin_name.getText().toString().equals("")) {
                    Toast.makeText(this, "请输入用户名",Toast.LENGTH_SHORT).show();
                } else {
                    getCode();
                }
                break;
        }

    }
    /**
     * Drives the cooldown on the send-code control. Ticks show the remaining whole seconds, and
     * onFinish makes the control clickable again with resend text.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {//计时完毕时触发
            btn_send_scode.setBackgroundColor(Color.parseColor("#ffffff"));
            btn_send_scode.setText("重新发送");
            btn_send_scode.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {//计时过程显示
            // Clickability is reset on every tick, so the control stays disabled for the whole
            // countdown.
            btn_send_scode.setClickable(false);
            btn_send_scode.setText(millisUntilFinished / 1000 + "秒");
            btn_send_scode.setBackgroundColor(Color.parseColor("#808080"));
        }
    }



    /**
     * 获取验证码
     */
    private void getCode() {
        // Starts from the parameter set that LocalApplication supplies, whereas ResginUser builds
        // a new RequestParams.
        RequestParams params = LocalApplication.getInstance().getParams_2();
        if (edittext_resgin_name.getText().toString().equals("")) {

            showToast("请填写用户名");
        }else {
            params.addQueryStringParameter("username",edittext_resgin_name.getText().toString());
            params.addQueryStringParameter("mobile",edittext_resgin_phone.getText().toString());
            // The type parameter is always sent, and its value is an empty string.
            params.addQueryStringParameter("type", "");
            Log.d("devlog", "devlog getcode username =  " + edittext_resgin_name.getText().toString());
            Log.d("devlog", "devlog getcode mobile =  " + edittext_resgin_phone.getText().toString());
            String url = Constants.CODE_DATA;
            // Because this is a GET, the parameters added above travel on the query string.
            XutilsHttpHelper.getInstance().send(HttpRequest.HttpMethod.GET, url,
                    params, new RequestCallBack<String>() {
                        @Override
                        public void onStart() {
                            rl_progress_layout.setVisibility(View.VISIBLE);
                            super.onStart();
                        }
                        @Override
                        public void onSuccess(
                                ResponseInfo<String> responseInfo) {
                            String jsonstring = responseInfo.result;
                            rl_progress_layout.setVisibility(View.GONE);

                            Log.d("devlog", "devlog getcode jsonstring =  " +
                                    jsonstring);

                            try {
                                JSONObject result = new JSONObject(jsonstring);
                                // getString throws JSONException for a missing status, info or
                                // code, and the catch below tells the user the request failed. data
                                // is not used, so a reply without it still counts.
                                String status = result.getString("status");
                                String info = result.getString("info");
                                String code = result.getString("code");
                                String data = result.optString("data");

                                // With "-1" the server's info text is shown. With "0" the
                                // countdown starts and a sending message appears. Any other code
                                // shows nothing and leaves the control clickable. For example, a
                                // reply with code "0" starts the 60-second cooldown.
                                if (code.equals("-1")) {
                                    showToast(info);
                                }else if(code.equals("0")){
                                    timeCount.start();
                                    showToast("正在发送验证码 ...");
                                }

                            } catch (JSONException e) {
                                // Covers both a body that is not JSON and a missing required
                                // field, and tells the user the request failed.
                                e.printStackTrace();
                                showToast("获取失败！");
                            }
                        }

                        @Override
                        public void onFailure(HttpException e,
                                              String s) {
                            // The overlay is hidden, but no toast is shown and the countdown is
                            // not started, so the user can press send again at once.
                            rl_progress_layout.setVisibility(View.GONE);
                            Log.d("devlog", "devlog getcode onFailure s =  " +
                                    s.toString());

                        }
                    });
        }

    }

    /**
     * 登录
     */
    private void Login() {
        RequestParams params = LocalApplication.getInstance().getParams_2();
        // The fields are checked in order and only the first empty one is reported. The request
        // goes out only when both the name and the password are filled in.
        if (edittext_login_name.getText().toString().equals("")) {

            showToast("请填写用户名");
        }else if (edittext_login_psw.getText().toString().equals("")) {

            showToast("请填写密码");
        }else {
            // This is a POST, so the credentials go in the request body rather than in the URL.
            params.addBodyParameter("username",edittext_login_name.getText().toString());
            params.addBodyParameter("password",edittext_login_psw.getText().toString());
            String url = Constants.Login_DATA;
            LogM.LOGV("devlog", "devlog login name url =  " +
                    url);
            LogM.LOGV("devlog", "devlog login name jsonstring =  " +
                    edittext_login_name.getText().toString());
            XutilsHttpHelper.getInstance().send(HttpRequest.HttpMethod.POST, url,
                    params, new RequestCallBack<String>() {
                        @Override
                        public void onStart() {
                            rl_progress_layout.setVisibility(View.VISIBLE);
                            super.onStart();
                        }
                        @Override
                        public void onSuccess(
                                ResponseInfo<String> responseInfo) {
                            String jsonstring = responseInfo.result;
                            rl_progress_layout.setVisibility(View.GONE);

                            LogM.LOGV("devlog", "devlog login jsonstring =  " +
                                    jsonstring);

                            try {
                                JSONObject result = new JSONObject(jsonstring);
                                String status = result.getString("status");
                                String info = result.getString("info");
                                String code = result.getString("code");

                                // The "-1" branch does nothing itself. That code still reaches
                                // showToast(info) below, so the server's message is what the user
                                // sees.
                                if (code.equals("-1")) {

                                }else if(code.equals("0")){
                                    // The data object and all six of its fields are required. If
                                    // any one is missing, getString throws, which skips WriteData,
                                    // finish and the toast.
                                    JSONObject data_result= result.getJSONObject("data");

                                    String userPhoto= data_result.getString("userPhoto");
                                    String username= data_result.getString("username");
                                    String uid= data_result.getString("uid");
                                    String groupid= data_result.getString("groupid");
                                    String groups= data_result.getString("groups");
                                    String token= data_result.getString("token");

                                    // The values are handed over before finish, so they are passed
                                    // on even though the activity is closing.
                                    WriteData(userPhoto,username,uid,groupid,groups,token);
                                    LoginActivity.this.finish();
                                }
                                // Shown for every code value that gets this far, including codes
                                // other than "0" and "-1", and also after finish has been called
                                // on success.
                                showToast(info);

                            } catch (JSONException e) {
                                // A parse failure is only logged. The overlay was already hidden
                                // above, so the screen stays open without any message.
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailure(HttpException e,
                                              String s) {
                            // Only the overlay is hidden and the error is logged. The user gets no
                            // toast on a network failure.
                            rl_progress_layout.setVisibility(View.GONE);

                            Log.d("devlog", "devlog login onFailure jsonstring e =  " +
                                    e.toString());
                            Log.d("devlog", "devlog login onFailure jonFailuresonstring z=  " + s);
                        }
                    });
        }

    }

    /**
     * Registers a new account with the name, phone, SMS code and password fields. The fields are
     * checked in that order, and only the first empty one is reported.
     */
    private void ResginUser() {
        // This method uses a new parameter set, unlike getCode and Login, which take theirs from
        // LocalApplication.
        RequestParams params = new RequestParams();
        if (edittext_resgin_name.getText().toString().equals("")) {

            showToast("请填写用户名");
        }else if (edittext_resgin_phone.getText().toString().equals("")) {

            showToast("请填写手机号");
        }else if (edittext_resgin_check_num.getText().toString().equals("")) {
            showToast("请填写验证码");
        }else if (edittext_resgin_set_psw.getText().toString().equals("")) {
            showToast("请设置密码");
        }else {
            params.addBodyParameter("username",edittext_resgin_name.getText().toString());
            params.addBodyParameter("mobile",edittext_resgin_phone.getText().toString());
            // The SMS code is sent as typed. Nothing here checks that a code was requested or that
            // the countdown is still running.
            params.addBodyParameter("smscode", edittext_resgin_check_num.getText().toString());
            params.addBodyParameter("password", edittext_resgin_set_psw.getText().toString());
            String url = Constants.RESGIN_DATA;
            XutilsHttpHelper.getInstance().send(HttpRequest.HttpMethod.POST, url,
                    params, new RequestCallBack<String>() {
                        @Override
                        public void onStart() {
                            rl_progress_layout.setVisibility(View.VISIBLE);
                            super.onStart();
                        }
                        @Override
                        public void onSuccess(
                                ResponseInfo<String> responseInfo) {
                            String jsonstring = responseInfo.result;
                            rl_progress_layout.setVisibility(View.GONE);

                            Log.d("devlog", "devlog ResginUser jsonstring =  " +
                                    jsonstring);

                            try {
                                JSONObject result = new JSONObject(jsonstring);
                                String status = result.getString("status");
                                String info = result.getString("info");
                                String code = result.getString("code");

                                // As in Login, "-1" only falls through to the toast with the
                                // server's info. "0" closes the screen and then shows the same
                                // message.
                                if (code.equals("-1")) {

                                }else if(code.equals("0")){
                                    LoginActivity.this.finish();
                                }
                                showToast(info);

                            } catch (JSONException e) {
                                // Malformed replies or replies without status, info or code are
                                // only logged, so the registration form stays as it was.
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailure(HttpException e,
                                              String s) {
                            // Hides the overlay and logs the error and response text. No message
                            // is shown to the user.
                            rl_progress_layout.setVisibility(View.GONE);
                            Log.d("devlog", "devlog getcode onFailure jsonstring e =  " +
                                    e.toString());
                            Log.d("devlog", "devlog getcode onFailure jonFailuresonstring z=  " + s);

                        }
                    });
        }

    }

    @Override
    protected void onDestroy() {
        // A countdown still running would go on updating this screen's views after it is gone.
        timeCount.cancel();
        super.onDestroy();

    }


}
