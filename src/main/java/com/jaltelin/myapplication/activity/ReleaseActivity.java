/*
 * Presents the release menu: tapping the background or the close icon dismisses it, one icon opens
 * an image picker for a single cropped photo, another uploads the picked photo, and two icons open
 * ReleaseInfoActivity when isLogin() is true. selectPhoto hands a fresh path list to the picker,
 * onActivityResult stores the returned paths in path, and updatapng reads path to build the
 * upload. If upload is tapped before any photo is picked, path is null and the POST carries only
 * the shared parameters.
 */
package com.jaltelin.myapplication.activity;

import com.jaltelin.myapplication.config.Constants;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.jaltelin.myapplication.R;
import com.jaltelin.myapplication.application.LocalApplication;
import com.jaltelin.myapplication.util.GlideLoader;
import com.jaltelin.myapplication.util.LogM;
import com.jaltelin.myapplication.util.XutilsHttpHelper;
import com.yancy.imageselector.ImageConfig;
import com.yancy.imageselector.ImageSelector;
import com.yancy.imageselector.ImageSelectorActivity;

import java.io.File;
import java.util.ArrayList;

public class ReleaseActivity extends BaseActivity implements View.OnClickListener{
    /**
     * Holds the most recently created instance so other code can reach this screen; it is set in
     * onCreate and cleared in onDestroy.
     */
    public static ReleaseActivity instance;
    private RelativeLayout parent;
    private ImageView release_order_Iv,release_group_Iv,post_circle_Iv,release_close;
    /**
     * Local file paths of the picked photos; null until selectPhoto runs, then replaced by the
     * list the picker returns.
     */
    private ArrayList<String> path;
    private ImageView release_school_market_Iv;
    @Override
    public int buildView() {
        return R.layout.activity_release_layout;
    }

    @Override
    public void init() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        instance=this;
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the static only if it still points at this activity, so a newer instance created
        // before this one is destroyed is not lost.
        if (instance == this) {
            instance = null;
        }
    }

    private void initView() {
        parent = (RelativeLayout) findViewById(R.id.parent);
        release_order_Iv = (ImageView) findViewById(R.id.release_order_Iv);
        release_group_Iv = (ImageView) findViewById(R.id.release_group_Iv);
        post_circle_Iv = (ImageView) findViewById(R.id.post_circle_Iv);
        release_close = (ImageView) findViewById(R.id.release_close);
        release_school_market_Iv=(ImageView) findViewById(R.id.release_school_market_Iv);
        parent.setOnClickListener(this);
        release_order_Iv.setOnClickListener(this);
        release_group_Iv.setOnClickListener(this);
        post_circle_Iv.setOnClickListener(this);
        release_school_market_Iv.setOnClickListener(this);
        release_close.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.parent:
                // Tapping outside the icons dismisses the menu.
                finish();
                break;
            case R.id.release_order_Iv:
                selectPhoto();// 图片选择
                break;
            case R.id.release_group_Iv:// 图片上传
                updatapng();
                break;
            case R.id.post_circle_Iv: // 判断是否已登陆
                // Nothing happens here when isLogin() returns false.
                if (isLogin()) {
                    Intent intent = new Intent(this, ReleaseInfoActivity.class);
                    // This menu is finished before the info screen starts, so going back from it
                    // does not return to the menu.
                    finish();
                    startActivity(intent);
                }
                break;
            case R.id.release_school_market_Iv: // 判断是否已登陆
                if (isLogin()) {
                    Intent intent = new Intent(this, ReleaseInfoActivity.class);
                    finish();
                    startActivity(intent);
                }
                break;
            case R.id.release_close:
                finish();
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d("chengtao", "chengtao realser list onActivityResult = ");
        // Only results returned under the selector's request code with RESULT_OK and non-null
        // data are read.
        if (requestCode == ImageSelector.IMAGE_REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    // Replaces the list passed to the selector with the paths it returned in its
                    // result extra.
                    path = data.getStringArrayListExtra(ImageSelectorActivity.EXTRA_RESULT);
                    int num = path.size();

                    Log.d("chengtao", "chengtao realser list path = " + path);
                    Log.d("chengtao", "chengtao realser list path.get(0) = " + path.get(0));

                }
            }

        }

    }

    /**
     * Sends the pictures chosen with selectPhoto as multipart parts "filename1", "filename2", ...
     * in one POST.
     */
    private void updatapng() {
        RequestParams params = LocalApplication.getInstance().getParams_2();

        // The null check lets an upload run before any selection; with two paths the parts would
        // be filename1 and filename2.
        for (int i = 0; path != null && i < path.size(); i++) {
            params.addBodyParameter("filename" + (i + 1), new File(path.get(i)));
        }
        String url = Constants.UPDATA_PNG;
        XutilsHttpHelper.getInstance().send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String jsonstring = responseInfo.result;
                // The server's reply is only logged; path is left unchanged.
                LogM.LOGV("chengtao", "chengtao updatapng jsonstring =  " + jsonstring);
            }

            @Override
            public void onFailure(HttpException e, String s) {
                Log.d("chengtao", "chengtao updatapng onFailure jsonstring e =  " + e.toString());
                Log.d("chengtao", "chengtao updatapng onFailure jonFailuresonstring z=  " + s);
            }
        });

    }

    public void selectPhoto() {
        // A new empty list is passed to the picker on every open, so a previous selection is not
        // carried over.
        path = new ArrayList<>();
        ImageConfig imageConfig
                = new ImageConfig.Builder(
                new GlideLoader())
                .steepToolBarColor(getResources().getColor(R.color.blue))
                .titleBgColor(getResources().getColor(R.color.blue))
                .titleSubmitTextColor(getResources().getColor(R.color.white))
                .titleTextColor(getResources().getColor(R.color.white))
                // 开启单选
                .singleSelect()
                // 开启裁剪
                .crop()
                // 最多选择1张
                .mutiSelectMaxSize(1)
                .pathList(path)
                // 拍照后存放的图片路径（会自动创建）
                .filePath("/ImageSelector/Pictures")
                // 开启拍照功能
                .showCamera()
                .build();
        // The picker's result comes back through onActivityResult under
        // ImageSelector.IMAGE_REQUEST_CODE.
        ImageSelector.open(ReleaseActivity.this, imageConfig);
    }


}
