/*
 * Shows a progress dialog through an inner styled Dialog whose spinner, prompt text and finish
 * panel change with a status code from -2 to 2. createDialog must run first, because it builds the
 * inner dialog and looks up the views that updateLoadingState and showResult use directly.
 * updateLoadingState shows the loading panel with a status-specific icon, text and color, then
 * shows the dialog. showResult hides the loading panel and, for statuses 0 to 2, shows the finish
 * panel with a message. dismiss, dismissDialog and onBackPressed close the inner dialog only while
 * it is showing.
 */
package com.galrolix.kingforerepair.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galrolix.kingforerepair.R;
import com.galrolix.kingforerepair.util.DensityUtil;

public class LoadingDialog extends Dialog {

    private Context context;
    private Dialog dialog;
    private ImageView progressImage;
    private TextView promptText;
    private RelativeLayout loadingLayout;
    private RelativeLayout finishLayout;
    private TextView contentText;

    public LoadingDialog(Context context) {
        super(context);
        this.context = context;
    }


    public void createDialog() {
        dialog = new Dialog(context, R.style.MainThemeDialogStyle);
        dialog.setContentView(R.layout.dialog_layout);
        // Touches outside the dialog do not close it.
        dialog.setCanceledOnTouchOutside(false);
        Window window = dialog.getWindow();
        // 设置窗口位置
        window.setGravity(Gravity.CENTER);
        View rootView = window.getDecorView();
        // The 20dp padding on the decor view insets the content from the window edges.
        rootView.setPadding(DensityUtil.dp2px(context, 20),
                DensityUtil.dp2px(context, 20),
                DensityUtil.dp2px(context, 20),
                DensityUtil.dp2px(context, 20));

        WindowManager.LayoutParams lp = window.getAttributes();
        // The window spans the full width with a fixed 400dp height; setDimAmount(0f) below leaves
        // the screen behind undimmed.
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = DensityUtil.dp2px(context, 400);

        window.setAttributes(lp);
        window.setDimAmount(0f);

        progressImage = dialog.findViewById(R.id.ivProgress);
        promptText = dialog.findViewById(R.id.tv_prompt_info);
        loadingLayout = dialog.findViewById(R.id.rl_loading);
        finishLayout = dialog.findViewById(R.id.rl_load_finish);
        contentText = dialog.findViewById(R.id.tv_dialog_content);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            if (dialog != null) {
                Animation operatingAnim = AnimationUtils.loadAnimation(context, R.anim.dialog_progress_anim);
                progressImage.startAnimation(operatingAnim);
            }
        }
    }


    public void updateLoadingState(int maintainStatus){
        // -2 uses the login icon with white text, and -1 to 2 use the progress icon with blue
        // text. Any other value keeps the previous icon and text but still shows the loading
        // panel.
        if(maintainStatus == -2){
            progressImage.setBackgroundResource(R.drawable.login_loading);
            promptText.setText("登录中...");
            promptText.setTextColor(Color.parseColor("#ffffff"));
        }else if(maintainStatus == -1){
            progressImage.setBackgroundResource(R.drawable.loading_progress);
            promptText.setText("数据刷新中...");
            promptText.setTextColor(Color.parseColor("#0f97ff"));
        }else if(maintainStatus == 0){
            progressImage.setBackgroundResource(R.drawable.loading_progress);
            promptText.setText("接单中...");
            promptText.setTextColor(Color.parseColor("#0f97ff"));
        }else if(maintainStatus == 1){
            progressImage.setBackgroundResource(R.drawable.loading_progress);
            promptText.setText("作业开始进行...");
            promptText.setTextColor(Color.parseColor("#0f97ff"));
        }else if(maintainStatus == 2){
            progressImage.setBackgroundResource(R.drawable.loading_progress);
            promptText.setText("数据提交中...");
            promptText.setTextColor(Color.parseColor("#0f97ff"));
        }
        loadingLayout.setVisibility(View.VISIBLE);
        finishLayout.setVisibility(View.GONE);
        if (dialog != null) {
            // The animation restarts on every call, so repeated updates begin the spin again.
            Animation operatingAnim = AnimationUtils.loadAnimation(context, R.anim.dialog_progress_anim);
            progressImage.startAnimation(operatingAnim);
        }
        dialog.show();
    }

    public void showResult(int maintainStatus){
        loadingLayout.setVisibility(View.GONE);
        // For -2 and -1 both panels end up hidden. -1 still sets its text. Values outside -2..2
        // hide the loading panel and leave the finish panel as it was.
        if(maintainStatus == -2){
            finishLayout.setVisibility(View.GONE);
        }else if(maintainStatus == -1){
            contentText.setText("数据已刷新");
            finishLayout.setVisibility(View.GONE);
        }else if(maintainStatus == 0){
            contentText.setText("已接单");
            finishLayout.setVisibility(View.VISIBLE);
        }else if(maintainStatus == 1){
            contentText.setText("作业进行中...");
            finishLayout.setVisibility(View.VISIBLE);
        }else if(maintainStatus == 2){
            contentText.setText("已提交");
            finishLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onBackPressed() {
        // The outer dialog's default back handling runs first, then the inner dialog is closed if
        // it is showing.
        super.onBackPressed();
        if(dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    public void dismiss() {
        // Dismissing this object also closes the inner dialog.
        super.dismiss();
        dismissDialog();
    }

    public void dismissDialog(){
        if(dialog.isShowing()) {
            dialog.dismiss();
        }
    }

}
