/*
 * Hold-to-record button that makes MP3 clips. A long press starts recording, sliding outside the
 * button switches to a cancel state, and lifting the finger finishes, cancels or reports the clip
 * as too short. Touch handling, the long-click listener, the LameRecorder callback and a
 * background timer thread all post messages to one main-looper Handler, which starts, stops and
 * finishes recording and drives most RecordController updates. The timer counts in 0.1 s steps,
 * pushes volume and remaining time, and finishes automatically at maxSeconds. The saved path and
 * the counted seconds reach the RecordFinishListener, which setAudioFinishRecorderListener
 * registers together with this button's LameRecorder callback.
 */
package com.galrolix.kingforerepair.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import com.galrolix.hplib.util.FileCache;
import com.galrolix.hplib.util.LogUtils;
import com.galrolix.kingforerepair.lame.LameRecorder;
import com.galrolix.kingforerepair.lame.RecordCallback;

import java.io.File;

@SuppressLint("AppCompatCustomView")
public class AudioRecorderButton extends Button implements RecordCallback {

    private RecordFinishListener finishListener;

    /**
     * Static and public, so one change affects every button; the timer finishes at this many
     * seconds.
     */
    public static int  maxSeconds = 60;

    //记录按压状态机的变量
    private int state = STATE_NORMAL;
    //是否进入录音状态
    private  boolean isRecording = false;
    //记录点击时间
    private long startTime = System.currentTimeMillis();
    /**
     * Set only by the long-click listener; on release it separates a plain tap, which never
     * started recording, from a recording press.
     */
    private  boolean isLongPressed;// 是否Button长按了

    private RecordController recorder;

    public AudioRecorderButton(Context context) {
        this(context , null);
    }

    /**
     * Grows by 0.1 on each timer tick; reset to 0 when recording starts and after being passed to
     * the finish listener.
     */
    private float recordedSeconds;//录音时长

    /**
     * Measured from startTime, which startRecording sets, so it counts time since recording began;
     * for example, releasing 800 ms in is too short.
     */
    private long pressDuration;// 按了多长时间动作

    /**
     * Bound to the main looper, so recording control and overlay calls run on the UI thread
     * whichever thread posts them.
     */
    private Handler handler = new Handler(Looper.getMainLooper()){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
                switch (msg.what){
                    case msgStart:

                        startRecording();

                        break;
                    case msgStop:
                        stopRecording();

                        break;
                    case msgFinish:
                        finishRecording();

                        break;
                    case msgPath:
                        // The path travels in the message Bundle so the listener is called on the
                        // main thread, whatever thread onRecordSaved runs on.
                        String path = msg.getData().getString("path");
                        if (finishListener != null){
                            finishListener.onRecordFinished(recordedSeconds , path);
                            recordedSeconds = 0;
                        }
                        break;
                    case msgVolume:
                        // Read on every timer tick; for example, volume 75 gives level |75 - 40| /
                        // 10 + 1 = 4.
                        recorder.updateVoiceLevel(getVolumeLevel(7 , LameRecorder.getInstance().getVolume()));
                        recorder.updateRemainingTime(msg.arg1);
                        break;
                    case msgRecording:
                        recorder.show();
                        isRecording = true;
                        // Each start launches a new timer thread that runs until isRecording goes
                        // false or the limit is reached.
                        new Thread(timerRunnable).start();
                        break;
                    case msgRemoveView:
                        //移除录音时间太短的提示
                        recorder.dismiss();
                        break;
                }
        }
    };
    /**
     * Distinct what codes for the handler switch; only their uniqueness matters here.
     */
    private static final int msgStart = 101;
    private static final int msgStop = 102;
    private static final int msgFinish = 103;
    private static final int msgPath = 104;
    private static final int msgRecording = 272;
    private static final int msgVolume = 273;
    private static final int msgRemoveView = 274;

    public AudioRecorderButton(Context context, AttributeSet attrs ) {
        super(context, attrs);
        recorder = new RecordController(getContext());

        // Resolved once at construction; getBasePath creates the directory if it is missing.
        basePath = getBasePath();

        this.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                isLongPressed = true;
                handler.sendEmptyMessage(msgStart);
                // Returning false leaves the long press unconsumed, so the button's ordinary click
                // can still fire on release.
                return false;
            }
        });
    }

    private void startRecording() {
        LogUtils.logError("=======start=======" + Thread.currentThread().getName());
        // Posted rather than run inline, so showing the overlay and starting the timer happen
        // after this step returns.
        handler.sendEmptyMessage(msgRecording);
        startTime = System.currentTimeMillis();//当前时间
        recordedSeconds = 0;
        // Named by the current millisecond time, so each clip gets a new .mp3 in basePath.
        LameRecorder.getInstance().startRecording(basePath + File.separator + System.currentTimeMillis() + ".mp3");
    }

    private void stopRecording() {
        LameRecorder.getInstance().stopRecording();
    }

    private void finishRecording() {
        recorder.dismiss();//remove view
        // Unlike the stop path, this one also resets the touch state; both a normal release and
        // the time limit reach it.
        LameRecorder.getInstance().finishRecording();//录音完成， 关闭录音

        resetState();//重置
    }

    private Runnable timerRunnable = new Runnable() {
        @Override
        public void run() {
            // The loop ends when the UI thread clears isRecording through resetState.
            while (isRecording) {
                try {
                    Thread.sleep(100);
                    recordedSeconds += 0.1;
                    // Pending messages are dropped before finish is posted, so no queued volume
                    // update or stop runs after it; with maxSeconds at 60 this happens after about
                    // 600 ticks.
                    if (recordedSeconds >= maxSeconds){
                        handler.removeCallbacksAndMessages(null);
                        recorder.dismiss();//remove view
                        handler.sendEmptyMessage(msgFinish);
                        return;
                    }
                    Message msg = Message.obtain();
                    msg.what = msgVolume;
                    // Remaining time counts whole elapsed seconds; for example, 12.3 s elapsed
                    // shows 48.
                    msg.arg1 = maxSeconds - (int) recordedSeconds;
                    handler.sendMessage(msg);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    public int getVolumeLevel(int maxLevel, int volume) {
        // Level grows with distance from 40 in steps of 10; for example, 40 gives 1, and both 25
        // and 55 give 2.
        return Math.abs(volume - 40) / 10 + 1;
    }
    private String basePath;
    /**
     * The handler later pairs this path with the seconds counted by the timer.
     */
    @Override
    public void onRecordSaved(int length , String savedPath) {
        Message msgSavedPath = Message.obtain();
        msgSavedPath.what = msgPath;
        Bundle bundle = new Bundle();
        bundle.putString("path" , savedPath);
        msgSavedPath.setData(bundle);
        handler.sendMessage(msgSavedPath);
    }
    public String getBasePath(){
        String path = FileCache.getSubDir("lameMp3");
        File pathFile = new File(path);
        if (!pathFile.exists()){
            pathFile.mkdirs();
        }
        return path;
    }

    public void setAudioFinishRecorderListener(RecordFinishListener listener) {
        this.finishListener = listener;
        // Saved-path callbacks reach this button only after this registration.
        LameRecorder.getInstance().setRecordCallback(this);
    }

    public interface RecordFinishListener {
        void onRecordFinished(float seconds, String filePath);
    }
    private static final int STATE_NORMAL = 1;  //状态机，正常状态
    private static final int STATE_RECORDING = 2;    //状态机，录音状态
    private static final int STATE_WANT_TO_CANCEL = 3; //状态机，上移取消状态
    //触摸状态
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Stops parent views from taking the gesture while the finger slides out of the button to
        // cancel.
        getParent().requestDisallowInterceptTouchEvent(true);
        int action = event.getAction();
        int x = (int) event.getX();
        int y = (int) event.getY();
        switch (action){
            case MotionEvent.ACTION_DOWN:
                //点击屏幕录音
                isRecording = true;//开始录音
                // isRecording is already true, so this shows the recording overlay as soon as the
                // finger goes down.
                changeToFinger();//屏幕录音
                break;
            case MotionEvent.ACTION_MOVE:
                LogUtils.logError("============arbMotionEvent=============move=======" + x + "----" + y);
                //上移取消录音
                if (isRecording){
                    // setState ignores repeats, so the overlay changes only when the finger
                    // crosses the cancel boundary.
                    if (wantToCancel(x , y))
                        changeToWantToCancel();//上移取消录音
                    else changeToFinger();//录音
                }
                break;
            case MotionEvent.ACTION_UP:
                LogUtils.logError("============arbMotionEvent=============up=======" + x + "----" + y);
                // A release before the long press fired never started recording, so the state is
                // just reset and the tap is handled normally.
                if (!isLongPressed){
                    //录音未开始
                    resetState();
                    return super.onTouchEvent(event);
                }
                //离开释放录音
                pressDuration  = System.currentTimeMillis() - startTime;

                // Under one second since recording started is too short: the clip is stopped
                // rather than finished, and the warning is removed 1.3 s later.
                if (!isRecording || pressDuration < 1000){
                    //录音时间太短; 或 没有进入 录音状态
                    recorder.showTooShort();
                    handler.sendEmptyMessage(msgStop);
                    handler.sendEmptyMessageDelayed(msgRemoveView , 1300);
                }else {
                    //触发
                    if (state == STATE_RECORDING){
                        //手指录音状态
                        recorder.dismiss();//remove view
                        // Finishing is posted so it runs after any messages already queued.
                        handler.sendEmptyMessage(msgFinish);
                    }else if (state == STATE_RECORDING){
                        recorder.dismiss();//remove view
                    }else if (state == STATE_WANT_TO_CANCEL){
                        //上移取消
                        recorder.dismiss();//remove view
                        // Releasing in the cancel state stops without finishing.
                        handler.sendEmptyMessage(msgStop);
                    }
                }
                // Clearing isRecording here also ends the timer loop within one tick.
                resetState();
                break;
        }
        return super.onTouchEvent(event);
    }

    /**
     * Putting the state back to normal matters because setState ignores repeats; without it, the
     * next press would not show the recording overlay.
     */
    private void resetState() {
        isRecording = false;
        isLongPressed = false;
        //释放录音
        changeToNormal();
        pressDuration = 0;
    }

    private boolean wantToCancel(int x ,int y) {
        //超出按钮范围
        if (x < 0 || x > getWidth()){
            //超出宽度边界
            LogUtils.logError("========wantToCancel=========" + x);
            return true;
        }

        // 50 pixels of slack above and below but none at the sides; for example, y = -40 keeps
        // recording and y = -60 cancels.
        if (y < -50 || y > getHeight() + 50){
            //超出高度边界
            LogUtils.logError("========wantToCancel=========" + y);
            return true;
        }

        return false;
    }

    private void changeToFinger() {
        setState(STATE_RECORDING);
    }
    private void changeToNormal() {
        setState(STATE_NORMAL);
    }
    private void changeToWantToCancel() {
        setState(STATE_WANT_TO_CANCEL);
    }
    private void setState(int state) {
        // Repeats are ignored, so move events do not show the same overlay again.
        if (this.state != state){
            this.state = state;

            switch (state){
                case STATE_NORMAL:
                    break;
                case STATE_RECORDING:
                    // The recording overlay appears only once recording is flagged; the state
                    // change alone does not show it.
                    if (isRecording){
                        recorder.showRecording();
                    }
                    break;
                case STATE_WANT_TO_CANCEL:
                    recorder.showWantToCancel();
                    break;
            }
        }
    }


}
