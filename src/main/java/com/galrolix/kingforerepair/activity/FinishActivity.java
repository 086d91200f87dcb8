/*
 * Shows the full record of one finished repair order. onCreate binds the views, then loadDetails
 * sends the stored owner ID to the server and parses the reply into details. The network callback
 * never touches views itself: it posts a code to handler, which dismisses the loading dialog and
 * then either calls fillDetails or shows a failure toast. fillDetails copies the record into the
 * text views, tag labels, voice button and horizontal image strip. Tapping an image opens
 * ImagePreviewActivity with the same imagePaths list, and tapping the phone number asks for the
 * call permission and, once it is granted, opens the dialer.
 */
package com.galrolix.kingforerepair.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;
import com.galrolix.hplib.ui.ToolbarManager;
import com.galrolix.hplib.base.BaseActivity;
import com.galrolix.hplib.util.JsonUtils;
import com.galrolix.hplib.util.ToastUtils;
import com.galrolix.kingforerepair.R;
import com.galrolix.kingforerepair.adapter.CheckImageAdapter;
import com.galrolix.kingforerepair.bean.PersonalDetailsBean;
import com.galrolix.kingforerepair.util.PrefsUtil;
import com.galrolix.kingforerepair.view.AudioPlayWindow;
import com.galrolix.kingforerepair.view.AudioPlayer;
import com.galrolix.kingforerepair.view.LoadingDialog;

import java.io.IOException;
import java.util.ArrayList;

import me.imid.swipebacklayout.lib.app.SwipeBackActivityHelper;

import okhttp3.Call;

public class FinishActivity extends BaseActivity {

    ToolbarManager titleBar;

    //标签
    private TextView labelMain;
    private TextView labelSub;
    private TextView labelExtra;

    // 申请人信息
    private TextView nameText;
    private TextView phoneText;
    private TextView regionText;
    private TextView noteText;
    private TextView sendTimeText;
    private TextView orderNumText;
    private TextView orderTimeText;
    private TextView goHomeTimeText;
    private TextView finishTimeText;
    private TextView typeText;

    //业主点单
    private TextView makeTimeText;

    //受理信息
    private TextView maintainPeopleText;
    private TextView handlingText;

    //维修结果
    private TextView materialText;
    private TextView serviceNumText;
    private TextView finishWordText;
    private FrameLayout voiceLayout;
    private FrameLayout voiceLengthLayout;

    private TextView finishVoiceText;

    //服务评价
    private TextView satisfactionText;

    ListView listView = null;

    /**
     * Parsed reply from loadDetails. The network callback writes it, and only fillDetails reads
     * it, which handler calls only after a successful reply.
     */
    private PersonalDetailsBean details;

    private String ownerId;

    private String deviceId;

    private int position;

    private CheckImageAdapter imageAdapter;
    /**
     * One list instance shared by imageAdapter and the preview intent, so the images added in
     * fillDetails are what both of them show. Entries are the comma-separated parts of the images
     * field, in order.
     */
    ArrayList<String> imagePaths = new ArrayList<String>();
    private RecyclerView recyclerView;


    /**
     * Runs on the main thread from handler after a successful reply, so details and its data are
     * set. It also needs imageAdapter and voiceDialog from onCreate, which holds because handler
     * messages are only handled after onCreate returns.
     */
    private void fillDetails() {
        PersonalDetailsBean.DataBean data = details.getData();
        // 设置标签
        applyUrgencyLabels(labelMain,labelSub,labelExtra,data.getIlabel());
        // 填充申请人信息
        regionText.setText(data.getRegion());
        orderNumText.setText(data.getIdno());
        nameText.setText(data.getPaperaman());
        phoneText.setText(data.getPapertell());
        noteText.setText(data.getRemark());
        sendTimeText.setText(data.getSendtime());
        orderTimeText.setText(data.getMeettime());
        goHomeTimeText.setText(data.getBegintime());
        finishTimeText.setText(data.getEndtime());
        titleBar.setTitle(data.getArea());
        typeText.setText(data.getPapertype());
        // 业主点单
        if (data.getYytoptime().isEmpty()&&data.getYybacktime().isEmpty()){
            makeTimeText.setText("无");
        }else {
            makeTimeText.setText(data.getYytoptime() + " " + data.getYybacktime());
        }
        // Everything up to the end of this block needs handleInfo. When it is null, the material,
        // maintainer, handling, voice and image views keep what the layout gives them.
        PersonalDetailsBean.DataBean.HandleInfoBean handleInfo = data.getHandleInfo();
        if (handleInfo!= null){
            materialText.setText(handleInfo.getMaterial());
            serviceNumText.setText(Integer.toString(handleInfo.getNums()));
            // 维修人员字符解析
            String[] entries = handleInfo.getOwerusers().split(";");
            String names = "";
            for (int i = 0;i<entries.length;i++){
                String name = entries[i].split(":")[0];
                names += name + ";";
            }
            maintainPeopleText.setText(data.getRepaman()+";"+names);

            handlingText.setText(handleInfo.getMode());
            // The click only registers a playback listener and opens the dialog. onAction reads
            // voiceUrl when it fires, so the value assigned a few lines below is the one that
            // plays.
            voiceLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    voiceDialog.setListener(new AudioPlayWindow.PlayListener() {
                        @Override
                        public void onAction() {
                            // voiceUrl is only assigned when musicfile is non-empty, so without a
                            // recording the action does nothing.
                            if (voiceUrl == null) {
                                return;
                            }
                            //播放
                            // When this playback completes, the dialog's loading state is cleared,
                            // which pairs with the showLoading call below.
                            AudioPlayer.play(voiceUrl, new MediaPlayer.OnCompletionListener() {
                                @Override
                                public void onCompletion(MediaPlayer mp) {
                                    voiceDialog.dismissLoading();
                                }
                            });
                        }
                    });
                    // The listener is replaced on every click before the dialog is shown.
                    voiceDialog.showLoading();
                }
            });
            // A non-empty musicfile shows the voice button and hides the text placeholder.
            // Otherwise both keep their layout visibility.
            if (!"".equals(handleInfo.getMusicfile())) {
                voiceLayout.setVisibility(View.VISIBLE);
                voiceUrl = handleInfo.getMusicfile();
                finishVoiceText.setVisibility(View.GONE);
            }
            finishWordText.setText(handleInfo.getRemark());
            // Images come as a comma-separated list. For example, a,b appends two entries to
            // imagePaths, and the adapter is only notified because it already holds that same
            // list.
            if (handleInfo.getImages() != null && !"".equals(handleInfo.getImages())) {
                recyclerView.setVisibility(View.VISIBLE);
                String[] images = handleInfo.getImages().split(",");
                for (int i = 0; i < images.length; i++) {
                    imagePaths.add(images[i]);
                }
                imageAdapter.setImageList(imagePaths);
                imageAdapter.notifyDataSetChanged();
            }else {
                recyclerView.setVisibility(View.GONE);
            }
        }

        // Goes through the base activity's permission request; onPermissionGranted then dials the
        // number shown here.
        phoneText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestPermissions(Manifest.permission.CALL_PHONE);
            }
        });
    }


    private LoadingDialog loadingDialog = null;
    private int status = -1;
    private boolean pendingRefresh = false;


    //取得权限回调
    @Override
    protected void onPermissionGranted() {
        super.onPermissionGranted();
        Intent intent = new Intent(Intent.ACTION_DIAL);
        // The number is read back from phoneText at dial time, so it is whatever fillDetails set,
        // or the layout text if the data never arrived.
        intent.setData(Uri.parse("tel:" + phoneText.getText().toString()));
        startActivity(intent);
    }


    /**
     * Created with the activity, so its messages run on the main thread's looper. Code 0 is a
     * successful reply, 1 a reply the server marked as failed, and 2 a failed request. Every code
     * first dismisses the loading dialog, and 1 and 2 show the same toast.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    loadingDialog.dismissDialog();
                    fillDetails();
                    break;
                case 1:
                    loadingDialog.dismissDialog();
                    ToastUtils.showToast(FinishActivity.this, "获取数据失败!");
                    break;
                case 2:
                    loadingDialog.dismissDialog();
                    ToastUtils.showToast(FinishActivity.this, "获取数据失败!");
                    break;
            }
        }
    };



    // 标签: "1" 紧急, "2" 多次报修, "3" 12345, 多个标签以逗号分隔
    private void applyUrgencyLabels(TextView urgencyView, TextView multipleMaintainView, TextView hotLineView, String urgencyLabel) {
        // Dispatches on string length: 1 is a single tag, 3 is a pair, and any length-5 string
        // sets all three views without its content being checked.
        switch (urgencyLabel.length()) {
            case 1:
                switch (urgencyLabel) {
                    case "3":
                        hotLineView.setText("12345");
                        multipleMaintainView.setText("");
                        urgencyView.setText("");
                        break;
                    case "2":
                        multipleMaintainView.setText("多次报修");
                        urgencyView.setText("");
                        hotLineView.setText("");
                        break;
                    case "1":
                        urgencyView.setText("紧急");
                        multipleMaintainView.setText("");
                        hotLineView.setText("");
                        break;
                }
                break;
            case 3:
                // Pairs must be in ascending order. A string such as 3,1, any other unmatched
                // value, or an empty string leaves all three views unchanged.
                switch (urgencyLabel) {
                    case "1,3":
                        urgencyView.setText("紧急");
                        multipleMaintainView.setText("");
                        hotLineView.setText("12345");
                        break;
                    case "1,2":
                        urgencyView.setText("紧急");
                        multipleMaintainView.setText("多次报修");
                        hotLineView.setText("");
                        break;
                    case "2,3":
                        urgencyView.setText("");
                        multipleMaintainView.setText("多次报修");
                        hotLineView.setText("12345");
                        break;
                }
                break;
            case 5:
                urgencyView.setText("紧急");
                multipleMaintainView.setText("多次报修");
                hotLineView.setText("12345");
                break;
        }
    }

    /**
     * Views are bound before loadDetails starts the request. swipeHelper is created after
     * initViews, so findViewById only falls back to it for later lookups. The image adapter is
     * made last, but still before any reply can be handled, because handler runs on this same
     * thread.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personal_finish);
        titleBar = ToolbarManager.getInstance(this);
        deviceId =PrefsUtil.getString("deviceId","1");
        position = getIntent().getIntExtra("position",-1);
        listView= (ListView) findViewById(R.id.listView);
        recyclerView= (RecyclerView) findViewById(R.id.recycler_view_sb);
        context = this;
        loadingDialog = new LoadingDialog(this);
        voiceDialog = new AudioPlayWindow(this);
        loadingDialog.createDialog();
        initViews();
        loadDetails();

        swipeHelper = new SwipeBackActivityHelper(this);
        swipeHelper.onActivityCreate();

        // One horizontal row, so the result images scroll sideways in a single strip.
        layoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL);
        layoutManager.setOrientation(StaggeredGridLayoutManager.HORIZONTAL);
        imageAdapter = new CheckImageAdapter(this,imagePaths);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(imageAdapter);
        //点击图片进入预览
        setImageClickListener();
    }

    /**
     * Opens the preview at the tapped index with the shared imagePaths. The extra keys must match
     * the ones ImagePreviewActivity reads.
     */
    private void setImageClickListener() {
        imageAdapter.setOnItemClickListener(new CheckImageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(FinishActivity.this, ImagePreviewActivity.class);
                intent.putExtra("selectedIndex", position);
                // Any value other than local makes the preview treat entries as remote addresses
                // instead of file paths.
                intent.putExtra("localOrInter", "inter");
                intent.putStringArrayListExtra("pic", imagePaths);
                startActivity(intent);
            }
        });
    }

    public void initViews() {
        labelMain = (TextView) findViewById(R.id.label);
        labelSub = (TextView) findViewById(R.id.label_1);
        labelExtra = (TextView) findViewById(R.id.label_2);
        nameText = (TextView) findViewById(R.id.tv_name);
        phoneText = (TextView) findViewById(R.id.tv_phone);
        regionText = (TextView) findViewById(R.id.tv_region);
        noteText = (TextView) findViewById(R.id.tv_note);
        makeTimeText = (TextView) findViewById(R.id.make_time);
        ownerId = PrefsUtil.getString("ID","");
        maintainPeopleText = (TextView) findViewById(R.id.maintain_people);
        handlingText = (TextView) findViewById(R.id.handling);
        materialText = (TextView) findViewById(R.id.use_material);
        serviceNumText = (TextView) findViewById(R.id.service_num);
        finishWordText = (TextView) findViewById(R.id.tv_finish_detail_word);
        finishVoiceText = (TextView) findViewById(R.id.tv_finish_detail_voice);
        voiceLengthLayout = (FrameLayout) findViewById(R.id.fl_voice_length);
        satisfactionText = (TextView) findViewById(R.id.satisfaction);
        typeText = (TextView) findViewById(R.id.type);
        orderNumText = (TextView) findViewById(R.id.order_num);
        sendTimeText = (TextView) findViewById(R.id.send_time);
        orderTimeText = (TextView) findViewById(R.id.order_time);
        goHomeTimeText = (TextView) findViewById(R.id.go_home_time);
        finishTimeText = (TextView) findViewById(R.id.finish_time);
        voiceLayout = (FrameLayout) findViewById(R.id.fl_voice);
    }

    private void loadDetails() {
        // The owner ID is reread from preferences on every load and sent as the Id parameter. A
        // missing preference sends an empty string.
        ownerId = PrefsUtil.getString("ID","");
        loadingDialog.updateLoadingState(-1);
        // The callbacks only parse the reply and post a code to handler, which keeps all view work
        // on the main thread.
        OkHttpUtils.post().url("http://api.repair.example:8606/owner/getMyOwnerInfoByIdFn").addParams("Id",ownerId+"").build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                handler.sendEmptyMessage(2);
            }

            @Override
            public void onResponse(String response, int id) {
                details = JsonUtils.fromJsonSafe(response,PersonalDetailsBean.class);
                // Success needs both the success flag and the exact message 执行成功; if either fails,
                // code 1 is posted.
                if (details != null && details.isSuccess()){
                    if ("执行成功".equals(details.getMsg())){
                        handler.sendEmptyMessage(0);
                    }else {
                        handler.sendEmptyMessage(1);
                    }
                }else {
                    handler.sendEmptyMessage(1);
                }
                Log.d("tag",response);
            }
        });
    }


//-------------------------------语音播放----------------------------------

    private String voiceUrl;
    private AudioPlayWindow voiceDialog;

    private Context context;

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Called after super.onPostCreate, pairing with the call made when swipeHelper is created
        // in onCreate.
        swipeHelper.onPostCreate();
    }

    /**
     * Falls back to the swipe helper's lookup when the activity's own content has no view with
     * this id. The null check covers lookups made before onCreate creates swipeHelper, such as
     * those in initViews.
     */
    @Override
    public View findViewById(int id) {
        View v = super.findViewById(id);
        if (v == null && swipeHelper != null)
            return swipeHelper.findViewById(id);
        return v;
    }

    private SwipeBackActivityHelper swipeHelper;
    private StaggeredGridLayoutManager layoutManager;
}
