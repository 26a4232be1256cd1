/*
 * Shows and edits a real-name and bank verification form. On creation it requests the saved
 * record, fills the text fields, level, bank and two card images, and locks every control. Tapping
 * the flag text while it reads 编辑 unlocks and empties the form. Tapping it while it reads 提交审核
 * validates the inputs, uploads the two chosen pictures, then posts the form with the picture URLs
 * the server returns. Each network callback moves the flow on by sending a message to the handler:
 * UPDATA_OK starts the form post, SEND_OK re-reads the record, and GET_OK redraws it read-only.
 */
package com.jaltelin.myapplication.fragment;

import com.jaltelin.myapplication.config.Constants;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.jaltelin.myapplication.R;
import com.jaltelin.myapplication.application.LocalApplication;
import com.jaltelin.myapplication.util.GlideLoader;
import com.jaltelin.myapplication.util.ImageFrame;
import com.jaltelin.myapplication.util.LogM;
import com.jaltelin.myapplication.util.TitleBar;
import com.jaltelin.myapplication.util.XutilsHttpHelper;
import com.yancy.imageselector.ImageConfig;
import com.yancy.imageselector.ImageSelector;
import com.yancy.imageselector.ImageSelectorActivity;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One click listener serves the form, both popups and every popup row, and onClick tells them
 * apart by view id. The level and bank popups are inflated afresh on each open, so their row
 * fields are rebound every time.
 */
public class AuthFragment extends BaseFragment implements View.OnClickListener{

    private RelativeLayout rl_level;
    private RelativeLayout rl_bank;
    private RelativeLayout rl_progress_layout;
    private TextView textview_flag;
    private TextView textview_switch_level;
    private TextView textview_switch_band_level;
    private ImageView image_down;
    private ImageView image_down_band;
    private ImageView imageview_auth_one;
    private ImageView imageview_auth_two;
    private EditText runningman_edittext_one;
    private EditText runningman_edittext_two;
    private EditText runningman_edittext_three;
    private EditText runningman_edittext_four;
    private EditText runningman_edittext_five;

    /**
     * Hidden by setAuthValue whenever a record is drawn, whether read-only or just before editing.
     */
    private TextView comfirm_tobe_runningman;



    /**
     * Holds the most recently opened popup, level or bank. A row click dismisses whatever is held
     * here, which is the popup on screen, because the rows exist only inside it.
     */
    private PopupWindow popupWindow;

    private RelativeLayout rl_seller_level;
    private RelativeLayout rl_buyer_level;
    private RelativeLayout rl_shoper_level;
    private RelativeLayout rl_formally_level;

    private TextView bank_yz;
    private TextView bank_ny;
    private TextView bank_gs;
    private TextView bank_js;
    private TextView bank_jt;
    private TextView bank_zs;
    private TextView bank_china;
    private TextView bank_pf;
    private TextView bank_xy;
    private TextView bank_gd;
    private TextView bank_ms;
    private TextView bank_zx;
    private TextView bank_gdfz;

    /**
     * Message codes for the handler, one per finished network step: picture upload, form post and
     * record fetch.
     */
    private static final int UPDATA_OK = 1;
    private static final int SEND_OK = 2;
    private static final int GET_OK = 3;
    /**
     * Level code posted as level: "17", "18", "19" or "33", set only by a level popup row. It
     * stays null until a row is tapped, and clearAll does not reset it.
     */
    private String shenqinLevel;
    /**
     * Bank code posted as bankname, "1" to "13", set only by a bank popup row. clearAll does not
     * reset it, so a pick made earlier in the fragment's life is posted again if the user does not
     * pick anew.
     */
    private String  bankStr;
    /**
     * Local file paths of the front and back pictures, filled by onActivityResult. clearAll blanks
     * both, and SendCheck refuses to go on while either one is null or empty.
     */
    private String pngStr;
    private String pngStr_two;
    /**
     * Server URLs for the uploaded front and back pictures, taken from indices 0 and 1 of the
     * upload response and posted as face and opposite.
     */
    private String pngUrl_one;
    private String pngUrl_two;

    /**
     * True while the form is in editing state. setAuthValue reads it to decide whether inputs and
     * pickers are enabled, and SEND_OK and GET_OK set it back to false.
     */
    private boolean isClicked;
    /**
     * Display names that setAuthValue derives from the fetched bank and level codes.
     */
    private String get_bankStr;
    private String get_shenqinLevel;
    /**
     * Picture slot the next selector result goes to: 0 for the front image, 1 for the back. It is
     * set by the image click just before selectPhoto.
     */
    private int index;
    private ArrayList<String> path;

    /**
     * Raw values from the last successful GetAuth response. setAuthValue copies them into the
     * views.
     */
    String get_address;
    String get_bankid;
    /**
     * Starts as "" rather than null so the equals chains in setAuthValue run without error before
     * any record has arrived. get_level starts the same way.
     */
    String get_bankname = "";
    String get_cardid;
    String get_face;
    String get_level = "";
    String get_mobile;
    String get_name;
    String get_opposite;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view comes from the base class. The view setup must come before GetAuth,
        // because its callbacks and the handler write into the views that initView binds.
        View rootView=super.onCreateView(inflater,container,savedInstanceState);
        initTitlBar(rootView);
        initView(rootView);
        GetAuth();
        return rootView;
    }

    private TitleBar titleBar;

    private void initTitlBar(View view) {
        titleBar = (TitleBar) view.findViewById(R.id.title_bar);
        titleBar.setBackgroundColor(Color.parseColor("#F4672C"));
        titleBar.setLeftImageResource(R.drawable.back_icon);
        titleBar.setTitle("认证");
        titleBar.setTitleColor(Color.WHITE);
        titleBar.setActionTextColor(Color.WHITE);
    }





    private void initView(View view) {

        rl_level=(RelativeLayout)view.findViewById(R.id.rl_level);
        rl_bank=(RelativeLayout)view.findViewById(R.id.rl_bank);
        rl_progress_layout=(RelativeLayout)view.findViewById(R.id.rl_progress_layout);
        imageview_auth_one=(ImageView)view.findViewById(R.id.imageview_auth_one);
        imageview_auth_two=(ImageView)view.findViewById(R.id.imageview_auth_two);

        runningman_edittext_one=(EditText)view.findViewById(R.id.runningman_edittext_one);
        runningman_edittext_two=(EditText)view.findViewById(R.id.runningman_edittext_two);
        runningman_edittext_three=(EditText)view.findViewById(R.id.runningman_edittext_three);
        runningman_edittext_four=(EditText)view.findViewById(R.id.runningman_edittext_four);
        runningman_edittext_five=(EditText)view.findViewById(R.id.runningman_edittext_five);

        image_down=(ImageView)view.findViewById(R.id.image_down);
        image_down_band=(ImageView)view.findViewById(R.id.image_down_band);
        textview_switch_band_level=(TextView)view.findViewById(R.id.textview_switch_band_level);
        textview_switch_level=(TextView)view.findViewById(R.id.textview_switch_level);
        comfirm_tobe_runningman=(TextView)view.findViewById(R.id.comfirm_tobe_runningman);
        textview_flag=(TextView)view.findViewById(R.id.textview_flag);

        // Setting a listener also makes these views clickable. setAuthValue later overrides
        // clickability to match the editing state.
        rl_level.setOnClickListener(this);
        rl_bank.setOnClickListener(this);
        textview_flag.setOnClickListener(this);
        imageview_auth_one.setOnClickListener(this);
        imageview_auth_two.setOnClickListener(this);
        comfirm_tobe_runningman.setOnClickListener(this);
    }



    //矩形图形
    public void selectPhoto(){
        Log.d("devtag","devtag list selectPhoto");
          // A new empty list each time, so the selector opens with nothing preselected and returns
          // at most one cropped image.
          path = new ArrayList<>();
        ImageConfig imageConfig
                = new ImageConfig.Builder(
                // GlideLoader 可用自己用的缓存库
                new GlideLoader())
                // 修改状态栏颜色
                .steepToolBarColor(getResources().getColor(R.color.blue))
                // 标题的背景颜色
                .titleBgColor(getResources().getColor(R.color.blue))
                // 提交按钮字体的颜色
                .titleSubmitTextColor(getResources().getColor(R.color.white))
                // 标题颜色
                .titleTextColor(getResources().getColor(R.color.white))
                // 开启单选
                .singleSelect()
                .crop()  //图片可以编辑
                // 最大选择数量
                .mutiSelectMaxSize(1)
                // 已选择的图片路径
                .pathList(path)
                // 拍照后存放的图片路径
                .filePath("/ImageSelector/Pictures")
                // 开启拍照功能
                .showCamera()
                .build();
        Log.d("devtag","devtag list open");
        // The selector is opened with this fragment, so its result comes back through this
        // fragment's onActivityResult under ImageSelector.IMAGE_REQUEST_CODE.
        ImageSelector.open(this, imageConfig);   // 开启图片选择器
    }

    //返回结果
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        Log.d("devtag","devtag list onActivityResult = ");
        // Only results with the selector's request code and RESULT_OK are handled. Anything else
        // leaves both images and their paths unchanged.
        if (requestCode == ImageSelector.IMAGE_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    // 获取选择器返回的数据
                    path = data.getStringArrayListExtra(ImageSelectorActivity.EXTRA_RESULT);
                    // The selector runs in single-select mode, so only the first returned path is
                    // used.
                    int length = path.size();
                    Log.d("devtag","devtag list path = " + path);
                    Log.d("devtag","devtag list path.get(0) = " + path.get(0));
                    if(length > 0){
                        // index picks the slot. For example, a tap on the back image sets index to
                        // 1, so the chosen file is decoded into imageview_auth_two and its path is
                        // stored in pngStr_two.
                        if(index == 0){
                            imageview_auth_one.setImageBitmap(BitmapFactory.decodeFile(path.get(0)));
                            pngStr = path.get(0);
                        }else if (index == 1){
                            imageview_auth_two.setImageBitmap(BitmapFactory.decodeFile(path.get(0)));
                            pngStr_two = path.get(0);
                        }
                    }

                }
            }
        }
    }


    @Override
    public void onClick(View v) {
        switch(v.getId()){

            //提交审核或切换到编辑状态
            case R.id.textview_flag:
                // The button's own label is the state switch. 提交审核 means editing, so a tap
                // submits. 编辑 means read-only, so a tap enters editing.
                if (textview_flag.getText().toString().equals("提交审核")) {
                    LogM.LOGI("devtag", "devtag clearall click 提交审核 ");
                    SendCheck();
                } else if (textview_flag.getText().toString().equals("编辑")) {
                    isClicked = true;
                    textview_flag.setText("提交审核");
                    // The order matters. setAuthValue runs with isClicked already true, so it
                    // enables every input and picker. clearAll then empties them. In the reverse
                    // order, setAuthValue would refill the fields with the saved values.
                    setAuthValue();
                    clearAll();
                }
                break;

            //银行卡列表
            case R.id.rl_bank:
                // Dims the whole activity window while the popup is open. mOnDismissListener
                // restores it.
                backgroundAlpha(0.5f);
                View view_bank_level= getActivity().getLayoutInflater().inflate(R.layout.popuwindow_bank, null, false);
                view_bank_level.setFitsSystemWindows(true);
                // The last argument makes the popup focusable, so the back key can dismiss it as
                // well as a row tap.
                popupWindow = new PopupWindow(view_bank_level, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,true);
                // An empty background drawable with outside touch enabled lets a tap outside the
                // popup dismiss it. That dismissal also restores the window alpha.
                popupWindow.setBackgroundDrawable(new BitmapDrawable());
                popupWindow.setOutsideTouchable(true);
                //设置背景
                popupWindow.setOnDismissListener(mOnDismissListener);
                // The popup is shown first and its rows are wired right after. Both happen in the
                // same click handler, before any row can be tapped.
                popupWindow.showAsDropDown(v);
                initPopupView_bank(view_bank_level);
                break;

            //身份选择列表
            case R.id.rl_level:
                backgroundAlpha(0.5f);
                View view_level= getActivity().getLayoutInflater().inflate(R.layout.popuwindow_level, null, false);
                view_level.setFitsSystemWindows(true);
                popupWindow = new PopupWindow(view_level, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,true);
                popupWindow.setBackgroundDrawable(new BitmapDrawable());
                popupWindow.setOutsideTouchable(true);
                //设置背景
                popupWindow.setOnDismissListener(mOnDismissListener);

                popupWindow.showAsDropDown(v);
                initPopupView(view_level);
                break;

            //选择图片
            case R.id.imageview_auth_one:
                    index = 0;
                    Log.d("devtag","devtag list imageview_auth_one");
                    selectPhoto();
                break;
            case R.id.imageview_auth_two:
                    index = 1;
                    Log.d("devtag","devtag list imageview_auth_two");
                    selectPhoto();
                break;


            // Each bank row shows the bank's name, stores its code in bankStr for SendAuth, and
            // dismisses the popup, which brings the window alpha back to 1.0.
            case R.id.bank_yz:
                textview_switch_band_level.setText("中国邮政银行");
                bankStr = "13";
                popupWindow.dismiss();
                break;
            // The bank codes "1" to "13" sent as bankname are the same codes setAuthValue turns
            // back into names.
            case R.id.bank_ny:
                textview_switch_band_level.setText("中国农业银行");
                bankStr = "2";
                popupWindow.dismiss();
                break;
            case R.id.bank_gs:
                textview_switch_band_level.setText("中国工商银行");
                bankStr = "1";
                popupWindow.dismiss();
                break;
            case R.id.bank_js:
                textview_switch_band_level.setText("中国建设银行");
                bankStr = "3";
                popupWindow.dismiss();
                break;
            case R.id.bank_jt:
                textview_switch_band_level.setText("中国交通银行");
                bankStr = "5";
                popupWindow.dismiss();
                break;
            case R.id.bank_zs:
                textview_switch_band_level.setText("中国招商银行");
                bankStr= "6";
                popupWindow.dismiss();
                break;
            case R.id.bank_china:
                textview_switch_band_level.setText("中国银行");
                bankStr= "4";
                popupWindow.dismiss();
                break;
            case R.id.bank_pf:
                textview_switch_band_level.setText("中国浦发发展银行");
                bankStr= "8";
                popupWindow.dismiss();
                break;
            case R.id.bank_xy:
                textview_switch_band_level.setText("兴业银行");
                bankStr= "12";
                popupWindow.dismiss();
                break;
            case R.id.bank_ms:
                textview_switch_band_level.setText("民生银行");
                bankStr= "9";
                popupWindow.dismiss();
                break;
            case R.id.bank_gd:
                textview_switch_band_level.setText("光大银行");
                bankStr= "10";
                popupWindow.dismiss();
                break;
            case R.id.bank_zx:
                textview_switch_band_level.setText("中信银行");
                bankStr= "7";
                popupWindow.dismiss();
                break;
            case R.id.bank_gdfz:
                textview_switch_band_level.setText("广东发展银行");
                bankStr= "11";
                popupWindow.dismiss();
                break;

            // Level rows work like the bank rows, storing codes 17, 18, 19 or 33 in shenqinLevel.
            // setAuthValue maps these same codes back to names.
            case R.id.rl_buyer_level:
                textview_switch_level.setText("认证买家");
                shenqinLevel="17";
                popupWindow.dismiss();
                break;
            case R.id.rl_seller_level:
                textview_switch_level.setText("卖家认证");
                shenqinLevel="18";
                popupWindow.dismiss();
                break;
            case R.id.rl_shoper_level:
                textview_switch_level.setText("认证大店长");
                shenqinLevel="19";
                popupWindow.dismiss();
                break;

            case R.id.rl_formally_level:
                textview_switch_level.setText("正式社员");
                shenqinLevel="33";
                popupWindow.dismiss();
                break;
        }
    }

    /**
     * Checks fields in a fixed order and shows a toast for the first one found empty. The order is
     * name, ID number, address, phone, bank number, then both pictures. Only an exact empty string
     * fails, so a field holding spaces passes. Only when all checks pass does the upload start;
     * the form post follows it through the handler.
     */
    private void SendCheck() {
        if ("".equals(runningman_edittext_one.getText().toString())) {
            Toast.makeText(getActivity(), "请填写姓名", Toast.LENGTH_SHORT).show();
        } else if ("".equals(runningman_edittext_two.getText().toString())) {
            Toast.makeText(getActivity(), "请填写身份证号码", Toast.LENGTH_SHORT).show();
        } else if ("".equals(runningman_edittext_three.getText().toString())) {
            Toast.makeText(getActivity(), "请填写地址", Toast.LENGTH_SHORT).show();
        } else if ("".equals(runningman_edittext_four.getText().toString())) {
            Toast.makeText(getActivity(), "请填写电话", Toast.LENGTH_SHORT).show();
        } else if ("".equals(runningman_edittext_five.getText().toString())) {
            Toast.makeText(getActivity(), "请填写银行号码", Toast.LENGTH_SHORT).show();
        } else if (pngStr == null || "".equals(pngStr) || pngStr_two == null || "".equals(pngStr_two)) {
            Toast.makeText(getActivity(), "请选择上传图片", Toast.LENGTH_SHORT).show();
        } else {
            upLoadPic();
        }
    }

    //设置身份
    private void initPopupView(View view) {
        // Called on each open of the level popup, since each open inflates new row views that need
        // the listener again.
        rl_buyer_level=(RelativeLayout)view.findViewById(R.id.rl_buyer_level);
        rl_seller_level=(RelativeLayout)view.findViewById(R.id.rl_seller_level);
        rl_shoper_level=(RelativeLayout)view.findViewById(R.id.rl_shoper_level);
        rl_formally_level=(RelativeLayout)view.findViewById(R.id.rl_formally_level);

        rl_buyer_level.setOnClickListener(this);
        rl_seller_level.setOnClickListener(this);
        rl_shoper_level.setOnClickListener(this);
        rl_formally_level.setOnClickListener(this);
    }

    //设置银行
    private void initPopupView_bank(View view) {
        // Same as the level popup: every open inflates fresh bank rows, and all thirteen are bound
        // to onClick here.
        bank_yz=(TextView)view.findViewById(R.id.bank_yz);
        bank_ny=(TextView)view.findViewById(R.id.bank_ny);
        bank_gs=(TextView)view.findViewById(R.id.bank_gs);
        bank_js=(TextView)view.findViewById(R.id.bank_js);
        bank_jt=(TextView)view.findViewById(R.id.bank_jt);
        bank_zs=(TextView)view.findViewById(R.id.bank_zs);
        bank_china=(TextView)view.findViewById(R.id.bank_china);
        bank_pf=(TextView)view.findViewById(R.id.bank_pf);
        bank_xy=(TextView)view.findViewById(R.id.bank_xy);
        bank_gd=(TextView)view.findViewById(R.id.bank_gd);
        bank_ms=(TextView)view.findViewById(R.id.bank_ms);
        bank_zx=(TextView)view.findViewById(R.id.bank_zx);
        bank_gdfz=(TextView)view.findViewById(R.id.bank_gdfz);

        bank_xy.setOnClickListener(this);
        bank_gd.setOnClickListener(this);
        bank_zx.setOnClickListener(this);
        bank_gdfz.setOnClickListener(this);
        bank_ms.setOnClickListener(this);
        bank_yz.setOnClickListener(this);
        bank_ny.setOnClickListener(this);
        bank_gs.setOnClickListener(this);
        bank_js.setOnClickListener(this);
        bank_jt.setOnClickListener(this);
        bank_zs.setOnClickListener(this);
        bank_china.setOnClickListener(this);
        bank_pf.setOnClickListener(this);
    }

    /**
     * Runs on every dismissal, whether from a row tap, an outside touch or the back key, so the
     * dimming never outlasts the popup.
     */
    PopupWindow.OnDismissListener mOnDismissListener=new PopupWindow.OnDismissListener()
    {
        @Override
        public void onDismiss()
        {
            backgroundAlpha(1.0f);
        }
    };

    /**
     * Changes the activity window's alpha attribute, which fades the whole screen behind the
     * popup. The value must be written back with setAttributes to take effect.
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getActivity().getWindow().setAttributes(lp);
    }

    @Override
    public View buildView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with attachToRoot false. The container supplies layout parameters only.
        View rootView = inflater.inflate(R.layout.fragment_auth_layout, container, false);
        return rootView;
    }

    /**
     * No setup here; views are bound and data requested in onCreateView.
     */
    @Override
    public void init() {

    }

    /**
     * The network callbacks drive the submit and refresh chain through these messages, and the
     * view updates for each step happen in handleMessage.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case UPDATA_OK:
                    SendAuth();
                    break;
                case SEND_OK:
                    // The form was accepted. The button returns to 编辑 and the record is fetched
                    // again, so the screen shows what the server now holds.
                    textview_flag.setText("编辑");
                    isClicked = false;
                    GetAuth();
                    break;
                case GET_OK:
                    // A record arrived. With isClicked false, setAuthValue draws it with every
                    // input and picker disabled.
                    isClicked = false;
                    textview_flag.setText("编辑");
                    LogM.LOGI("devtag", "devtag SendAuth GET_OK =");
                    setAuthValue();
                    break;

                default:
                    break;

            }
        }
    };

    /**
     * Empties the form for a new entry and shows the dropdown arrows again. Because pngStr and
     * pngStr_two become "", SendCheck demands two newly chosen pictures before it will upload.
     */
    private void clearAll () {
        LogM.LOGI("devtag", "devtag clearall ");
        textview_switch_band_level.setText("");
        textview_switch_level.setText("");
        get_shenqinLevel = "";
        get_bankStr = "";
        image_down.setVisibility(View.VISIBLE);
        image_down_band.setVisibility(View.VISIBLE);
        pngUrl_one = "";
        pngStr = "";
        pngStr_two = "";
        runningman_edittext_one.setText("");
        runningman_edittext_two.setText("");
        runningman_edittext_three.setText("");
        runningman_edittext_four.setText("");
        runningman_edittext_five.setText("");
        ImageLoader.getInstance().displayImage("drawable://" + R.drawable.auth_card_front,imageview_auth_one);
        ImageLoader.getInstance().displayImage("drawable://" + R.drawable.auth_card_back,imageview_auth_two);

    }

    /**
     * Fills the form from the fetched get_ values and sets each control's state from isClicked.
     */
    private void setAuthValue() {
        LogM.LOGI("devtag","devtag SendAuth setAuthValue =");
        // Maps the level code to a label. A code outside 17, 18, 19 and 33 leaves get_shenqinLevel
        // as it was: null before any match, or the label from an earlier call.
        if (get_level.equals("33")) {
            get_shenqinLevel = "正式社员";
        } else if (get_level.equals("17")) {
            get_shenqinLevel = "认证买家";
        } else if (get_level.equals("18")) {
            get_shenqinLevel = "认证卖家";
        } else if (get_level.equals("19")) {
            get_shenqinLevel = "认证大店长";
        }

        // Bank code to name. For example, a record with bankname "6" shows 中国招商银行. An unmatched
        // code leaves get_bankStr unchanged, just as for the level.
        if(get_bankname.equals("1")){
            get_bankStr = "中国工商银行";
        }else if(get_bankname.equals("2")){
            get_bankStr = "中国农业银行";
        }else if(get_bankname.equals("3")){
            get_bankStr = "中国建设银行";
        }else if(get_bankname.equals("4")){
            get_bankStr = "中国银行";
        }else if(get_bankname.equals("5")){
            get_bankStr = "中国交通银行";
        }else if(get_bankname.equals("6")){
            get_bankStr = "中国招商银行";
        }else if(get_bankname.equals("7")){
            get_bankStr = "中信银行";
        }else if(get_bankname.equals("8")){
            get_bankStr = "上海浦东发展银行";
        }else if(get_bankname.equals("9")){
            get_bankStr = "民生银行";
        }else if(get_bankname.equals("10")){
            get_bankStr = "光大银行";
        }else if(get_bankname.equals("11")){
            get_bankStr = "广东发展银行";
        }else if(get_bankname.equals("12")){
            get_bankStr = "兴业银行";
        }else if(get_bankname.equals("13")){
            get_bankStr = "中国邮政银行";
        }

        textview_switch_band_level.setText(get_bankStr);
        textview_switch_level.setText(get_shenqinLevel);
        // Hides the dropdown arrows while a record is drawn; clearAll shows them again for
        // editing.
        image_down.setVisibility(View.INVISIBLE);
        image_down_band.setVisibility(View.INVISIBLE);

        runningman_edittext_one.setText(get_name);
        runningman_edittext_two.setText(get_cardid);
        runningman_edittext_three.setText(get_address);
        runningman_edittext_four.setText(get_mobile);
        runningman_edittext_five.setText(get_bankid);

        // The EditTexts are enabled or disabled, while the rows and images only change
        // clickability. With clickability off, the popups and the picture picker cannot open.
        if(isClicked){
            textview_switch_band_level.setClickable(true);
            textview_switch_level.setClickable(true);
            rl_level.setClickable(true);
            rl_bank.setClickable(true);

            runningman_edittext_one.setEnabled(true);
            runningman_edittext_two.setEnabled(true);
            runningman_edittext_three.setEnabled(true);
            runningman_edittext_four.setEnabled(true);
            runningman_edittext_five.setEnabled(true);

            imageview_auth_one.setClickable(true);
            imageview_auth_two.setClickable(true);
        }else{
            textview_switch_band_level.setClickable(false);
            textview_switch_level.setClickable(false);
            rl_level.setClickable(false);
            rl_bank.setClickable(false);
            imageview_auth_one.setClickable(false);
            imageview_auth_two.setClickable(false);

            runningman_edittext_one.setEnabled(false);
            runningman_edittext_two.setEnabled(false);
            runningman_edittext_three.setEnabled(false);
            runningman_edittext_four.setEnabled(false);
            runningman_edittext_five.setEnabled(false);
        }

        // Loads the saved front and back pictures from the fetched URLs into the two image slots.
        ImageFrame.with(getActivity()).displayImage(get_face, imageview_auth_one);
        ImageFrame.with(getActivity()).displayImage(get_opposite, imageview_auth_two);



        // Hidden in both states.
        comfirm_tobe_runningman.setVisibility(View.GONE);
    }



    //实名认证提交信息
    private void SendAuth() {
        // Posts the form to AUTH_DATA. The text values are read from the EditTexts at send time,
        // bank and level come from the last popup picks, and the picture fields are the URLs from
        // the upload step.
        RequestParams params = LocalApplication.getInstance().getParams_2();
        String url = Constants.AUTH_DATA;
        params.addBodyParameter("name", runningman_edittext_one.getText().toString());
        params.addBodyParameter("cardid", runningman_edittext_two.getText().toString());
        params.addBodyParameter("address", runningman_edittext_three.getText().toString());
        params.addBodyParameter("mobile", runningman_edittext_four.getText().toString());
        params.addBodyParameter("bankname", bankStr);
        params.addBodyParameter("face", pngUrl_one);
        params.addBodyParameter("opposite", pngUrl_two);
        params.addBodyParameter("bankid", runningman_edittext_five.getText().toString());
        params.addBodyParameter("level", shenqinLevel);
        LogM.LOGI("devtag","devtag SendAuth pngUrl_one ="+pngUrl_one);
        LogM.LOGI("devtag","devtag SendAuth pngStr_two ="+pngStr_two);
        LogM.LOGI("devtag","devtag SendAuth name ="+runningman_edittext_one.getText().toString());
        LogM.LOGI("devtag","devtag SendAuth cardid ="+runningman_edittext_two.getText().toString());
        LogM.LOGI("devtag","devtag SendAuth address ="+runningman_edittext_three.getText().toString());
        LogM.LOGI("devtag","devtag SendAuth mobile ="+runningman_edittext_four.getText().toString());
        LogM.LOGI("devtag","devtag SendAuth bankname ="+bankStr);
        LogM.LOGI("devtag","devtag SendAuth bankid ="+runningman_edittext_five.getText().toString());
        LogM.LOGI("devtag","devtag SendAuth level ="+shenqinLevel);
        XutilsHttpHelper.getInstance().send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {

            @Override
            public void onStart() {
                super.onStart();
                rl_progress_layout.setVisibility(View.VISIBLE);
            }
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // 这里就是请求结束的时候
                rl_progress_layout.setVisibility(View.GONE);
                String jsonstring = responseInfo.result;
                LogM.LOGV("devtag", "devtag SendAuth jsonstring =  " + jsonstring);
                try {
                    JSONObject result = new JSONObject(jsonstring);
                    // The status value is not used, but getString throws when the key is missing.
                    // That skips both the SEND_OK message and the toast.
                    result.getString("status");
                    String info = result.getString("info");
                    String code = result.getString("code");
                    // Only code "0" moves the flow on. Any other code leaves the form in editing
                    // state with its inputs intact.
                    if (code.equals("0")) {
                        handler.sendEmptyMessage(SEND_OK);
                    }
                    // The server's info text is shown whether or not the code was "0", so a
                    // rejection reason reaches the user.
                    Toast.makeText(mContext, info, Toast.LENGTH_LONG).show();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }


            @Override
            public void onFailure(HttpException error, String msg) {
                // On a network failure only the progress overlay is hidden. The form stays as
                // entered, so another tap on 提交审核 retries from the upload.
                rl_progress_layout.setVisibility(View.GONE);
                Log.d("devtag", "devtag SendAuth onFailure jsonstring e =  " + error.toString());
            }

        });
    }


    //实名认证获取信息
    private void GetAuth() {
        // Fetches the saved record from GET_AUTH_DATA with the base parameters only. It runs once
        // on creation and again after each accepted submit.
        RequestParams params = LocalApplication.getInstance().getParams_2();
        String url = Constants.GET_AUTH_DATA;

        XutilsHttpHelper.getInstance().send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {

            @Override
            public void onStart() {
                super.onStart();
                rl_progress_layout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // 这里就是请求结束的时候
                rl_progress_layout.setVisibility(View.GONE);
                String jsonstring = responseInfo.result;
                LogM.LOGV("devtag", "devtag GetAuth jsonstring =  " + jsonstring);
                try {
                    JSONObject result = new JSONObject(jsonstring);
                    result.getString("status");
                    result.getString("info");
                    String code = result.getString("code");
                    // With any code other than "0" nothing else happens, and the form keeps
                    // whatever it showed before.
                    if (code.equals("0")) {
                        LogM.LOGV("devtag", "devtag GetAuth jsonstring = 111 ");
                        JSONObject data = result.getJSONObject("data");

                        // All nine keys are required. If one is missing, getString throws before
                        // GET_OK is sent, and the fields already assigned keep the new values
                        // without being drawn.
                        get_name = data.getString("name");
                        get_cardid = data.getString("cardid");
                        get_address = data.getString("address");
                        get_mobile = data.getString("mobile");
                        get_bankname = data.getString("bankname");
                        get_bankid = data.getString("bankid");
                        get_level = data.getString("level");
                        get_face = data.getString("face");
                        get_opposite = data.getString("opposite");
                        LogM.LOGV("devtag", "devtag GetAuth jsonstring = 222 ");
                        handler.sendEmptyMessage(GET_OK);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(HttpException error, String msg) {
                // Failure only hides the overlay and logs; no message reaches the handler.
                rl_progress_layout.setVisibility(View.GONE);
                Log.d("devtag", "devtag GetAuth onFailure jsonstring e =  " + error.toString());
            }

        });
    }





    //上传图片
    private void upLoadPic() {
        // Uploads both local pictures in one multipart request, keyed Filename1 for the front and
        // Filename2 for the back. The form post happens only after this succeeds.
        RequestParams params = LocalApplication.getInstance().getParams_2();
        File imageFile1=new File(pngStr);
        File imageFile2=new File(pngStr_two);
        params.addBodyParameter("Filename1",imageFile1);
        params.addBodyParameter("Filename2",imageFile2);

        String url = Constants.UPDATA_PNG;
        XutilsHttpHelper.getInstance().send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                rl_progress_layout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                rl_progress_layout.setVisibility(View.GONE);
                LogM.LOGI("devtag", "devtag upLoadPic onFailure");
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // 这里就是请求结束的时候
                rl_progress_layout.setVisibility(View.GONE);

                LogM.LOGI("devtag", "devtag upLoadPic auth 上传返回值" + responseInfo.result);
                try {
                    JSONObject result = new JSONObject(responseInfo.result);
                    // optString returns "" for a missing key, so a response without code simply
                    // fails the "0" test rather than throwing.
                    String status_code = result.optString("code");
                    String status_info = result.optString("info");

                    JSONArray data;
                    if ("0".equals(status_code)){
                        // When the code is "0", the response must carry a data array with at least
                        // two entries. A missing array, or fewer than two entries, throws
                        // JSONException, so UPDATA_OK is never sent.
                        data = result.getJSONArray("data");
                        // The array order follows the upload keys: entry 0 is the front URL and
                        // entry 1 the back URL.
                        pngUrl_one =  data.get(0).toString();
                        pngUrl_two = data.get(1).toString();
                        handler.sendEmptyMessage(UPDATA_OK);
                    }
                    // Shows the server's info text for both success and rejection. With a missing
                    // info key it shows an empty toast.
                    Toast.makeText(mContext, status_info, Toast.LENGTH_SHORT).show();

                } catch (JSONException e) {
                    e.printStackTrace();
                    // A reply that is not valid JSON, or lacks the expected array, ends the submit
                    // here with a failure toast.
                    Toast.makeText(mContext, "图片上传失败！", Toast.LENGTH_SHORT).show();
                }
            }

        });

    }





    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }



}
