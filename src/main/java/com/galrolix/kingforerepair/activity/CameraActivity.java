/*
 * Runs a camera screen that shows a live preview and captures a photo by grabbing a single preview
 * frame, not by a full-resolution picture call. The shutter button or a volume key arms a one-shot
 * preview callback, and the frame goes to a background task. That task turns the NV21 frame into a
 * JPEG bitmap, rotates it by the orientation recorded at capture time, and saves it through
 * FileCache. The fields camera, capturing, previewBitmap and capturedImages are shared by the UI
 * thread and that task. Collected images leave through an EventBus CameraEvent, either on commit
 * or when the photo limit is reached; the back key deletes them instead.
 */
package com.galrolix.kingforerepair.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.hardware.Camera;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.galrolix.hplib.base.BaseActivity;
import com.galrolix.hplib.util.FileCache;
import com.galrolix.hplib.util.LogUtils;
import com.galrolix.hplib.util.ToastUtils;
import com.galrolix.hplib.util.WindowUtils;
import com.galrolix.kingforerepair.R;
import com.galrolix.kingforerepair.event.CameraEvent;
import com.galrolix.kingforerepair.bean.ImageBDInfo;
import com.galrolix.kingforerepair.bean.ImageInfo;
import com.galrolix.kingforerepair.view.CameraPreview;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Capture mode comes from the "type" extra. With 0, one shot is taken and then shown for confirm
 * or retake. Any other value keeps the preview running for burst shots, and start() uses 1.
 */
public class CameraActivity extends BaseActivity implements
        Camera.PreviewCallback, View.OnClickListener, View.OnTouchListener {
    private SurfaceView surfaceView;
    private ImageView mPreviewLittle;
    private ImageView mPreviewBig;
    private Button mCommitButton, mCancleButton;
    private ImageView camera_flip_view;
    private ImageView flash_view;
    private ImageView action_button;

    /**
     * Set only while a camera is open. releaseCamera nulls it, so onResume and restartPreview can
     * tell that they must reopen.
     */
    private Camera camera;
    private CameraPreview cameraPreview;
    /**
     * The most recently saved image. The retake button removes it, and openPreview starts the
     * gallery at it.
     */
    private ImageInfo currentImage;
    private int previewWidth;
    private int previewHeight;
    private View focusIndex;

    private Bitmap previewBitmap;
    /**
     * True from the moment a frame arrives until its save succeeds. takePicture ignores presses
     * while it is set, so frames never overlap.
     */
    private boolean capturing;
    private final int defaultMode = 1;
    /**
     * Read from the "type" extra. Defaults to 0, which is single-shot mode, when the extra is
     * absent.
     */
    private int type;
    /**
     * Defaults to Integer.MAX_VALUE when the extra is missing, so burst mode then never ends on
     * its own.
     */
    private int maxPhotoCount;
    private int resultCode;
    /**
     * Last value from OrientationEventListener, in degrees from 0 to 359 or -1 when unknown. It is
     * copied into each SaveImageTask when a frame arrives.
     */
    public int orientation;

    /*
     * 预览标志
     */
    private boolean previewing;

    /**
     * Passed straight to Camera.open as a camera index. The value 1 also makes decodeRotatedBitmap
     * flip the image vertically.
     */
    private int cameraId = 0;

    /**
     * Images saved in this session, in capture order. They are posted on commit and deleted from
     * disk on back press.
     */
    private ArrayList<ImageInfo> capturedImages = new ArrayList<>();

    /**
     * Main-thread handler, used only to hide the focus indicator after its animation.
     */
    private Handler handler = new Handler();

    /**
     * @param photoCount 最大照片数量
     */
    public static void start(Activity activity, int photoCount, int requestCode){
        // Always opens burst mode (type 1). The request code is also sent as the result code, so
        // the CameraEvent receiver can match the event to its caller.
        Intent intent = new Intent(activity, CameraActivity.class);
        intent.putExtra("type", 1);
        intent.putExtra("photoCount", photoCount);
        intent.putExtra("resultCode", requestCode);
        activity.startActivityForResult(intent, requestCode);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate so the window is set up before any content is attached.
        WindowUtils.setupWindow(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera);

        bindViews();

        initPreview();

        // The camera is opened from onPermissionGranted, and never before CAMERA is granted.
        requestPermissions(Manifest.permission.CAMERA);

    }

    @Override
    protected void onPermissionGranted() {
        super.onPermissionGranted();
        openCamera();
    }

    @Override
    protected void onPermissionDenied() {
        super.onPermissionDenied();
        ToastUtils.showToast(this, R.string.request_camera_permission_failed);
    }

    @Override
    protected void onPause() {
        // The camera is released before super.onPause so another app can take it while this screen
        // is hidden.
        releaseCamera();
        super.onPause();
        if(orientationListener !=null) {
            orientationListener.disable();
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        if(orientationListener !=null) {
            orientationListener.enable();
        }
        // Reopens after a pause only if the permission is already held. On the first grant,
        // onPermissionGranted opens the camera instead.
        if (camera == null && ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED)
            openCamera();
    }

    private void bindViews() {
        focusIndex = findViewById(R.id.focus_index);
        flash_view = (ImageView) findViewById(R.id.flash_view);
        surfaceView = (SurfaceView) this.findViewById(R.id.surfaceView);
        mPreviewLittle = (ImageView) findViewById(R.id.preview_little);
        mPreviewBig = (ImageView) findViewById(R.id.iv_preview_big);
        camera_flip_view = (ImageView) findViewById(R.id.camera_flip_view);// 切换摄像头
        flash_view = (ImageView) findViewById(R.id.flash_view); // 闪光灯模式
        action_button = (ImageView) findViewById(R.id.action_button);//拍照事件
        camera_flip_view.setOnClickListener(this);
        flash_view.setOnClickListener(this);
        action_button.setOnClickListener(this);
        mPreviewLittle.setOnClickListener(this);

        mCommitButton = (Button) findViewById(R.id.bt_commit);
        mCommitButton.setOnClickListener(this);

        mCancleButton = (Button) findViewById(R.id.bt_cancle);
        mCancleButton.setOnClickListener(this);
    }


    private void initPreview() {
        cameraPreview = new CameraPreview(this, surfaceView);
        // The CameraPreview is added on top of the FrameLayout and fills it. The SurfaceView stays
        // as the render target and receives touches.
        cameraPreview.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        ((FrameLayout) findViewById(R.id.layout)).addView(cameraPreview);
        cameraPreview.setKeepScreenOn(true);
        surfaceView.setOnTouchListener(this);

        Intent intent = getIntent();
        type = intent.getIntExtra("type", 0);
        resultCode = intent.getIntExtra("resultCode", -1);
        maxPhotoCount = intent.getIntExtra("photoCount", Integer.MAX_VALUE);
        // Both single and burst mode start with retake hidden, and the thumbnail is hidden until
        // something is captured.
        mCancleButton.setVisibility(View.GONE);
        mPreviewLittle.setVisibility(View.INVISIBLE);
        capturedImages.clear();
        switch (type) {
            case 0:// 单张拍照
                // Single mode hides commit until a frame has been captured, and onPreviewFrame
                // shows it again.
                mCommitButton.setVisibility(View.GONE);
                break;
            default:
                mCommitButton.setVisibility(View.VISIBLE);
                break;
        }
        // Created here but only enabled in onResume, which always follows onCreate, and disabled
        // in onPause.
        orientationListener = new OrientationEventListener(this) {

            @Override
            public void onOrientationChanged(int orientation) {
                CameraActivity.this.orientation = orientation;
                Log.v("time","现在是横屏"+orientation);

            }
        };
    }


    /**
     * Asks for exactly one future preview frame. Repeated presses during a save, or with no
     * camera, do nothing.
     */
    private void takePicture() {
        if (!capturing && camera != null)
            camera.setOneShotPreviewCallback(this);
    }

    /**
     * 回调数据
     */
    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // The frame buffer is handed back to the camera before the preview stops, and the same
        // array is given to the save task.
        camera.addCallbackBuffer(data);
        // Stopping freezes the preview on the captured frame. Burst mode restarts it below,
        // straight away.
        camera.stopPreview();

        // Set before the task starts, so a volume-key press cannot arm another frame during the
        // save.
        capturing = true;
        // 保存完成前禁止保存和拍照
        mCommitButton.setClickable(false);
        action_button.setClickable(false);
        // The orientation is read now and not when the task runs, so the rotation matches the
        // moment of capture.
        new SaveImageTask(data, orientation, CameraActivity.this).execute();
        switch (type) {
            case 0:
                mCancleButton.setVisibility(View.GONE);
                // Single mode swaps the shutter for the commit button. The retake button only
                // appears once the save finishes, in onPostExecute.
                mCommitButton.setVisibility(View.VISIBLE);
                action_button.setVisibility(View.GONE);
                break;
            case 1:
                mPreviewLittle.setVisibility(View.VISIBLE);
                camera.startPreview();
                break;
        }
    }


    private void openCamera() {
        // If the device reports no camera, nothing is opened and the screen stays blank without a
        // message.
        if(Camera.getNumberOfCameras()>0){
            try{
                camera = Camera.open(cameraId);
                camera.setPreviewDisplay(surfaceView.getHolder());
                cameraPreview.setCamera(camera);
                camera.startPreview();
                previewing = true;
                surfaceView.setOnTouchListener(this);
            }catch (Exception e){
                e.printStackTrace();
                ToastUtils.showToast(this, R.string.no_find_camera);
                finish();
            }
        }

    }

    /**
     * Order matters here: stop the preview, detach the camera from the preview view, clear any
     * pending one-shot callback, and only then release. Nulling the field afterwards lets later
     * calls know a reopen is needed.
     */
    private void releaseCamera() {
        if (camera == null)
            return;
        if (previewing) {
            camera.stopPreview();
            surfaceView.setOnTouchListener(null);
            previewing = false;
        }
        cameraPreview.setCamera(null);
        camera.setOneShotPreviewCallback(null);
        camera.release();
        camera = null;
        // Resets the size stored by CameraPreview, so the next camera, possibly another lens, is
        // measured again.
        cameraPreview.resetPreviewSize();
    }

    /**
     * Assumes camera is not null. It is called only from onPostExecute in single mode, after a
     * frame came from an open camera.
     */
    private void stopPreview() {
        camera.stopPreview();
        surfaceView.setOnTouchListener(null);
        previewing = false;
    }

    /**
     * Used by retake. If the camera was released in the meantime, for example by a pause, it is
     * opened again from scratch.
     */
    private void restartPreview() {
        if (camera != null) {
            camera.startPreview();
            cameraPreview.setCamera(camera);
            previewing = true;
            surfaceView.setOnTouchListener(this);
        } else {
            openCamera();
        }
    }


    /**
     * 点击对焦,并在点击处显示对焦框动画
     */
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Focus-on-touch runs only on API 14 and later. Any failure is logged so the indicator
        // animation still plays.
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                cameraPreview.focusOnTouch(motionEvent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        RelativeLayout.LayoutParams layout = new RelativeLayout.LayoutParams(focusIndex.getLayoutParams());
        // Moves the indicator's top-left corner 60 px up and left of the touch point.
        layout.setMargins((int) motionEvent.getX() - 60, (int) motionEvent.getY() - 60, 0, 0);
        focusIndex.setLayoutParams(layout);
        focusIndex.setVisibility(View.VISIBLE);
        // The indicator shrinks from 3x to normal size around its own centre over 800 ms, and is
        // then hidden by the delayed runnable.
        ScaleAnimation animation = new ScaleAnimation(3.0f, 1.0f, 3.0f, 1.0f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(800);
        focusIndex.startAnimation(animation);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                focusIndex.setVisibility(View.INVISIBLE);
            }
        }, 800);
        // Returns false so the touch is not consumed.
        return false;
    }


    /**
     * Static and holding only a WeakReference, so a pending save does not keep a finished activity
     * alive. If the activity is gone, both steps stop early.
     */
    private static class SaveImageTask extends AsyncTask<Void, Void, ImageInfo> {
        private byte[] data;
        private int rotation;
        public WeakReference<CameraActivity> activityRef;

        public SaveImageTask(byte[] data, int rotation, CameraActivity activity) {
            this.data = data;
            this.rotation = rotation;
            activityRef = new WeakReference<>(activity);
        }

        @Override
        protected ImageInfo doInBackground(Void... voids) {
            if (activityRef == null || activityRef.get()==null){
                return null;
            }
            CameraActivity cameraActivity = activityRef.get();
            ImageInfo imageInfo = null;
            // Decoding, scaling and saving all run off the UI thread here. The result is marked
            // local once a file exists.
            imageInfo = saveCapturedPhoto(cameraActivity, data, rotation);
            if (imageInfo != null)
                imageInfo.setLocal(true);
            return imageInfo;

        }

        @Override
        protected void onPostExecute(ImageInfo imageInfo) {
            if (activityRef == null || activityRef.get()==null){
                return ;
            }
            CameraActivity cameraActivity = activityRef.get();
            if (imageInfo != null) {
                // When a save succeeds, the image is recorded and capture is allowed again. After
                // a null result only the toast below runs.
                cameraActivity.currentImage = imageInfo;
                cameraActivity.capturedImages.add(imageInfo);
                cameraActivity.capturing = false;
                // 允许保存/预览/连拍了
                cameraActivity.mCommitButton.setClickable(true);
                cameraActivity.action_button.setClickable(true);
                switch (cameraActivity.type) {
                    case 0:
                        // Single mode keeps the preview stopped so the captured shot stays on
                        // screen until commit or retake.
                        cameraActivity.stopPreview();
                        cameraActivity.mPreviewLittle.setVisibility(View.VISIBLE);
                        // 大图
                        cameraActivity.mPreviewBig.setImageBitmap(cameraActivity.previewBitmap);
                        cameraActivity.mCancleButton.setVisibility(View.VISIBLE);
                        break;
                    case 1:
                        cameraActivity.mPreviewLittle.setVisibility(View.VISIBLE);
                        cameraActivity.mPreviewLittle.setImageBitmap(cameraActivity.previewBitmap);
                        // Burst mode finishes by itself once the count reaches the limit exactly.
                        // For example, with photoCount 3 the third successful save posts the
                        // result.
                        if(cameraActivity.capturedImages.size() == cameraActivity.maxPhotoCount){
                            cameraActivity.sendResultAndFinish();
                        }
                        break;
                }
            } else {
                ToastUtils.showToast(cameraActivity, R.string.save_photo_failed);
            }
        }

        /**
         * Returns null if decoding fails or FileCache returns no file. Otherwise it returns an
         * ImageInfo holding the saved file's absolute path, size and pixel dimensions.
         */
        public ImageInfo saveCapturedPhoto(CameraActivity activity, byte[] data, int rotation) {
            Bitmap bitmap;
            ImageInfo imageInfo = null;
            try {
                bitmap = decodeRotatedBitmap(activity, data, rotation);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
            // 连拍时小图还在显示上一张，不能在此回收
            if (activity.type == 0 && activity.previewBitmap != null && !activity.previewBitmap.isRecycled())
                activity.previewBitmap.recycle();

            // Single mode keeps the full rotated bitmap for the big preview. Burst mode keeps only
            // a copy scaled to the thumbnail view's current size.
            if(activity.type==0){
                activity.previewBitmap = bitmap;
            }
            else{
                activity.previewBitmap = Bitmap.createScaledBitmap(bitmap, activity.mPreviewLittle.getWidth(), activity.mPreviewLittle.getHeight(), true);
            }
            try {
                // newImageInfo supplies a unique bare file name, and FileCache turns it into the
                // real saved file.
                imageInfo = newImageInfo();
                imageInfo.setWidth(bitmap.getWidth());
                imageInfo.setHeight(bitmap.getHeight());
                File file = FileCache.saveBitmap(bitmap, imageInfo.getPath());
                if(file==null)
                    return null;
                imageInfo.setPath(file.getAbsolutePath());
                imageInfo.setSize(file.length());
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The full bitmap is recycled only when previewBitmap is not that same object. It
            // therefore survives in single mode and is freed in burst mode.
            if (bitmap != null && activity.previewBitmap != bitmap && !bitmap.isRecycled()) {
                bitmap.recycle();
            }

            return imageInfo;
        }

        /**
         * Needs an open camera: the preview size from its parameters gives the width and height of
         * the NV21 frame. The frame is compressed to JPEG at quality 100 and decoded as RGB_565.
         */
        public Bitmap decodeRotatedBitmap(CameraActivity activity, byte[] data, float rotation) {
            Camera.Size size = activity.camera.getParameters()
                    .getPreviewSize();
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            YuvImage yuv = new YuvImage(data, ImageFormat.NV21, size.width,
                    size.height, null);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            yuv.compressToJpeg(new Rect(0, 0, size.width, size.height), 100,
                    out);
            byte[] bytes = out.toByteArray();
            BitmapFactory.Options op = new BitmapFactory.Options();
            op.inPreferredConfig = Bitmap.Config.RGB_565;
            Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, op);
            activity.previewWidth = bitmap.getWidth();
            activity.previewHeight = bitmap.getHeight();
            Matrix matrix = new Matrix();

            // Maps device orientation to a bitmap rotation. Above 325 or up to 45, which includes
            // -1 (unknown), gives 90. From 46 to 135 gives 180. From 136 to 224 gives 270. From
            // 225 to 325 gives 0. For example, orientation 100 rotates by 180.
            if (rotation>325 || rotation <=45) {
                Log.v("time","Surface.ROTATION_0;" + rotation);
                matrix.setRotate(90);

            } else if (rotation>45 && rotation <= 135) {
                Log.v("time"," Surface.ROTATION_270" + rotation);
                matrix.setRotate(180);
            }  else if (rotation>135 && rotation < 225) {
                Log.v("time","Surface.ROTATION_180;" + rotation);
                matrix.setRotate(270);
            }
            else {
                Log.v("time","Surface.ROTATION_90" + rotation);
                matrix.setRotate(0);
            }
            // For camera index 1 the rotated image is also flipped vertically, because the scale
            // is applied after the rotation.
            if(activity.cameraId == 1) {
                matrix.postScale(1, -1);
            }

            Bitmap b = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                    bitmap.getHeight(), matrix, true);
            // createBitmap can return its input, so the source is recycled only when a new bitmap
            // was made.
            if (b != bitmap) {
                bitmap.recycle();
            }

            return b;
        }
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.camera_flip_view:
                switchCamera();
                break;
            case R.id.flash_view:
                toggleFlash(camera);//切换闪光灯模式
                break;
            case R.id.action_button:
                takePicture();
                break;
            case R.id.bt_commit:
                sendResultAndFinish();
                break;
            case R.id.bt_cancle:
                // Retake restarts the preview, drops the current image from the list, deletes its
                // file, and brings back the shutter. It relies on currentImage being set, because
                // this button is only shown after a successful save.
                restartPreview();
                if (previewBitmap != null && !previewBitmap.isRecycled())
                    previewBitmap.recycle();
                capturedImages.remove(currentImage);
                currentImage.remove();
                currentImage.deleteLocalImage();
                currentImage = null;
                mCancleButton.setVisibility(View.GONE);
                mPreviewBig.setVisibility(View.GONE);
                mCommitButton.setVisibility(View.GONE);
                action_button.setVisibility(View.VISIBLE);
                break;
            case R.id.preview_little:
                openPreview(view);
                break;
        }
    }


    public void sendResultAndFinish(){
        // The list is copied into the event before it is cleared, so subscribers keep the images.
        EventBus.getDefault().post(new CameraEvent(new ArrayList<>(capturedImages), resultCode));
        capturedImages.clear();
        finish();
    }

    @Override
    public void onBackPressed() {
        // Backing out throws away everything captured in this session: each file is deleted and
        // each ImageInfo is removed, so no event is posted.
        for(int i=0;i<capturedImages.size(); i++){
            ImageInfo imageInfo = capturedImages.get(i);
            imageInfo.deleteLocalImage();
            imageInfo.remove();
            LogUtils.logError("---------" + imageInfo.getPath());
        }
        capturedImages.clear();
        super.onBackPressed();
    }

    private void openPreview(View view) {
        // With nothing captured yet, tapping the thumbnail does nothing.
        if(capturedImages==null || capturedImages.size()==0)
            return;
        ImageBDInfo bdInfo = ImageBDInfo.createImageBDInfo(view);
        // Starts the gallery at the current image, or at the first one if the current image is no
        // longer in the list.
        int index = capturedImages.indexOf(currentImage);
        if(index<0){
            index = 0;
        }
        PreviewImageActivity.start(this, bdInfo, capturedImages, index);
    }

    /**
     * Builds a name of "IMG" followed by a four-digit year and then two-digit month, day, hour,
     * minute and second. Calendar.MONTH counts from 0, so 1 is added.
     */
    private static ImageInfo newImageInfo(){
        ImageInfo imageInfo = new ImageInfo();
        Calendar calendar = Calendar.getInstance();
        long time = calendar.getTimeInMillis();
        imageInfo.setTime(time);
        StringBuilder nameBuilder = new StringBuilder();
        nameBuilder.append("IMG");
        int year = calendar.get(Calendar.YEAR);
        nameBuilder.append(year);
        int month = calendar.get(Calendar.MONTH)+1;
        nameBuilder.append(month < 10 ? ("0"+month): month);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        nameBuilder.append(day<10 ? ("0"+day): day);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        nameBuilder.append(hour<10 ? ("0"+hour): hour);
        int minute = calendar.get(Calendar.MINUTE);
        nameBuilder.append(minute<10 ? ("0"+minute): minute);
        int second = calendar.get(Calendar.SECOND);
        nameBuilder.append(second<10 ? ("0"+second): second);

        File imageFile = new File(FileCache.getImageFile(nameBuilder.toString() + ".jpg"));
        // The bare name, without a directory, is stored as the path. saveCapturedPhoto later
        // replaces it with the absolute path of the saved file.
        if (!imageFile.exists()) {
            imageInfo.setPath(nameBuilder.toString() + ".jpg");
            return imageInfo;
        }
        StringBuilder sb = new StringBuilder(nameBuilder);
        int length = nameBuilder.length();
        // When a file with that name already exists, it tries "(1)", "(2)" and so on before
        // ".jpg". After each miss the builder is cut back to the base length, so a suffix is never
        // added on top of the last one.
        for (int index = 1; index < Integer.MAX_VALUE; index++) {
            sb.append('(');
            sb.append(index);
            sb.append(')');
            sb.append(".jpg");
            String fileName = sb.toString();
            File file = new File(FileCache.getImageFile(fileName));
            if (!file.exists()) {
                break;
            }
            sb.delete(length, sb.length());
        }
        imageInfo.setPath(sb.toString());
        return imageInfo;

    }


    /**
     * Cycles the flash from off to on, from on to auto, and from auto to off. Each step happens
     * only if the target mode is supported, and the icon changes only with it. Any other current
     * mode, such as torch, leaves everything unchanged.
     */
    private void toggleFlash(Camera camera) {
        if(camera==null || camera.getParameters()==null || camera.getParameters().getSupportedFlashModes()==null)
            return;
        Camera.Parameters parameters = camera.getParameters();
        String flashMode = camera.getParameters().getFlashMode();
        List<String> supportedFlashModes = camera.getParameters().getSupportedFlashModes();
        if (Camera.Parameters.FLASH_MODE_OFF.equals(flashMode) && supportedFlashModes.contains(Camera.Parameters.FLASH_MODE_ON)) {
            parameters.setFlashMode(Camera.Parameters.FLASH_MODE_ON);// 设置为开
            camera.setParameters(parameters);
            flash_view.setImageResource(R.drawable.camera_flash_on);
        } else if (Camera.Parameters.FLASH_MODE_ON.equals(flashMode)) {
            if (supportedFlashModes.contains(Camera.Parameters.FLASH_MODE_AUTO)) {
                parameters.setFlashMode(Camera.Parameters.FLASH_MODE_AUTO);// 设置为自动
                flash_view.setImageResource(R.drawable.camera_flash_auto);
                camera.setParameters(parameters);
            } else if (supportedFlashModes.contains(Camera.Parameters.FLASH_MODE_OFF)) {
                parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                flash_view.setImageResource(R.drawable.camera_flash_off);
                camera.setParameters(parameters);
            }
        } else if (Camera.Parameters.FLASH_MODE_AUTO.equals(flashMode) && supportedFlashModes.contains(Camera.Parameters.FLASH_MODE_OFF)) {
            parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
            camera.setParameters(parameters);
            flash_view.setImageResource(R.drawable.camera_flash_off);
        }
    }

    /**
     * Picks the next index by facing. When the index is 1 and a front-facing camera exists, it
     * becomes 0. When it is 0 and a back-facing camera exists, it becomes 1. Otherwise it stays
     * the same. The old camera is always released and the chosen one opened.
     */
    private void switchCamera() {
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        int numberOfCameras = Camera.getNumberOfCameras();
        for(int i=0; i<numberOfCameras; i++){
            Camera.getCameraInfo(i, cameraInfo);
            if(cameraId==1){
                if(cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT){
                    cameraId = 0;
                    break;
                }
            }
            else if(cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_BACK){
                cameraId = 1;
                break;
            }
        }

        releaseCamera();

        openCamera();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Both volume keys act as the shutter. Returning true consumes the key, so the volume does
        // not change.
        if (keyCode==KeyEvent.KEYCODE_VOLUME_UP ||keyCode==KeyEvent.KEYCODE_VOLUME_DOWN) {
            takePicture();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * Assigned in initPreview and null-checked in onPause and onResume.
     */
    OrientationEventListener orientationListener;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data){
        // Handles request code 1 only. On RESULT_OK the child's "PATH" is passed back as
        // "return_path" and this screen closes. Otherwise the file at that path is deleted.
        if(requestCode==1) {
            if(resultCode==Activity.RESULT_OK){
                Intent resultData = new Intent();
                if(data !=null) {
                    resultData.putExtra("return_path", data.getStringExtra("PATH"));
                }
                setResult(Activity.RESULT_OK, resultData);
                finish();
            }
            else {
                if(data!=null){
                    String path = data.getStringExtra("PATH");
                    new File(path).delete();
                }
            }
        }
    }


}
