/*
 * On-screen overlay shown while AudioRecorderButton records: a microphone with a volume level,
 * a hint line and the seconds left. show opens it; showRecording and showWantToCancel only switch
 * its look while it is open (the button calls them on every touch); showTooShort opens it with
 * the warning. dismiss may be called from any thread, since Dialog.dismiss posts itself to the
 * main looper.
 */
package com.galrolix.kingforerepair.view;

import android.app.Dialog;
import android.content.Context;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.galrolix.kingforerepair.R;

public class RecordController {

    private static final int[] LEVELS = {R.drawable.record_level_1, R.drawable.record_level_2,
            R.drawable.record_level_3, R.drawable.record_level_4, R.drawable.record_level_5,
            R.drawable.record_level_6, R.drawable.record_level_7};

    private Dialog dialog;
    private ImageView icon;
    private ImageView level;
    private TextView hint;
    private TextView time;

    public RecordController(Context context) {
        dialog = new Dialog(context, R.style.MainThemeDialogStyle);
        dialog.setContentView(R.layout.dialog_record);
        // The finger stays on the record button, so the overlay must not take its touches.
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        icon = (ImageView) dialog.findViewById(R.id.iv_record_icon);
        level = (ImageView) dialog.findViewById(R.id.iv_record_level);
        hint = (TextView) dialog.findViewById(R.id.tv_record_hint);
        time = (TextView) dialog.findViewById(R.id.tv_record_time);
    }

    public void show() {
        setRecordingLook();
        time.setText("");
        dialog.show();
    }

    public void showRecording() {
        if (dialog.isShowing()) {
            setRecordingLook();
        }
    }

    public void showWantToCancel() {
        if (dialog.isShowing()) {
            icon.setImageResource(R.drawable.record_cancel);
            level.setVisibility(ImageView.GONE);
            hint.setText(R.string.record_release_to_cancel);
        }
    }

    public void showTooShort() {
        icon.setImageResource(R.drawable.record_too_short);
        level.setVisibility(ImageView.GONE);
        hint.setText(R.string.record_too_short);
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public void updateVoiceLevel(int voiceLevel) {
        level.setImageResource(LEVELS[Math.max(1, Math.min(voiceLevel, LEVELS.length)) - 1]);
    }

    public void updateRemainingTime(int secondsLeft) {
        time.setText(secondsLeft + "\"");
    }

    private void setRecordingLook() {
        icon.setImageResource(R.drawable.record_mic);
        level.setVisibility(ImageView.VISIBLE);
        hint.setText(R.string.record_slide_to_cancel);
    }
}
