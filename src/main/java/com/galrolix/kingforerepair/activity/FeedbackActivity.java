/*
 * Collects a repair or maintenance feedback report and submits it, with photos and an optional
 * voice note, as a multipart request built from HttpParam entries. Views are bound in onCreate,
 * and the form's options (processing methods, materials, coworkers, abnormal reasons) are loaded
 * on first use through FeedbackPresenter, which hands results back through the public setters;
 * those setters then reopen the matching picker dialog. Picked photos come back either through
 * onImagesSelected (gallery) or an EventBus CameraEvent (camera), and both paths add them to the
 * grid and ask the presenter to compress them. A commit runs buildParams, then addFileParts, then
 * the presenter submit, stopping at the first failed check. The recorded audio file is temporary
 * and is deleted when the note is removed, on back press and on finishing with a result.
 */
package com.galrolix.kingforerepair.activity;

import android.Manifest;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.galrolix.hplib.App;
import com.galrolix.hplib.base.BasePresenter;
import com.galrolix.hplib.base.BaseRecycleAdapter;
import com.galrolix.hplib.http.HttpParam;
import com.galrolix.hplib.ui.DialogHelper;
import com.galrolix.hplib.ui.ToolbarManager;
import com.galrolix.hplib.util.FileCache;
import com.galrolix.hplib.util.JsonUtils;
import com.galrolix.hplib.util.LogUtils;
import com.galrolix.hplib.util.ToastUtils;
import com.galrolix.kingforerepair.R;
import com.galrolix.kingforerepair.SessionManager;
import com.galrolix.kingforerepair.adapter.ImageInfoAdapter;
import com.galrolix.kingforerepair.adapter.UseMaterialAdapter;
import com.galrolix.kingforerepair.bean.ImageBDInfo;
import com.galrolix.kingforerepair.bean.ImageInfo;
import com.galrolix.kingforerepair.bean.RepairManBean;
import com.galrolix.kingforerepair.bean.RepairProcessMethodBean;
import com.galrolix.kingforerepair.bean.UnusualDataBean;
import com.galrolix.kingforerepair.bean.UseMaterial;
import com.galrolix.kingforerepair.event.CameraEvent;
import com.galrolix.kingforerepair.photo.PhotoPicker;
import com.galrolix.kingforerepair.photo.app.TakePhotoActivity;
import com.galrolix.kingforerepair.presenter.FeedbackPresenter;
import com.galrolix.kingforerepair.view.AudioPlayWindow;
import com.galrolix.kingforerepair.view.AudioPlayer;
import com.galrolix.kingforerepair.view.AudioRecorderButton;
import com.yanzhenjie.nohttp.FileBinary;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FeedbackActivity extends TakePhotoActivity implements BaseRecycleAdapter.OnItemClickListener {

    @BindView(R.id.btn_unusual)
    Button btnUnusual;
    @BindView(R.id.tv_maskName)
    TextView tvMaskName;
    @BindView(R.id.tv_process_method)
    TextView tvProcessMethod;
    @BindView(R.id.rl_processMethod)
    RelativeLayout rlProcessMethod;
    @BindView(R.id.tv_repairman)
    TextView tvRepairman;
    @BindView(R.id.img_ic_down)
    ImageView imgIcDown;
    /**
     * Taken from the "type" intent extra: 0 hides the processing method, abnormal button and cost
     * rows and skips their checks, while any other value shows them; only the value 1 triggers the
     * processing-method preload and the "mode" and "paymoney" parameters.
     */
    private int    type;
    /**
     * Sent as the "tables" parameter: "equip" when type is 0, "owner" otherwise, and forced to
     * "owner" when an abnormal report is built.
     */
    private String tableType = "";
    /**
     * Shared between the quantity listener and its confirmation dialog callback, so a cancel in
     * the dialog can step back the value that was already applied.
     */
    private int currentNum;

    /**
     * Set once a recording finishes; its path is attached as the audio part on submit and deleted
     * when the note is discarded or the screen closes.
     */
    private RecordedAudio recordedAudio       = null;
    /**
     * Abnormal reason picked in showUnusualDialog; its name and code are only sent with the
     * abnormal-report submission.
     */
    UnusualDataBean      selectedUnusual;
    /**
     * Created on the first play tap and reused afterwards.
     */
    private AudioPlayWindow audioPlayWindow      = null;
    @BindView(R.id.et_useMaterial)
    EditText                etUseMaterial;
    @BindView(R.id.rv_use_list)
    RecyclerView            rvUseList;
    @BindView(R.id.tv_remark)
    TextView                tvRemark;
    @BindView(R.id.et_remark)
    EditText                etRemark;
    public ImageInfoAdapter photoAdapter;

    @BindView(R.id.btn_commit)
    Button btnCommit;

    /**
     * 预计费用
     */
    @BindView(R.id.rl_payMoney)
    RelativeLayout rlPayMoney;
    @BindView(R.id.et_commitPayMoney)
    EditText       etPayMoney;


    @BindView(R.id.iv_device_code)
//    扫描/展示设备code
    ImageView     ivDeviceCode;
    @BindView(R.id.ll_recoder)
//    语音播放/删除
    LinearLayout  llRecoder;
    @BindView(R.id.tv_voice_info)
//    语音文字提醒
    TextView      tvVoiceInfo;
    @BindView(R.id.mAnimView)
//    音频图片
    ImageView     mAnimView;
    @BindView(R.id.flVoice_length)
//    音频长度
    FrameLayout   flVoiceLength;
    @BindView(R.id.tv_voiceNumTime)
//    音频时间
    TextView      tvVoiceNumTime;
    @BindView(R.id.et_deviceNum)
//    设备编码
    EditText      etDeviceNum;
    @BindView(R.id.et_num)
//    数量
    EditText      etNum;
    @BindView(R.id.tv_unitname)
//    单位
    TextView      tvUnitname;
    @BindView(R.id.rv_photo)
//    照片列表
    RecyclerView   rvPhoto;
    @BindView(R.id.arb_recorder)
//    语音录制
    AudioRecorderButton arbRecorder;
    /**
     * Caps the photo grid; onItemClick passes maxPhotos minus the current count to the camera or
     * gallery picker, so with 4 photos up to 5 more can be chosen.
     */
    private int maxPhotos = 9; // 最多9张
    /**
     * Coworker string sent as "owerUsers", built as "name:userId:phone;" per selected person, or
     * empty when nobody is chosen.
     */
    private String repairmanInfo = "";

    /**
     * Coworker choices, filled by setRepairmen without the logged-in user; empty means they still
     * have to be loaded.
     */
    ArrayList<RepairManBean.ListBean> repairmen       = new ArrayList<>();
    /**
     * Processing methods from the presenter; empty means the dialog must load them first.
     */
    ArrayList<RepairProcessMethodBean>             processMethods = new ArrayList<>();
    private RepairProcessMethodBean processMethod;
    private String deviceId;

    /**
     * Full material catalogue for structId, loaded lazily, and the subset the user has picked;
     * selected entries are the same objects as in the catalogue, so their select flag and num
     * persist between pickers.
     */
    private ArrayList<UseMaterial> materials      = new ArrayList<>();
    private ArrayList<UseMaterial> selectedMaterials       = new ArrayList<>();

    private String structId;
    private UseMaterialAdapter materialAdapter;
    /**
     * Voice bubble sizing from screen width: base is 15% and step is 50%, where the step is spread
     * over 60 seconds of audio.
     */
    private int                voiceStepWidth;
    private int                voiceBaseWidth;

    FeedbackPresenter presenter;
    /**
     * Cached abnormal reasons; stays null until showUnusualDialog receives a list, after which
     * button taps reuse it instead of reloading.
     */
    List<UnusualDataBean> unusualList;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        // Binding has to happen before initViews and initData, which touch the bound views.
        ButterKnife.bind(this);
        // Registration lets cameraCallBack receive the CameraEvent posted after taking pictures.
        EventBus.getDefault().register(this);

        initViews();
        initData();

        // Recording setup and the processing-method preload only run from onPermissionGranted, so
        // without these permissions the record button has no finish listener.
        retryPermissions(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void initData() {
        // Example: with a 1080 px wide screen the step is 540 px and the base is 162 px.
        voiceStepWidth = (int) (App.screenWidth * 0.5f);
        voiceBaseWidth = (int) (App.screenWidth * 0.15f);

        Intent intent = getIntent();
        structId = intent.getStringExtra("structId");

        type = intent.getIntExtra("type", 0);
        // Type 0 is the equipment flow, where the processing method, abnormal report and estimated
        // cost are not used.
        if (type == 0) {
            tableType = "equip";
            rlProcessMethod.setVisibility(View.GONE);
            btnUnusual.setVisibility(View.GONE);
            rlPayMoney.setVisibility(View.GONE);
        } else {
            tableType = "owner";
            rlProcessMethod.setVisibility(View.VISIBLE);
            btnUnusual.setVisibility(View.VISIBLE);
            rlPayMoney.setVisibility(View.VISIBLE);
        }

        // Sent as "xid" with every submission.
        deviceId = intent.getStringExtra("deviceId");
    }

    @Override
    protected void onPermissionGranted() {
        super.onPermissionGranted();

        // Preloads the methods silently (from = 0), so the first tap on the method field opens the
        // list without waiting.
        if (type == 1) {
            presenter.loadProcessMethods(0);
        }

        initVoiceRecord();

    }

    @Override
    protected void onPermissionDenied() {
        super.onPermissionDenied();
        ToastUtils.showToast(this, "缺少必要权限，部分功能无法正常使用");
    }

    private void initViews() {
        // The toolbar shows the logged-in user's name, not a screen title.
        ToolbarManager.getInstance(this).setTitle(SessionManager.getInstance().getUserName());

        rvPhoto.setLayoutManager(new GridLayoutManager(this, 3));
        photoAdapter = new ImageInfoAdapter(this, maxPhotos);
        photoAdapter.setOnItemClickListener(this);
        rvPhoto.setAdapter(photoAdapter);

        // Second listener removes a photo from the grid; a position equal to the list size is the
        // add-photo cell and is ignored.
        photoAdapter.setOnDeleteClickListener(new ImageInfoAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                ArrayList<ImageInfo> items = photoAdapter.getItems();
                if (position == items.size()) {
                    return;
                }

                ImageInfo item = items.get(position);
                items.remove(position);

                // A fresh list is passed so the adapter gets a new collection rather than the one
                // just changed in place.
                photoAdapter.setItems(new ArrayList<>(items));
            }
        });

        // Long press on the playback bar asks to delete the recording; a normal click plays it
        // through onViewClicked.
        llRecoder.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                confirmDeleteVoice();
                return true;
            }
        });

        rvUseList.setLayoutManager(new LinearLayoutManager(this));
        materialAdapter = new UseMaterialAdapter(this);
        rvUseList.setAdapter(materialAdapter);
        // Handles the plus and minus buttons of a selected material row; position indexes
        // selectedMaterials, which the adapter was given.
        materialAdapter.setNumChangeListener(new UseMaterialAdapter.OnNumChangeListener() {
            @Override
            public void onNumChange(final String action, final int position) {
                final UseMaterial useMaterial = selectedMaterials.get(position);
                int num =useMaterial.getNum();
                currentNum = num;
                // Minus: decrease never goes below 0, and reaching 0 drops the material from the
                // selection and clears its flag so the picker can add it again.
                if (action.equals("minus")) {
                    currentNum = decrease(num);
                    if (currentNum == 0) {
                        selectedMaterials.remove(position);
                        useMaterial.setSelect(false);
                    }
                } else {
                    currentNum = increase(num);
                        // Plus past stock: with amount "5" and num going from 5 to 6, currentNum -
                        // 1 equals 5 and a confirm dialog opens; the amount string must parse as
                        // an integer.
                        if (currentNum - 1 == Integer.valueOf(useMaterial.getAmount())) {
                            DialogHelper.getInstance(FeedbackActivity.this).showCustomDialog("请确认", "当前使用材料数量大于库存数量,当前库存数量为:" + useMaterial.getAmount(), "确认", "取消", new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                    if (which == DialogAction.POSITIVE) {
                                        DialogHelper.getInstance(FeedbackActivity.this).dismiss();
                                    } else {
                                        currentNum = currentNum - 1;
                                        DialogHelper.getInstance(FeedbackActivity.this).dismiss();
                                        useMaterial.setNum(currentNum);
                                        materialAdapter.setItems(selectedMaterials);
                                    }
                                }
                            });
                    }
                }
                // Runs right after any dialog is shown, so the row shows the new count at once and
                // the dialog can only adjust it afterwards.
                useMaterial.setNum(currentNum);
                materialAdapter.setItems(selectedMaterials);
            }
        });
    }

    /**
     * 语音录制
     */
    private void initVoiceRecord() {
        LogUtils.logError("==================initVoiceRecord====================");
        // When a recording ends, the record button is swapped for the playback bar and the bubble
        // is sized to the length.
        arbRecorder.setAudioFinishRecorderListener(new AudioRecorderButton.RecordFinishListener() {
            @Override
            public void onRecordFinished(float audioTime, String path) {
                LogUtils.logError("==================initVoiceRecord=========finish===========" + path);
                arbRecorder.setVisibility(View.GONE);
                llRecoder.setVisibility(View.VISIBLE);
                tvVoiceInfo.setText("长按删除");

                // The duration is rounded for both the label and the width, so 9.6 s is shown as
                // 10".
                recordedAudio = new RecordedAudio(audioTime, path);
                tvVoiceNumTime.setText(Math.round(recordedAudio.getDuration()) + "\"");
                ViewGroup.LayoutParams layoutParams = flVoiceLength.getLayoutParams();
                // Example: base 162 px plus 540/60 = 9 px per second gives 252 px for 10 s; 30 s
                // gives 432 px, which is above the limit, so 400 px is used.
                int futureWidth = (int) (voiceBaseWidth + (voiceStepWidth / 60f) * Math.round(recordedAudio.getDuration()));
                if (futureWidth > 400) {
                    layoutParams.width = 400;
                } else {
                    layoutParams.width = (int) (voiceBaseWidth + (voiceStepWidth / 60f) * Math.round(recordedAudio.getDuration()));
                }
            }
        });
    }

    public void confirmDeleteVoice() {
        // On confirm, stops playback, brings back the record button and deletes the file;
        // recordedAudio keeps its path, but addFileParts checks that the file exists, so a deleted
        // note is not uploaded.
        DialogHelper.getInstance(this).showConfirmWithTitle("提示", "确认要删除?", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AudioPlayer.release();
                arbRecorder.setVisibility(View.VISIBLE);
                llRecoder.setVisibility(View.GONE);
                tvVoiceInfo.setText("长按说话");

                if (recordedAudio != null) {
                    FileCache.deleteByPath(recordedAudio.getPath());
                }
            }
        });
    }

    @Override
    protected BasePresenter createPresenter() {
        // The presenter is kept in a field so the activity's calls reach the same instance
        // returned to the base class.
        presenter = new FeedbackPresenter();
        return presenter;
    }


    @OnClick({R.id.iv_device_code,
            R.id.ll_recoder,
            R.id.btn_commit,
            R.id.tv_process_method,
            R.id.tv_repairman,
            R.id.btn_unusual,
            R.id.img_ic_down})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // A normal commit; the abnormal-report commit instead starts from a choice in
            // showUnusualDialog and uses the error endpoint.
            case R.id.btn_commit:
//                提交反馈
                commitFeedback("http://maintain.example:8606/handle/adHandleInfoFileFn");
                break;
            case R.id.tv_process_method:
                showProcessMethodDialog();
                break;
            case R.id.tv_repairman:
//                获取协作人列表
                showRepairmanDialog();
                break;
            case R.id.btn_unusual:
                // The first tap loads the reasons; once showUnusualDialog has cached them, later
                // taps open the list directly.
                if (unusualList == null || unusualList.isEmpty()) {
                    presenter.loadUnusualOptions();
                } else {
                    showUnusualDialog(unusualList);
                }

                break;
            case R.id.ll_recoder:
                playVoice();
                break;
            case R.id.iv_device_code:
                scanDeviceCode();
                break;
            case R.id.img_ic_down:
//                弹出材料选择
                showMaterialPicker();
                break;
            default:
                break;

        }
    }

    /**
     * 提交反馈，url 区分普通反馈和异常上报
     */
    private void commitFeedback(String url) {
        // The order matters: field checks in buildParams run and show their toast before the photo
        // check, and nothing is sent if either check fails.
        List<HttpParam> params = new ArrayList<>();
        if(!buildParams(url, params)){
            return;
        }

        if (!addFileParts(params)) {
            return;
        }

        presenter.submitFeedback(url,params);
    }

    /**
     * Attaches the voice note as "musicFile" and each photo as a repeated "imgFile" part; returns
     * false with a toast when the grid has no photos.
     */
    private boolean addFileParts(List<HttpParam> params) {
        File music = null;
        if (recordedAudio != null) {
            music = new File(recordedAudio.path);
            String fileName = music.getName();
        }

        // The audio part is optional and is left out when there is no recording or its file is
        // gone.
        if (music != null && music.exists()) {
            params.add(new HttpParam("musicFile", new FileBinary(music)));
        }

        File image;
        ArrayList<ImageInfo> imageInfos = photoAdapter.getItems();
        if (imageInfos.isEmpty()) {
            ToastUtils.showToast(FeedbackActivity.this, "请添加照片");
            return false;
        }

        for (int i = 0; i < imageInfos.size(); i++) {
            ImageInfo imageInfo = imageInfos.get(i);
            // The upload path of each photo is used (the original while its compression runs);
            // photos whose file is not on disk are skipped without a message, and the method
            // still returns true.
            String filePath = imageInfo.getUpLoadPath() != null ? imageInfo.getUpLoadPath() : imageInfo.getPath();
            image = new File(filePath);
            if (image.exists()) {
                params.add(new HttpParam("imgFile", new FileBinary(image)));
            }
        }
        return true;
    }

    /**
     * Adds the text fields to params and returns false only when type is 1 and no processing
     * method with a name has been chosen.
     */
    private boolean buildParams(String url, List<HttpParam> params) {
        if (type == 1) {
            if (processMethod == null || TextUtils.isEmpty(processMethod.getWayname())) {
                ToastUtils.showToast(FeedbackActivity.this, "请选择处理方式");
                return false;
            }

            params.add(new HttpParam("mode", processMethod.getWayname()));
        }

        String numValue = etNum.getText().toString();
        // An empty or zero quantity is sent as "1".
        if (TextUtils.isEmpty(numValue) || Integer.valueOf(numValue) == 0) {
            numValue = "1";
        }
        params.add(new HttpParam("nums", numValue));

        // The unit defaults to "个" unless the chosen processing method has its own unit.
        String unitValue = "个";
        if (processMethod != null && !TextUtils.isEmpty(processMethod.getWayunit())) {
            unitValue = processMethod.getWayunit();
        }
        params.add(new HttpParam("unitName", unitValue));

        String equipCode = etDeviceNum.getText().toString();
        params.add(new HttpParam("equipCode", equipCode));

        // Empty when no coworker is selected; otherwise for example
        // "Li:12:138...;Wang:15:139...;".
        params.add(new HttpParam("owerUsers", repairmanInfo));

        String remarkValue = etRemark.getText().toString();
        params.add(new HttpParam("remark", remarkValue));

        params.add(new HttpParam("useMaterials", buildUseMaterialJson()));

        params.add(new HttpParam("userId", SessionManager.getInstance().getUserId()));

        // Only the abnormal-report endpoint gets the reason name and code, and it always sends
        // "owner" as the table type.
        if (url.equals("http://maintain.example:8606/handle/adHandleErrorFileFn")) {//异常上报参数
            tableType = "owner";
            if (selectedUnusual != null) {
                params.add(new HttpParam("slarname", selectedUnusual.getSlarname()));
                params.add(new HttpParam("slarcode", selectedUnusual.getSlarcode()));
            }
        }

        params.add(new HttpParam("tables",tableType));
        params.add(new HttpParam("xid", deviceId));

        // The estimated cost is sent only when type is 1, as "0" when left blank.
        if (type == 1) {
            String paymoneyValue = etPayMoney.getText().toString();
            if (TextUtils.isEmpty(paymoneyValue)) {
                paymoneyValue = "0";
            }
            params.add(new HttpParam("paymoney", paymoneyValue));

        }

        return true;
    }

    /**
     * Turns the selected materials into a JSON array string, or "" when none are selected.
     */
    private String buildUseMaterialJson() {
        if (selectedMaterials == null || selectedMaterials.isEmpty()) {
            return "";
        }

        JSONArray array = new JSONArray();
        for (int i = 0; i < selectedMaterials.size(); i++) {
            UseMaterial useMaterial = selectedMaterials.get(i);
            // Each material is serialized by JsonUtils and then reshaped: it gets ncuserid (only
            // when the session has one) and ncpro, num becomes a string, and six camelCase keys
            // are renamed to lowercase, for example {"materialName":"Pipe","num":2} becomes
            // {"materialname":"Pipe","num":"2"}.
            String json = JsonUtils.toJson(useMaterial);
            try {
                JSONObject jsonObject = new JSONObject(json);
                if (!TextUtils.isEmpty(SessionManager.getInstance().getNcUserId())) {
                    jsonObject.put("ncuserid", SessionManager.getInstance().getNcUserId());
                }
                jsonObject.put("ncpro", useMaterial.getNcProject());
                //num 转成字符串提交
                int num = jsonObject.getInt("num");
                jsonObject.remove("num");
                jsonObject.put("num", String.valueOf(num));
//                重命名key  转小写
                String cargoLocation = jsonObject.getString("cargoLocation");
                jsonObject.remove("cargoLocation");
                jsonObject.put("cargolocation", cargoLocation);
                String mainUnit = jsonObject.getString("mainUnit");
                jsonObject.remove("mainUnit");
                jsonObject.put("mainunit", mainUnit);
                String materialCoding = jsonObject.getString("materialCoding");
                jsonObject.remove("materialCoding");
                jsonObject.put("materialcoding", materialCoding);
                String materialName = jsonObject.getString("materialName");
                jsonObject.remove("materialName");
                jsonObject.put("materialname", materialName);
                String structureId = jsonObject.getString("structureId");
                jsonObject.remove("structureId");
                jsonObject.put("structureid", structureId);
                String structureName = jsonObject.getString("structureName");
                jsonObject.remove("structureName");
                jsonObject.put("structurename", structureName);
                array.put(jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
                LogUtils.logError("=========getUseMaterialStr==========" + json);
            }
        }
        LogUtils.logError("=========getUseMaterialStr==========" + array.toString());
        return array.toString();
    }

    /**
     * 按关键字筛选材料并弹出选择框，无材料数据时先加载
     */
    private void showMaterialPicker() {
        // With no catalogue yet, this only starts loading; setMaterials calls back here once data
        // arrives, which then opens the dialog.
        if (materials.isEmpty()) {
            presenter.loadUseMaterials(structId);
            return;
        }

        final ArrayList<UseMaterial> showMaterials = new ArrayList<>();
        String keyword = etUseMaterial.getText().toString();
        // An empty keyword lists everything; otherwise names are matched by case-sensitive
        // substring.
        if (TextUtils.isEmpty(keyword)) {
            showMaterials.addAll(materials);
        } else {
            for (int i = 0; i < materials.size(); i++) {
                UseMaterial item = materials.get(i);
                if (item.getMaterialName().contains(keyword)) {
                    showMaterials.add(item);
                }
            }
        }

        if (showMaterials.isEmpty()) {
            ToastUtils.showToast(this, "暂未查询到相关设备，请重新输入关键字");
            return;
        }

        DialogHelper.getInstance(this).showSingleChoiceSimple(
                "选择材料", showMaterials, -1, new MaterialDialog.ListCallbackSingleChoice() {
                    @Override
                    public boolean onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                        UseMaterial useMaterial = showMaterials.get(which);
                        // Picking a material that is already selected changes nothing; new picks
                        // start at quantity 1 and are appended to the selected list.
                        if (useMaterial.isSelect()) {
                            ToastUtils.showToast(FeedbackActivity.this, "您已选择该材料，请直接修改使用数量");
                        } else {
                            useMaterial.setSelect(true);
                            useMaterial.setNum(1);
                            selectedMaterials.add(useMaterial);
                            materialAdapter.setItems(selectedMaterials);
                        }

                        return false;
                    }
                });
    }

    /**
     * Presenter callback: replaces the catalogue and opens the picker with the current keyword.
     */
    public void setMaterials(List<UseMaterial> materialList) {
        materials.clear();
        materials.addAll(materialList);
        showMaterialPicker();
    }

    /**
     * Presenter callback for abnormal reasons: caches the list, and a valid choice stores the
     * reason and submits straight away to the error endpoint, with no separate commit tap.
     */
    public void showUnusualDialog(final List<UnusualDataBean> data) {
        unusualList = data;
        DialogHelper.getInstance(this).showSingleChoice("异常原因",
                data, -1,
                new MaterialDialog.ListCallbackSingleChoice() {
                    @Override
                    public boolean onSelection(
                            MaterialDialog dialog, View itemView, int position, CharSequence text) {
                        if (position != -1) {
                            selectedUnusual = data.get(position);
                            commitFeedback("http://maintain.example:8606/handle/adHandleErrorFileFn");
                        }
                        return false;
                    }
                });
    }

    /**
     * play voice record
     */
    private void playVoice() {
        // The listener is set again on each tap; onAction starts playback, and the completion
        // callback hides the window's loading state.
        if (audioPlayWindow == null) {
            audioPlayWindow = new AudioPlayWindow(this);
        }

        audioPlayWindow.setListener(new AudioPlayWindow.PlayListener() {
            @Override
            public void onAction() {
                if (recordedAudio == null) {
                    return;
                }

                AudioPlayer.play(recordedAudio.getPath(),
                        new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                audioPlayWindow.dismissLoading();
                            }
                        });
            }
        });
        audioPlayWindow.showLoading();
    }

    private void scanDeviceCode() {
        // Starts a barcode scan with ScanActivity as the capture screen; the result comes back in
        // onActivityResult.
        IntentIntegrator integrator = new IntentIntegrator(this);
        integrator.setCaptureActivity(ScanActivity.class);
        integrator.initiateScan();
    }

    private void showProcessMethodDialog() {
        // With no methods loaded, asks the presenter with from = 1, so setProcessMethods reopens
        // this dialog once data arrives.
        if (processMethods.isEmpty()) {
            presenter.loadProcessMethods(1);
            return;
        }

        DialogHelper.getInstance(this).showSingleChoice("处理方式",
                processMethods, -1, new MaterialDialog.ListCallbackSingleChoice() {
                    @Override
                    public boolean onSelection(
                            MaterialDialog dialog, View itemView
                            , int position, CharSequence text) {
                        if (position != -1) setProcessMethod(processMethods.get(position));
                        return false;
                    }
                });
    }

    /**
     * Stores the chosen method used by buildParams for "mode" and the unit, and shows its name.
     */
    private void setProcessMethod(RepairProcessMethodBean selected) {
        processMethod = selected;
        tvProcessMethod.setText(processMethod.getWayname());
    }

    /**
     * from is 0 for the silent preload after permissions and 1 when the user opened the field;
     * only 1 shows the dialog, and only when methods arrived.
     */
    public void setProcessMethods(int from, List<RepairProcessMethodBean> data) {
        processMethods.clear();
        processMethods.addAll(data);

        if (from == 1 && !processMethods.isEmpty()) {
            showProcessMethodDialog();
        }
    }

    /**
     * A multi-choice with nothing preselected, so each confirm replaces the earlier coworker
     * selection completely.
     */
    private void showRepairmanDialog() {
        if (repairmen.isEmpty()) {
            presenter.loadCoworkers();
            return;
        }

        DialogHelper.getInstance(this).showMultiChoice("协作人", repairmen
                , null, new MaterialDialog.ListCallbackMultiChoice() {
                    @Override
                    public boolean onSelection(
                            MaterialDialog dialog, Integer[] which, CharSequence[] text) {
                        LogUtils.logError("=========which=========" + which);
                        applyRepairmenSelection(which);
                        return false;
                    }
                });
    }

    /**
     * Builds the display text "name;" and the submitted string "name:userId:phone;" per chosen
     * index; an empty choice resets the label to "请选择" and clears repairmanInfo.
     */
    private void applyRepairmenSelection(Integer[] which) {
        StringBuffer repairman = new StringBuffer();
        StringBuffer info = new StringBuffer();
        for (int i = 0; i < which.length; i++) {
            RepairManBean.ListBean bean = repairmen.get(which[i]);
            repairman.append(bean.getName()).append(";");
            info.append(bean.getName()).append(":").append(bean.getUserId()).append(":")
                    .append(bean.getPhone()).append(";");
        }
        if (repairman.toString().isEmpty()) {
            tvRepairman.setText("请选择");
            repairmanInfo = "";
        } else {
            tvRepairman.setText(repairman.toString());
            repairmanInfo = info.toString();
        }
    }

    /**
     * Presenter callback; an empty or null list returns early and leaves the previous coworkers
     * and dialog state untouched.
     */
    public void setRepairmen(List<RepairManBean.ListBean> repairmanList) {
        if (repairmanList == null || repairmanList.isEmpty()) {
            return;
        }

        repairmen.clear();
        for (int i = 0; i < repairmanList.size(); i++) {
            RepairManBean.ListBean bean = repairmanList.get(i);
            // Leaves out the entry whose userId matches the logged-in user, so a person cannot add
            // themselves as a coworker.
            if (bean.getUserId() != SessionManager.getInstance().getUserId()) {
                repairmen.add(bean);
            }
        }

        showRepairmanDialog();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtils.logError("==========onActivityResult===ac=======" + data);
        // Only scan results are handled here; the scanned content fills the device code field and
        // can still be edited before submitting.
        if (requestCode == IntentIntegrator.REQUEST_CODE) {
            IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
            if (result != null && result.getContents() != null) {
                String scanResult = result.getContents();
                LogUtils.logError("=================scanResult==================" + scanResult + "----" + requestCode + "----" + resultCode);
                etDeviceNum.setText(scanResult);
            }
        }
    }

    /**
     * Tap handler for the photo grid: the cell just after the last photo opens the add dialog
     * while fewer than maxPhotos exist, and any other cell opens a preview of all photos starting
     * at that position.
     */
    @Override
    public void onItemClick(View v, int position) {
        final ArrayList<ImageInfo> items = photoAdapter.getItems();
        int selectedSize = items.size();
        final int remaining = maxPhotos - selectedSize;
        if (position == selectedSize && selectedSize < maxPhotos) {
            DialogHelper.getInstance(this).showItems(0, R.array.selectPhoto, new MaterialDialog.ListCallback() {
                @Override
                public void onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                    DialogHelper.getInstance(FeedbackActivity.this).dismiss();
                    // Option 0 opens the camera with request code 1001, whose photos return as a
                    // CameraEvent; the other option picks from the gallery, whose photos return in
                    // onImagesSelected.
                    if (which == 0) {
                        CameraActivity.start(FeedbackActivity.this, remaining, 1001);
                    } else {
                        PhotoPicker.getInstance().pick(getTakePhoto(), remaining);
                    }
                }
            });
        } else {
            PreviewImageActivity.start(FeedbackActivity.this,
                    ImageBDInfo.createImageBDInfo(rvPhoto, v),
                    items,
                    position);
        }
    }

    /**
     * Gallery result: new photos are shown first and then handed to the presenter for compression.
     */
    @Override
    public void onImagesSelected(ArrayList<ImageInfo> images) {
        if (images == null || images.size() == 0) {
            return;
        }

        photoAdapter.addItems(images);
        compressPhotos(images);
    }

    private void compressPhotos(ArrayList<ImageInfo> images) {
        presenter.compressImages(images);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void cameraCallBack(CameraEvent cameraEvent) {
        // Only events tagged 1001, matching the camera start in onItemClick, are handled; empty
        // results are ignored.
        if (cameraEvent != null && cameraEvent.requestCode == 1001) {
            if (cameraEvent.images == null || cameraEvent.images.size() <= 0) {
                return;
            }

            photoAdapter.addItems(cameraEvent.images);
            compressPhotos(cameraEvent.images);
        }
    }

    /**
     * Result code 11 tells the caller the submission went through; the temporary recording is
     * deleted before closing.
     */
    public void finishWithResult() {
        setResult(11);
        if (recordedAudio != null && !TextUtils.isEmpty(recordedAudio.getPath())) {
            FileCache.deleteByPath(recordedAudio.getPath());
        }
        finish();
    }

    @Override
    public void onBackPressed() {
        // Leaving the screen discards the unsent voice note file.
        if (recordedAudio != null && !TextUtils.isEmpty(recordedAudio.getPath())) {
            FileCache.deleteByPath(recordedAudio.getPath());
        }

        super.onBackPressed();
    }

    /**
     * Quantity steps used by the material row listener; decrease never goes below 0, so a count of
     * 0 stays 0.
     */
    private int increase(int num) {
        return ++num;
    }

    private int decrease(int num) {
        if (num <= 0) {
            return 0;
        }
        return --num;
    }

    /**
     * Holds the finished recording: its duration as reported by the recorder, which is rounded for
     * display and bubble width, and the file path used for playback, upload and deletion.
     */
    public class RecordedAudio {

        float duration;
        String path;

        public RecordedAudio(float time, String path) {
            this.duration = time;
            this.path = path;
        }

        public float getDuration() {
            return duration;
        }

        public String getPath() {
            return path;
        }
    }
}
