/*
 * Shows one owner repair order that was reported as abnormal. Like FinishActivity it reads the
 * order id from the "ID" preference, loads the owner record and fills the page from handler; the
 * result photos go in a horizontal AbnormalImageAdapter strip that opens ImagePreviewActivity.
 */
package com.galrolix.kingforerepair.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.galrolix.hplib.base.BaseActivity;
import com.galrolix.hplib.ui.ToolbarManager;
import com.galrolix.hplib.util.JsonUtils;
import com.galrolix.hplib.util.ToastUtils;
import com.galrolix.kingforerepair.R;
import com.galrolix.kingforerepair.adapter.AbnormalImageAdapter;
import com.galrolix.kingforerepair.bean.PersonalDetailsBean;
import com.galrolix.kingforerepair.util.PrefsUtil;
import com.galrolix.kingforerepair.view.AudioPlayWindow;
import com.galrolix.kingforerepair.view.AudioPlayer;
import com.galrolix.kingforerepair.view.LoadingDialog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;

import okhttp3.Call;

/**
 * <p>异常工单详情页面</p>
 */
public class AbnormalActivity extends BaseActivity {

    /**
     * Set in onCreate; fillDetails writes the order's area into it as the page title.
     */
    ToolbarManager titleBar;

    private TextView orderNumText; //工单号
    private TextView typeText; //报修类型
    private TextView regionText; //地址
    private TextView nameText; //申请人
    private TextView phoneText; //电话
    private TextView noteText; //报修内容
    private TextView sendTimeText; //派工时间
    private TextView maintainPeopleText; //维修人员
    private TextView handlingText; //处理方式
    private TextView reasonText; //异常原因
    private TextView wordText; //处理备注
    private TextView voiceText; //无语音提示
    private FrameLayout voiceLayout; //语音(点击播放)
    private RecyclerView recyclerView;

    private LoadingDialog loadingDialog;
    /**
     * Tapping the voice area shows this dialog's loading state; its PlayListener starts playback,
     * and the completion callback dismisses that state.
     */
    private AudioPlayWindow voiceDialog;
    private PersonalDetailsBean details;
    private AbnormalImageAdapter imageAdapter;
    /**
     * This one list object is handed to the adapter and to ImagePreviewActivity, so appending to
     * it in fillDetails and then calling notifyDataSetChanged refreshes the strip.
     */
    private ArrayList<String> imagePaths = new ArrayList<String>();
    /**
     * Stays null until fillDetails finds a non-empty music file, and only in that case does
     * fillDetails make the voice area visible.
     */
    private String voiceUrl;

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            loadingDialog.dismissDialog();
            if (msg.what == 0) {
                fillDetails();
            } else {
                ToastUtils.showToast(AbnormalActivity.this, "获取数据失败!");
            }
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personal_abnormal);
        titleBar = ToolbarManager.getInstance(this);
        orderNumText = (TextView) findViewById(R.id.order_num);
        typeText = (TextView) findViewById(R.id.type);
        regionText = (TextView) findViewById(R.id.tv_region);
        nameText = (TextView) findViewById(R.id.tv_name);
        phoneText = (TextView) findViewById(R.id.tv_phone);
        noteText = (TextView) findViewById(R.id.tv_note);
        sendTimeText = (TextView) findViewById(R.id.send_time);
        maintainPeopleText = (TextView) findViewById(R.id.maintain_people);
        handlingText = (TextView) findViewById(R.id.handling);
        reasonText = (TextView) findViewById(R.id.tv_abnormal_reason);
        wordText = (TextView) findViewById(R.id.tv_abnormal_detail_word);
        voiceText = (TextView) findViewById(R.id.tv_abnormal_detail_voice);
        voiceLayout = (FrameLayout) findViewById(R.id.fl_voice);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view_sb);
        loadingDialog = new LoadingDialog(this);
        voiceDialog = new AudioPlayWindow(this);
        // The dialog is created before loadDetails calls updateLoadingState on it and before
        // handler dismisses it.
        loadingDialog.createDialog();

        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        imageAdapter = new AbnormalImageAdapter(this, imagePaths);
        recyclerView.setAdapter(imageAdapter);
        //点击图片进入预览
        imageAdapter.setOnItemClickListener(new AbnormalImageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The preview receives the tapped index, the mode string "inter" and the whole
                // path list.
                Intent intent = new Intent(AbnormalActivity.this, ImagePreviewActivity.class);
                intent.putExtra("selectedIndex", position);
                intent.putExtra("localOrInter", "inter");
                intent.putStringArrayListExtra("pic", imagePaths);
                startActivity(intent);
            }
        });
        voiceLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new listener is set on every tap; playback of voiceUrl starts when the dialog
                // calls onAction, not on the tap itself.
                voiceDialog.setListener(new AudioPlayWindow.PlayListener() {
                    @Override
                    public void onAction() {
                        AudioPlayer.play(voiceUrl, new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                voiceDialog.dismissLoading();
                            }
                        });
                    }
                });
                voiceDialog.showLoading();
            }
        });
        phoneText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dialing waits for the CALL_PHONE grant; onPermissionGranted then reads the
                // number from phoneText.
                requestPermissions(Manifest.permission.CALL_PHONE);
            }
        });
        loadDetails();
    }

    private void loadDetails() {
        loadingDialog.updateLoadingState(-1);
        // The order id comes from the preference, with "" as the default passed to PrefsUtil;
        // neither callback touches views, both only message handler.
        OkHttpUtils.post().url("http://api.repair.example:8606/owner/getMyOwnerInfoByIdFn").addParams("Id", PrefsUtil.getString("ID", "")).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // A network failure maps to message 1, the same as an unusable reply.
                handler.sendEmptyMessage(1);
            }

            @Override
            public void onResponse(String response, int id) {
                details = JsonUtils.fromJsonSafe(response, PersonalDetailsBean.class);
                // Message 0 needs a parsed bean, isSuccess true and non-null data, so fillDetails
                // can call getData without a null check; a reply marked successful but with no
                // data still shows the failure toast.
                handler.sendEmptyMessage(details != null && details.isSuccess() && details.getData() != null ? 0 : 1);
            }
        });
    }

    private void fillDetails() {
        PersonalDetailsBean.DataBean data = details.getData();
        titleBar.setTitle(data.getArea());
        orderNumText.setText(data.getIdno());
        typeText.setText(data.getPapertype());
        regionText.setText(data.getRegion());
        nameText.setText(data.getPaperaman());
        phoneText.setText(data.getPapertell());
        noteText.setText(data.getRemark());
        sendTimeText.setText(data.getSendtime());
        maintainPeopleText.setText(data.getRepaman());
        reasonText.setText(data.getSlarname());
        // Handling mode, remark, voice and images all come from handleInfo; when it is null, those
        // views keep their layout state.
        PersonalDetailsBean.DataBean.HandleInfoBean handleInfo = data.getHandleInfo();
        if (handleInfo != null) {
            handlingText.setText(handleInfo.getMode());
            wordText.setText(handleInfo.getRemark());
            // Null and empty file names both count as no recording, which leaves voiceText as it
            // was.
            if (handleInfo.getMusicfile() != null && !"".equals(handleInfo.getMusicfile())) {
                voiceUrl = handleInfo.getMusicfile();
                voiceLayout.setVisibility(View.VISIBLE);
                voiceText.setVisibility(View.GONE);
            }
            if (handleInfo.getImages() != null && !"".equals(handleInfo.getImages())) {
                // Images arrive as one comma-separated string, so "a.jpg,b.jpg" adds two entries;
                // String.split drops trailing empty pieces, so "a.jpg," adds just one.
                for (String image : handleInfo.getImages().split(",")) {
                    imagePaths.add(image);
                }
                imageAdapter.notifyDataSetChanged();
                recyclerView.setVisibility(View.VISIBLE);
            }
        }
    }

    //取得权限回调
    @Override
    protected void onPermissionGranted() {
        super.onPermissionGranted();
        // ACTION_DIAL opens the dialer with the number filled in rather than placing the call; the
        // number is whatever phoneText shows, which is empty until the details load.
        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:" + phoneText.getText().toString()));
        startActivity(intent);
    }
}
