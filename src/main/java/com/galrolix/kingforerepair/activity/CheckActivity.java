/*
 * Shows one repair order's details. onCreate reads the order id from the intent, shows a loading
 * dialog and requests the record. The response callback turns the outcome into message 0, 1 or 2
 * for messageHandler. On 0, bindDetail copies fields from the parsed PersonalDeviceDetailBean into
 * the TextViews, fills the shared imagePaths list behind the horizontal image strip, and makes the
 * voice layout play its file when tapped. imagePaths is one list shared by the adapter and the
 * preview intent, and musicFile is read only when playback starts, so bindDetail must fill both
 * before the user acts on them.
 */
package com.galrolix.kingforerepair.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;
import com.galrolix.hplib.base.BaseActivity;
import com.galrolix.hplib.ui.ToolbarManager;
import com.galrolix.hplib.util.JsonUtils;
import com.galrolix.hplib.util.ToastUtils;
import com.galrolix.kingforerepair.R;
import com.galrolix.kingforerepair.adapter.CheckImageAdapter;
import com.galrolix.kingforerepair.bean.PersonalDeviceDetailBean;
import com.galrolix.kingforerepair.view.AudioPlayWindow;
import com.galrolix.kingforerepair.view.AudioPlayer;
import com.galrolix.kingforerepair.view.LoadingDialog;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Call;

/**
 * <p>设备详情页面</p>
 */
public class CheckActivity extends BaseActivity {

    private TextView checkState; //返修状态
    private TextView area; //区域
    private TextView repairProject; //修理项目
    private TextView spec; //规格
    private TextView repairObject; //修理对象
    private TextView repairContent; //修理内容
    private TextView stepName; //工序
    private TextView remark; //备注
    private TextView repairman; //维修人员
    private TextView material; //使用物料
    private TextView num; //数量
    private TextView equipCode; //设备编号
    private TextView handleRemark; //处理备注
    private TextView reason; //审核理由
    private TextView idNo; //维修单号
    private TextView fullTime; //预约时间
    private TextView sendTime; //派工时间
    private TextView meetTime; //接收时间
    private TextView doorTime; //上门时间
    private TextView finishTime; //完工时间

    private TextView voiceLabel; //语音消息文字标签
    private FrameLayout voiceLengthLayout; //语音消息长度布局(点击可播放)
    private TextView resultText; //审核结果标签

    /**
     * Created and shown in onCreate before the request; every handler case dismisses it, so it
     * stays up until one of the three messages arrives.
     */
    private LoadingDialog progressDialog = null; //加载提示框
    private AudioPlayWindow voiceController; //语音播放界面
    /**
     * Written by the response callback before it sends message 0 or 1, so the handler always sees
     * the parsed object; bindDetail reads it only after message 0, when isSuccess was true.
     */
    private PersonalDeviceDetailBean deviceDetail; //从后台获取数据
    private RecyclerView imageRecyclerView; //图片展示
    private StaggeredGridLayoutManager layoutManager; //图片列表布局
    private CheckImageAdapter imageAdapter; //图片数据适配器
    /**
     * One list instance is handed to the adapter, to setImageList and to the preview intent;
     * bindDetail only appends to it, so all of them see the same paths.
     */
    private ArrayList<String> imagePaths = new ArrayList<>(); //封装存储所有图片路径的数组
    /**
     * Stays null until bindDetail finds a voice file; the play action returns early while it is
     * null.
     */
    private String musicFile; //封装音频文件路径
    ToolbarManager titleBar; //工具栏

    /**
     * Created during the activity's construction on the main thread, so handleMessage runs there;
     * the network callbacks post codes here rather than touching views themselves. Because each
     * message is queued behind the running onCreate, initViews has always finished before
     * bindDetail runs.
     */
    @SuppressLint("HandlerLeak")
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // All three codes close the dialog; only 0 binds data, and 1 and 2 show the same
            // toast. Any other value is ignored and leaves the dialog open.
            switch (msg.what) {
                case 0: { //成功加载完数据
                    progressDialog.dismissDialog(); //关闭加载提示
                    //绑定字段
                    bindDetail();
                    break;
                }
                case 1: { //后台加载数据失败
                    ToastUtils.showToast(CheckActivity.this, "加载数据失败!");
                    progressDialog.dismissDialog(); //关闭加载提示
                    break;
                }
                case 2: { //网络请求失败
                    progressDialog.dismissDialog();
                    ToastUtils.showToast(CheckActivity.this, "加载数据失败!");
                    break;
                }
            }
        }
    };

    /**
     * Runs only from message 0, on the main thread. It returns with the page unfilled when getData
     * is null. The handleInfo fields (repairmen, material, quantity, voice, images) are filled
     * only when that object is present, while the review and time fields are always set.
     */
    private void bindDetail() {
        PersonalDeviceDetailBean.DataBean data = this.deviceDetail.getData();
        if (data == null) return;
        PersonalDeviceDetailBean.DataBean.HandleInfoBean handleInfo = data.getHandleInfo();
        //事件处理结果
        int isBack = data.getIsback();
        if (isBack == 0) {
            checkState.setText("");
        } else if (isBack == 1) {
            checkState.setText("");
        } else {
            checkState.setText("返修");
        }
        // The area appears twice: as the toolbar title and in the area label.
        titleBar.setTitle(data.getArea()); //工具栏显示区域
        area.setText(data.getArea());
        repairProject.setText(data.getRepapro());
        spec.setText(data.getSpec());
        repairObject.setText(data.getRepaobj());
        repairContent.setText(data.getRepatent());
        stepName.setText(data.getStepname());
        remark.setText(data.getRemark());

        if (handleInfo != null) {
            // owerusers is read as ';'-separated entries and only the part before each first ':'
            // is kept. Example: "A:1;B:2" gives "A;B;", so with repaman "X" the label reads
            // "X;A;B;". An entry without ':' is kept whole.
            String[] entries = handleInfo.getOwerusers().split(";");
            String repairmans = "";
            for (int i = 0; i < entries.length; i++) {
                String[] parts = entries[i].split(":");
                repairmans = repairmans + parts[0] + ";";
            }
            repairman.setText(data.getRepaman() + ";" + repairmans);
            material.setText(handleInfo.getMaterial());
            num.setText(handleInfo.getNums() + data.getUnitname());
            equipCode.setText(handleInfo.getEquipcode());
            handleRemark.setText(handleInfo.getRemark());

            // The listener is attached whenever handleInfo exists, even without a voice file. Each
            // tap installs a fresh PlayListener before showing the window, replacing the previous
            // one.
            voiceLengthLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    voiceController.setListener(new AudioPlayWindow.PlayListener() {
                        @Override
                        public void onAction() {
                            // musicFile is read when the action fires, not when the listener is
                            // created, so it sees the value assigned further down in bindDetail.
                            if (musicFile == null) return;
                            // AudioPlayer.play plays it; its completion callback is what closes
                            // the play window through dismissLoading.
                            AudioPlayer.play(musicFile, new MediaPlayer.OnCompletionListener() {
                                @Override
                                public void onCompletion(MediaPlayer mp) {
                                    voiceController.dismissLoading();
                                }
                            });
                        }
                    });
                    voiceController.showLoading(); //让其显示出来
                }
            });
            // The constant-first comparison lets a null musicfile pass this test too, which shows
            // the layout while musicFile stays null, so the action does nothing.
            if (!"".equals(handleInfo.getMusicfile())) {
                voiceLengthLayout.setVisibility(View.VISIBLE);
                musicFile = handleInfo.getMusicfile();
                voiceLabel.setVisibility(View.GONE);
            }

            //显示图片数据
            if (handleInfo.getImages() == null || handleInfo.getImages().equals("")) {
                imageRecyclerView.setVisibility(View.GONE);
            } else {
                imageRecyclerView.setVisibility(View.VISIBLE);
                String[] images = handleInfo.getImages().split(",");
                for (int i = 0; i < images.length; i++) {
                    imagePaths.add(images[i]);
                }
                // The adapter already holds this same list; notifyDataSetChanged makes it redraw
                // with the appended entries.
                imageAdapter.setImageList(imagePaths);
                imageAdapter.notifyDataSetChanged();
            }
        }

        //审核数据
        resultText.setText(""); //设置审核结果
        // The reason is cleared here and then overwritten at the end with implremark.
        reason.setText(""); //设置审核理由
        idNo.setText(data.getIdno()); //维修单号
        fullTime.setText(data.getFulltime()); //设置预约时间
        sendTime.setText(data.getSendtime()); //派工时间
        meetTime.setText(data.getMeettime()); //接收时间
        doorTime.setText(data.getBegintime()); //上门时间
        finishTime.setText(data.getEndtime()); //完工时间
        reason.setText(data.getImplremark()); //审核理由
    }

    /**
     * The toolbar manager is obtained first because bindDetail sets its title. The dialog is
     * created before the request so that every callback path can dismiss it. Calling
     * loadDeviceDetail before initViews works because the result only comes back as a message,
     * handled after onCreate returns.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personal_check);
        titleBar = ToolbarManager.getInstance(this);
        // getStringExtra yields null when the extra is absent; the value is passed on unchanged as
        // the "Id" parameter.
        String deviceID = getIntent().getStringExtra("deviceID"); //获取传递过来的数据：单据id
        progressDialog = new LoadingDialog(this); //创建加载提示框
        voiceController = new AudioPlayWindow(this); //给语音控制层赋值
        progressDialog.createDialog(); //显示加载提示框
        loadDeviceDetail(deviceID);
        initViews(); //初始化视图数据
        initListeners();
    }

    //加载设备详情页面数据
    private void loadDeviceDetail(String id) {
        progressDialog.updateLoadingState(-1); //更新加载状态
        // The id is sent under the parameter "Id". The anonymous callback receives either a
        // failure (Call, Exception) or the response body as a string, and in both cases it only
        // posts a message code.
        OkHttpUtils.post().url("http://repair-service.example:8606/equip/getMyEquipInfoByIdFn")
                .addParams("Id", id)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        messageHandler.sendEmptyMessage(2); //加载数据失败
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.d("tag", response);
                        // Stored in the field before the message is sent; a body that parses and
                        // reports success gives code 0, anything else code 1.
                        deviceDetail = JsonUtils.fromJsonSafe(response, PersonalDeviceDetailBean.class); //json转化为对象
                        if (deviceDetail != null && deviceDetail.isSuccess()) {
                            messageHandler.sendEmptyMessage(0); //加载数据成功
                        } else {
                            messageHandler.sendEmptyMessage(1); //服务器返回数据出错
                        }
                    }
                });
    }

    /**
     * Looks up every view of personal_check; it must finish before any message is handled, which
     * the queuing through messageHandler guarantees.
     */
    private void initViews() {
        imageRecyclerView = (RecyclerView) findViewById(R.id.recycler_view_sb);
        checkState = ((TextView) findViewById(R.id.tv_check_state));
        area = ((TextView) findViewById(R.id.tv_check_detail_area));
        repairProject = ((TextView) findViewById(R.id.tv_check_detail_pro));
        spec = ((TextView) findViewById(R.id.tv_check_detail_size));
        repairObject = ((TextView) findViewById(R.id.tv_check_detail_obj));
        repairContent = ((TextView) findViewById(R.id.tv_check_detail_content));
        stepName = ((TextView) findViewById(R.id.tv_check_detail_step));
        remark = ((TextView) findViewById(R.id.tv_check_detail_mask));
        repairman = ((TextView) findViewById(R.id.tv_check_detail_man));
        material = ((TextView) findViewById(R.id.tv_check_detail_material));
        num = ((TextView) findViewById(R.id.tv_check_detail_num));
        equipCode = ((TextView) findViewById(R.id.tv_check_detail_code));
        handleRemark = ((TextView) findViewById(R.id.tv_check_detail_word));
        voiceLabel = ((TextView) findViewById(R.id.tv_check_detail_voice));
        voiceLengthLayout = ((FrameLayout) findViewById(R.id.fl_voice_length));
        resultText = ((TextView) findViewById(R.id.tv_check_detail_result));
        reason = ((TextView) findViewById(R.id.tv_check_detail_reason));
        idNo = ((TextView) findViewById(R.id.tv_check_detail_number));
        fullTime = ((TextView) findViewById(R.id.tv_check_detail_reserve));
        sendTime = ((TextView) findViewById(R.id.tv_check_detail_send));
        meetTime = ((TextView) findViewById(R.id.tv_check_detail_receive));
        doorTime = ((TextView) findViewById(R.id.tv_check_detail_door));
        finishTime = ((TextView) findViewById(R.id.tv_check_detail_finish));

        //显示图片数据
        layoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL);
        layoutManager.setOrientation(StaggeredGridLayoutManager.HORIZONTAL);
        // The adapter keeps the imagePaths instance, so paths appended later show up once it is
        // notified.
        imageAdapter = new CheckImageAdapter(this, imagePaths);
        imageRecyclerView.setLayoutManager(layoutManager);
        imageRecyclerView.setAdapter(imageAdapter);
    }

    /**
     * Tapping an image opens ImagePreviewActivity at the tapped position, passing the whole path
     * list and the "inter" flag.
     */
    private void initListeners() {
        imageAdapter.setOnItemClickListener(new CheckImageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(CheckActivity.this, ImagePreviewActivity.class);
                intent.putExtra("selectedIndex", position);
                intent.putExtra("localOrInter", "inter");
                intent.putStringArrayListExtra("pic", imagePaths);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ImageLoader.getInstance().clearMemoryCache();
        ImageLoader.getInstance().clearDiskCache();
    }
}
