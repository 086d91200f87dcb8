/*
 * Backs the feedback screen. It fetches coworkers, repair process methods, materials for a
 * structure and the list of unusual options, and passes each result to the activity. It also
 * compresses picked images to set their upload paths, and posts the finished feedback. Each
 * request shows or dismisses a dialog or toast through the same activity reference. loading is the
 * only state kept between calls, and only the coworker request uses it.
 */
package com.galrolix.kingforerepair.presenter;

import android.text.TextUtils;
import android.view.View;

import com.galrolix.hplib.base.BasePresenter;
import com.galrolix.hplib.http.HttpParam;
import com.galrolix.hplib.http.NetworkClient;
import com.galrolix.hplib.ui.DialogHelper;
import com.galrolix.hplib.util.JsonUtils;
import com.galrolix.hplib.util.ToastUtils;
import com.galrolix.kingforerepair.activity.FeedbackActivity;
import com.galrolix.kingforerepair.bean.ImageInfo;
import com.galrolix.kingforerepair.bean.RepairManBean;
import com.galrolix.kingforerepair.bean.RepairProcessMethodBean;
import com.galrolix.kingforerepair.bean.UnusualDataBean;
import com.galrolix.kingforerepair.bean.UseMaterial;
import com.galrolix.kingforerepair.photo.task.CompressImageTask;
import com.galrolix.kingforerepair.util.HttpApi;
import com.yanzhenjie.nohttp.rest.Response;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedbackPresenter extends BasePresenter<FeedbackActivity> {

    public void loadCoworkers() {
        // Ignores calls while a coworker request is outstanding; both callbacks reset loading, so
        // a failed request does not block later calls.
        if (loading) return;

        loading = true;
        HttpApi.getUserByRole(new NetworkClient.ResultCallback<String>() {
            @Override
            public void onSuccess(String result) {
                RepairManBean bean = JsonUtils.fromJson(result, RepairManBean.class);
                loading = false;
                // A null bean or null list is treated as no data and only shows a toast.
                if (bean != null && bean.getList() != null) {
                    viewReference.get().setRepairmen(bean.getList());
                } else {
                    ToastUtils.showToast(viewReference.get(), "暂无协作人数据");
                }
            }

            @Override
            public void onFailure(Response<String> response, int code, String message) {
                loading = false;
                ToastUtils.showToast(viewReference.get(), "协作人数据获取失败：" + message);
            }
        });
    }

    /**
     * 获取维修处理方法
     */
    public void loadProcessMethods(final int mode) {
        // The dialog is dismissed in both callbacks. On failure nothing else happens, and
        // setProcessMethods is not called.
        DialogHelper.getInstance(viewReference.get()).showMessage("正在初始化数据", null);
        HttpApi.findWayGrid(new NetworkClient.ResultCallback<String>() {
            @Override
            public void onSuccess(String result) {
                DialogHelper.getInstance(viewReference.get()).dismiss();
                List<RepairProcessMethodBean> list = JsonUtils.fromJsonList(result, RepairProcessMethodBean.class);
                // mode is passed back unchanged so the activity can tell which request the list
                // belongs to; the list is handed over without a null or empty check.
                viewReference.get().setProcessMethods(mode, list);
            }

            @Override
            public void onFailure(Response<String> response, int code, String message) {
                DialogHelper.getInstance(viewReference.get()).dismiss();
            }
        });
    }

    /**
     * 获取使用材料列表
     */
    public void loadUseMaterials(String structureName) {
        DialogHelper.getInstance(viewReference.get()).showMessage(null, "正在获取数据");
        HttpApi.getByStructureMatName(structureName, new NetworkClient.ResultCallback<String>() {
            @Override
            public void onSuccess(String result) {
                DialogHelper.getInstance(viewReference.get()).dismiss();
                try {
                    // The response must be a JSON object whose "result" key holds the list text.
                    // If that key is missing, getString throws JSONException, which is caught
                    // below and shows the same toast as an empty list.
                    List<UseMaterial> list = JsonUtils.fromJsonList(new JSONObject(result).getString("result"), UseMaterial.class);
                    if (list == null || list.isEmpty()) {
                        ToastUtils.showToast(viewReference.get(), "暂无使用材料数据");
                    } else {
                        viewReference.get().setMaterials(list);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtils.showToast(viewReference.get(), "暂无使用材料数据");
                }
            }

            @Override
            public void onFailure(Response<String> response, int code, String message) {
                DialogHelper.getInstance(viewReference.get()).dismiss();
                ToastUtils.showToast(viewReference.get(), "使用材料数据获取失败：" + message);
            }
        });
    }

    /**
     * 压缩图片
     */
    public void compressImages(ArrayList<ImageInfo> imageInfos) {
        // Returns at once on a null or empty list.
        if (imageInfos == null || imageInfos.size() <= 0) return;
        for (int i = 0; i < imageInfos.size(); i++) {
            ImageInfo imageInfo = imageInfos.get(i);
            // Each image gets its own task. imageInfo is captured, so each task's callback sets
            // the upload path of its own image, not of the last one.
            CompressImageTask task = new CompressImageTask(imageInfo) {
                @Override
                protected void onCompressed(Void aVoid) {
                    // Uses the compressed file only when its path is non-empty and the file exists
                    // on disk; otherwise it falls back to the original path.
                    String path = !TextUtils.isEmpty(imageInfo.getCompressPath())
                            && new File(imageInfo.getCompressPath()).exists() ? imageInfo.getCompressPath() : imageInfo.getPath();
                    imageInfo.setUpLoadPath(path);
                }
            };
            // The upload path is set in onCompressed, not in this loop, so it is only available
            // after each task has reported back.
            task.execute();
        }
    }

    /**
     * Guard flag for loadCoworkers alone; the other loaders do not check or set it.
     */
    boolean loading;

    /**
     * 提交反馈信息
     */
    public void submitFeedback(String url, List<HttpParam> params) {
        DialogHelper.getInstance(viewReference.get()).showMessage("提交数据", "正在提交数据");
        // On success the activity is finished with a result; on failure a confirm dialog is shown
        // instead.
        HttpApi.postRequest(url, params, new NetworkClient.ResultCallback<String>() {
            @Override
            public void onSuccess(String result) {
                DialogHelper.getInstance(viewReference.get()).dismiss();
                viewReference.get().finishWithResult();
            }

            @Override
            public void onFailure(Response<String> response, int code, String message) {
                DialogHelper.getInstance(viewReference.get()).dismiss();
                DialogHelper.getInstance(viewReference.get()).showConfirm("提交失败，请重试", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Each confirm repeats the whole post with the same url and params, so the
                        // user can retry any number of times.
                        submitFeedback(url, params);
                    }
                });
            }
        });
    }

    /**
     * 加载异常选项
     */
    public void loadUnusualOptions() {
        DialogHelper.getInstance(viewReference.get()).showMessage(null, "正在获取异常选项");
        HttpApi.findPageSingularList(new NetworkClient.ResultCallback<String>() {
            @Override
            public void onSuccess(String result) {
                DialogHelper.getInstance(viewReference.get()).dismiss();
                try {
                    // Expects the option list under the "rows" key of a JSON object; a
                    // JSONException is only printed, and no toast or dialog follows.
                    List<UnusualDataBean> list = JsonUtils.fromJsonList(new JSONObject(result).getString("rows"), UnusualDataBean.class);
                    // Checked only here; the dismiss call above still uses the view reference
                    // without this check.
                    if (isViewAttached()) {
                        viewReference.get().showUnusualDialog(list);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Response<String> response, int code, String message) {
                DialogHelper.getInstance(viewReference.get()).dismiss();
                ToastUtils.showToast(viewReference.get(), "异常选项获取失败" + message);
            }
        });
    }
}
