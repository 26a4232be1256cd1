/*
 * Lets a user compose a post: pick a board, write a title and body, optionally pick up to six
 * pictures, and fill ten extra fields when the chosen board is flagged for images. The board
 * choice comes back through onActivityResult as fid and isImg. The picture choice fills pathlist,
 * which the grid adapter and the selector config share. Publishing with pictures compresses them
 * into saveCompressList, uploads them, joins the returned names into pngString and then, through
 * the handler, calls postNote; without pictures postNote runs at once. A successful post sends an
 * ActivityEvent asking for the home fragment and closes the screen.
 */
package com.jaltelin.myapplication.activity;

import com.jaltelin.myapplication.config.Constants;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.jaltelin.myapplication.R;
import com.jaltelin.myapplication.adapter.GridViewSelectPicAdapter;
import com.jaltelin.myapplication.application.LocalApplication;
import com.jaltelin.myapplication.util.ActivityEvent;
import com.jaltelin.myapplication.util.FileUtils;
import com.jaltelin.myapplication.util.GlideLoader;
import com.jaltelin.myapplication.util.LogM;
import com.jaltelin.myapplication.util.PictureUtils;
import com.jaltelin.myapplication.util.TitleBar;
import com.jaltelin.myapplication.util.XutilsHttpHelper;
import com.yancy.imageselector.ImageConfig;
import com.yancy.imageselector.ImageSelector;
import com.yancy.imageselector.ImageSelectorActivity;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReleaseInfoActivity extends BaseActivity {

    /**
     * Original paths of the chosen pictures, at most six because the selector is built with
     * mutiSelectMaxSize(6); its size decides how many filenameN parts updatapng attaches.
     */
    private ArrayList<String> pathlist = new ArrayList<>();
    /**
     * Paths of the compressed copies written by compressImage, in the same order as pathlist, so
     * index i here is the copy of pathlist index i; rebuilt on every publish with pictures.
     */
    private ArrayList<String> saveCompressList = new ArrayList<>();
    private GridViewSelectPicAdapter adapter;
    private RecyclerView recycler_show_pics;
    private ImageView add_pic;
    private EditText edittext_title, edittext_content, edittext_pinming, edittext_dushu, edittext_xiangxing, edittext_rongliang, edittext_shuliang, edittext_riqi,
                        edittext_changjia, edittext_baojia, edittext_feiyong, edittext_wuliu;
    private RelativeLayout rl_select_model, rl_progress_layout;
    private ImageView Iv_close_view;
    private TextView textview_mode_name;
    /**
     * Both come from the board picker's result; fid is sent with every post, and isImg "1" shows
     * the image panel and turns on the stricter checks in postNote.
     */
    private String fid, isImg;
    private TitleBar titleBar;
    private LinearLayout ll_image_info;
    /**
     * Comma-joined picture names from the upload response; nothing in this class clears it, so
     * once set it is sent as batchimgs on any later postNote call too.
     */
    private String pngString;

    /**
     * Message code the handler uses to start postNote after a successful picture upload.
     */
    private static final int UPDATA_PIC_OK = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers the method named ReleaseInfoActivity below as the receiver for ActivityEvent
        // posts, so that method's name must match this string; onDestroy undoes the registration.
        EventBus.getDefault().register(this,"ReleaseInfoActivity", ActivityEvent.class);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        initView();
        initTitlBar();
    }
    private void initView() {
        edittext_feiyong = (EditText) findViewById(R.id.edittext_feiyong);
        edittext_wuliu = (EditText) findViewById(R.id.edittext_wuliu);
        edittext_changjia = (EditText) findViewById(R.id.edittext_changjia);
        edittext_baojia = (EditText) findViewById(R.id.edittext_baojia);
        edittext_shuliang = (EditText) findViewById(R.id.edittext_shuliang);
        edittext_riqi = (EditText) findViewById(R.id.edittext_riqi);
        edittext_xiangxing = (EditText) findViewById(R.id.edittext_xiangxing);
        edittext_rongliang = (EditText) findViewById(R.id.edittext_rongliang);
        edittext_pinming = (EditText) findViewById(R.id.edittext_pinming);
        edittext_dushu = (EditText) findViewById(R.id.edittext_dushu);

        ll_image_info = (LinearLayout) findViewById(R.id.ll_image_info);

        rl_select_model = (RelativeLayout) findViewById(R.id.rl_select_model);
        textview_mode_name = (TextView) findViewById(R.id.textview_mode_name);

        add_pic = (ImageView) findViewById(R.id.add_pic);
        recycler_show_pics = (RecyclerView) findViewById(R.id.recycler_show_pics);
        rl_progress_layout = (RelativeLayout) findViewById(R.id.rl_progress_layout);

        edittext_title = (EditText) findViewById(R.id.edittext_title);
        edittext_content = (EditText) findViewById(R.id.edittext_content);

        // The grid stays hidden until at least one picture is chosen, with add_pic shown in its
        // place.
        recycler_show_pics.setVisibility(View.GONE);
        // Both listeners are this activity, so taps land in onClick and are told apart by view id.
        rl_select_model.setOnClickListener(this);
        add_pic.setOnClickListener(this);
    }

    @Override
    public int buildView() {
        return R.layout.activity_release_info_layout;
    }

    private void initTitlBar() {
        titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setBackgroundColor(Color.parseColor("#F4672C"));
        titleBar.setLeftImageResource(R.drawable.back_icon);
        titleBar.setTitle("发表");
        titleBar.setActionTextColor(Color.parseColor("#ffffff"));
        titleBar.addAction(new TitleBar.TextAction("发布") {
            @Override
            public void performAction(View view) {
                // A board must be chosen first. When pictures are selected, they are uploaded first
                // and postNote runs later from the handler.
                if (textview_mode_name != null && textview_mode_name.getText().toString().equals("选择板块")) {
                    showToast("请先选择版本!");
                    return;
                } else if (pathlist != null && pathlist.size() > 0) {
                    updatapng();
                }else {
                    postNote();
                }
                LogM.LOGI("chengtao","chengtao aaaaaaaaaaaaay");
            }
        });
        titleBar.setTitleColor(Color.WHITE);
        titleBar.setActionTextColor(Color.WHITE);
        titleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ReleaseInfoActivity.this.onBackPressed();
            }
        });
    }

    @Override
    public void init() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this, ActivityEvent.class);
    }

    /**
     * Receives ActivityEvent posts through the name given to register. An updata_pic event reopens
     * the selector with the current pathlist; a delete_pic event hides the grid and the image
     * panel and shows add_pic again, without changing pathlist itself.
     */
    public void ReleaseInfoActivity(ActivityEvent event) {
        if (event.getText() == Constants.eventbus_updata_pic) {
            LogM.LOGI("chengtao", "chengtao pic adapter EventBus ReleaseOrderActivity");

            openSelectorPic();
        } else if (event.getText() == Constants.eventbus_delete_pic){
            add_pic.setVisibility(View.VISIBLE);
            recycler_show_pics.setVisibility(View.GONE);
            ll_image_info.setVisibility(View.GONE);
            LogM.LOGI("chengtao","chengtao image info gone");
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The board picker is started with request code 11, but this branch checks the result
        // code, so SelectModelActivity must finish with result code 11 for its choice to be read.
        // isImg "1" shows the image panel, "0" hides it, and any other value, including null,
        // leaves it as it was.
        if (resultCode == 11) {
            String item_name = data.getStringExtra("item_name");
            fid = data.getStringExtra("fid");
            isImg = data.getStringExtra("isImg");

            textview_mode_name.setText(item_name);
            if (isImg != null && isImg.equals("1")) {
                ll_image_info.setVisibility(View.VISIBLE);
            }else if (isImg != null && isImg.equals("0")) {
                ll_image_info.setVisibility(View.GONE);
            }
        }


        // The image selector answers with its request code and returns the chosen paths in its
        // result extra. pathlist is cleared and refilled in place because the adapter and the
        // selector config hold this same list object. Assigning a new list would leave the adapter
        // showing the old one.
        if (requestCode == ImageSelector.IMAGE_REQUEST_CODE && resultCode == RESULT_OK && data != null) {
//获取选择器返回的数据
            List<String> getPathList = data.getStringArrayListExtra(ImageSelectorActivity.EXTRA_RESULT);
            pathlist.clear();
            pathlist.addAll(getPathList);
            // An empty result leaves add_pic and the grid as they were; only a non-empty list
            // swaps them.
            if(pathlist.size() != 0) {
                add_pic.setVisibility(View.GONE);
                recycler_show_pics.setVisibility(View.VISIBLE);
            }
            // adapter is only created in initImageSelect, which runs on the add_pic tap that opens
            // the selector.
            adapter.notifyDataSetChanged();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.rl_select_model:
                Intent intent_info = new Intent();
                intent_info.setClass(ReleaseInfoActivity.this, SelectModelActivity.class);
                // The answer is handled by the resultCode == 11 branch of onActivityResult.
                startActivityForResult(intent_info, 11);
                break;
            case R.id.add_pic:
                initImageSelect();
                break;
        }
    }

    /**
     * Opens the selector and builds a three-column grid adapter over pathlist at the same tap. The
     * adapter is made anew on each add_pic tap but is always bound to the same list object. The
     * selector's answer arrives later in onActivityResult.
     */
    private void initImageSelect() {
        openSelectorPic();

        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        recycler_show_pics.setLayoutManager(gridLayoutManager);
        BitmapFactory.decodeResource(getResources(), R.drawable.add_picture_icon);
        adapter = new GridViewSelectPicAdapter(ReleaseInfoActivity.this, pathlist, false);
        recycler_show_pics.setAdapter(adapter);
    }

    /**
     * Builds a fresh selector config each time: up to six pictures, camera allowed, captures
     * stored under /ImageSelector/Pictures. The current pathlist is passed in through pathList.
     */
    private void openSelectorPic() {
        ImageConfig imageConfig
                = new ImageConfig.Builder(
                new GlideLoader())
                .steepToolBarColor(getResources().getColor(R.color.blue))
                .titleBgColor(getResources().getColor(R.color.blue))
                .titleSubmitTextColor(getResources().getColor(R.color.white))
                .titleTextColor(getResources().getColor(R.color.white))
                .mutiSelectMaxSize(6)
                .pathList(pathlist)
                .filePath("/ImageSelector/Pictures")
                .showCamera()
                .build();

        ImageSelector.open(ReleaseInfoActivity.this, imageConfig);
    }

    /**
     * Uploads the selected pictures as one multipart POST to Constants.UPDATA_PNG; on code "0" the
     * returned names become pngString and the post follows.
     */
    private void updatapng() {
        int length = pathlist.size();
        RequestParams params = LocalApplication.getInstance().getParams_2();

        try {
            // Compression runs synchronously inside the publish tap, before the request is built;
            // an IOException from it shows a failure toast and nothing is sent.
            compressImage(pathlist);
            LogM.LOGI("chengtao", "chengtao selector length" + length);
            LogM.LOGI("chengtao", "chengtao selector saveCompressList" + saveCompressList);
            // cases fall through so every image up to the count gets attached
            switch (length) {
                case 6:
                    String path5 = saveCompressList.get(5);
                    params.addBodyParameter("filename5", new File(path5));
                case 5:
                    String path4 = saveCompressList.get(4);
                    params.addBodyParameter("filename4", new File(path4));
                case 4:
                    String path3 = saveCompressList.get(3);
                    params.addBodyParameter("filename3", new File(path3));
                case 3:
                    String path2 = saveCompressList.get(2);
                    params.addBodyParameter("filename2", new File(path2));
                case 2:
                    String path1 = saveCompressList.get(1);
                    params.addBodyParameter("filename1", new File(path1));
                case 1:
                    String path0 = saveCompressList.get(0);
                    params.addBodyParameter("filename0", new File(path0));
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
            showToast("图片上传失败！");
            return;
        }
        String url = Constants.UPDATA_PNG;
        XutilsHttpHelper.getInstance().send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();

                // The progress overlay covers the form until the success or failure callback hides
                // it.
                rl_progress_layout.setVisibility(View.VISIBLE);

            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                rl_progress_layout.setVisibility(View.GONE);
                String jsonstring = responseInfo.result;
                LogM.LOGV("chengtao", "chengtao updatapng jsonstring =  " + jsonstring);
                try {
                    JSONObject jo = new JSONObject(jsonstring);
                    jo.getString("status");
                    String info = jo.getString("info");
                    String errCode = jo.getString("code");

                    // Code "-1" shows a failure toast and "0" stores the names. The server's info
                    // text is toasted after either branch and for any other code as well.
                    if (errCode.equals("-1")) {

                        showToast("图片上传失败！");

                    } else if (errCode.equals("0")) {
                        // Example: data ["a.png","b.png","c.png"] gives pngString
                        // "a.png,b.png,c.png". An empty array gives "", which postNote treats as
                        // no pictures.
                        StringBuffer sb = new StringBuffer();
                        JSONArray ja = jo.getJSONArray("data");
                        int count = ja.length();
                        for (int i = 0; i < count; i++) {
                            sb.append(ja.get(i).toString());
                            if (i != count - 1) {
                                sb.append(",");
                            }
                        }
                        pngString = sb.toString();
                        LogM.LOGV("chengtao", "chengtao updatapng png sb.toString() =  " + sb.toString());
                        // postNote is reached only through this message, so a failed or unreadable
                        // upload response never leads to a post.
                        handler.sendEmptyMessage(UPDATA_PIC_OK);
                    }
                    showToast(info);
                } catch (JSONException e) {
                    // A response that is not the expected JSON is only logged; the overlay is
                    // already hidden and no post is made.
                    e.printStackTrace();
                }
            }
            @Override
            public void onFailure(HttpException e, String s) {
                // On a network failure only the overlay is hidden and the error logged; the user
                // sees no toast and the post is not sent.
                rl_progress_layout.setVisibility(View.GONE);
                Log.d("chengtao", "chengtao updatapng onFailure jsonstring e =  " + e.toString());

            }
        });
    }
    /**
     * A Handler made with no looper argument is bound to the thread that creates it, here the one
     * constructing the activity, so handleMessage runs there. Only UPDATA_PIC_OK is acted on, and
     * it starts postNote.
     */
    private Handler handler =new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case UPDATA_PIC_OK:
                    LogM.LOGI("chengtao","chengtao selector handler  updata ok ");
                    postNote();
                    break;
            }
        }
    };

    /**
     * Sends the post to Constants.POST_NOTE with fid, title and content, adding batchimgs only
     * when pngString is non-empty; title and content are sent even when blank.
     */
    private void postNote(){
        RequestParams params = LocalApplication.getInstance().getParams_2();
        params.addBodyParameter("fid", fid);
        params.addBodyParameter("title", edittext_title.getText().toString());
        params.addBodyParameter("content", edittext_content.getText().toString());
        if (pngString != null && !pngString.equals("")) {
            params.addBodyParameter("batchimgs", pngString);
        }
        // For boards with isImg "1", uploaded pictures and all ten extra fields are required, and
        // either gap stops with a toast before any request. Other boards skip these checks and
        // send none of the ten fields.
        if (isImg != null && isImg.equals("1")) {
            if (pngString == null || "".equals(pngString)) {
                showToast("请选择上传图片");
                return;
            } else if (edittext_pinming.getText().toString().equals("") ||
                    edittext_dushu.getText().toString().equals("") ||
                    edittext_xiangxing.getText().toString().equals("") ||
                    edittext_rongliang.getText().toString().equals("") ||
                    edittext_shuliang.getText().toString().equals("") ||
                    edittext_riqi.getText().toString().equals("") ||
                    edittext_changjia.getText().toString().equals("") ||
                    edittext_baojia.getText().toString().equals("") ||
                    edittext_feiyong.getText().toString().equals("") ||
                    edittext_wuliu.getText().toString().equals("")) {
                showToast("请将信息填写完整");
                return;
            }
            params.addBodyParameter("p_name", edittext_pinming.getText().toString());
            params.addBodyParameter("d_shu", edittext_dushu.getText().toString());
            params.addBodyParameter("x_xing", edittext_xiangxing.getText().toString());
            params.addBodyParameter("r_liang", edittext_rongliang.getText().toString());
            params.addBodyParameter("s_liang", edittext_shuliang.getText().toString());
            params.addBodyParameter("s_date", edittext_riqi.getText().toString());
            params.addBodyParameter("s_jia", edittext_changjia.getText().toString());
            params.addBodyParameter("m_jia", edittext_baojia.getText().toString());
            params.addBodyParameter("f_ming", edittext_feiyong.getText().toString());
            params.addBodyParameter("w_jie", edittext_wuliu.getText().toString());
        }
        String url = Constants.POST_NOTE;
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
                LogM.LOGV("chengtao", "chengtao postNote jsonstring =  " + jsonstring);
                try {
                    JSONObject jo = new JSONObject(jsonstring);
                    jo.getString("status");
                    String info = jo.getString("info");
                    String errCode = jo.getString("code");

                    // Code "-1" leads only to the info toast. Code "0" posts
                    // eventbus_go_to_homefragment and finishes this screen, and info is still
                    // toasted after finish.
                    if (errCode.equals("-1")) {

                    } else if (errCode.equals("0")) {
                        EventBus.getDefault().post(new ActivityEvent(Constants.eventbus_go_to_homefragment));
                        finish();
                    }
                    showToast(info);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onFailure(HttpException e, String s) {
                rl_progress_layout.setVisibility(View.GONE);
                Log.d("chengtao", "chengtao postNote onFailure jsonstring e =  " + e.toString());

            }
        });

    }

    /**
     * Makes a smaller copy of each selected picture: PictureUtils.compressImage with 1000, then
     * imageZoom with the 220.0 target, then FileUtils.saveImage, whose returned path is stored. An
     * IOException ends the loop early and propagates to updatapng.
     */
    private void compressImage(ArrayList<String> list) throws IOException {

        Bitmap bm;
        Bitmap newBitmap ;
        double target = 220.0;
        // Cleared first so that its indexes line up with pathlist when updatapng reads them by
        // position.
        saveCompressList.clear();
        for (int i = 0; i < pathlist.size(); i++) {
            bm = PictureUtils.compressImage(pathlist.get(i), 1000);
            newBitmap = PictureUtils.imageZoom(bm, target);

            String path = FileUtils.saveImage(newBitmap);
            saveCompressList.add(path);
        }
    }
}
