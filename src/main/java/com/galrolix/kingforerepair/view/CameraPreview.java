/*
 * Hosts a camera preview inside a ViewGroup and registers itself as the callback of the given
 * SurfaceView's holder. setCamera writes preview size, JPEG format, focus mode, orientation and
 * picture size into the camera. The surface callbacks then attach the camera, start preview and
 * stop it, while onLayout centers the first child scaled to the preview's aspect ratio. Touch
 * focus maps screen coordinates into the camera's -1000..1000 area space, sets focus and metering
 * areas, and reruns autofocus on a background thread, which reapplies all parameters on success.
 * The camera, the cached preview size and the picture-size list are fields shared by all of these
 * calls.
 */
package com.galrolix.kingforerepair.view;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.hardware.Camera;
import android.hardware.Camera.Area;
import android.hardware.Camera.AutoFocusCallback;
import android.hardware.Camera.Parameters;
import android.hardware.Camera.Size;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceHolder.Callback;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import com.galrolix.hplib.util.LogUtils;

import java.io.IOException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public class CameraPreview extends ViewGroup implements Callback, AutoFocusCallback {

	// 自动对焦
	private boolean autoFocusSupported = false;// 默认自动对焦不支持
	/**
	 * Holds the parameters read during the most recent touch focus.
	 */
	private Parameters focusParameters = null;
	// 摄像头引用
	private Camera camera;

	/**
	 * Chosen once and cached. When it is null, the next applyCameraParameters chooses it again,
	 * which is what resetPreviewSize causes.
	 */
	private Size previewSize;
	private Context context;
	// 显示view
	private SurfaceView surfaceView;

	private SurfaceHolder surfaceHolder;

	/**
	 * Supported picture sizes, sorted largest area first with aspect mismatches removed; loaded
	 * lazily by setPictureSize.
	 */
	List<Size> pictureSizes;
	// 屏幕尺寸
	private int screenWidth;
	/**
	 * The screen's width-to-height ratio is the target aspect that preview and picture sizes are
	 * filtered against.
	 */
	private int screenHeight;

	public CameraPreview(Context context, SurfaceView surfaceView) {
		super(context);
		this.context = context;
		this.surfaceView = surfaceView;
		// 获取并保持SurfaceHolder对象的引用
		this.surfaceHolder = this.surfaceView.getHolder();
		this.surfaceHolder.addCallback(this);
		// 设置显示为推送模式
		this.surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		// 保持屏幕唤醒状态
		this.surfaceHolder.setKeepScreenOn(true);

		// 获取自动对焦配置
		this.autoFocusSupported = context.getPackageManager().hasSystemFeature(
				PackageManager.FEATURE_CAMERA_AUTOFOCUS);
		// 获取屏幕尺寸
		DisplayMetrics metrics = new DisplayMetrics();
		// The context must be an Activity, or this cast fails.
		Activity act = (Activity) this.context;
		act.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		this.screenWidth = metrics.widthPixels;
		this.screenHeight = metrics.heightPixels;
	}

	// 设置camera
	public void setCamera(Camera camera) {
		this.camera = camera;
		// Parameters are applied at once, so the camera passed here must already be open.
		applyCameraParameters();
	}

	// 更新相机配置
	public void applyCameraParameters() {
		// With no camera the method does nothing.
		if (camera != null) {
			Parameters parameters = camera.getParameters();

			// 更改布局
			requestLayout();

			// 设置预览尺寸
			if (previewSize == null) {
				previewSize = chooseOptimalPreviewSize();
			}
			if (previewSize != null) {
				parameters.setPreviewSize(previewSize.width, previewSize.height);
				LogUtils.logError("setFitPicSize:" + previewSize.width + "*"
						+ previewSize.height);
			}

			// 设置图片格式
			parameters.setPictureFormat(ImageFormat.JPEG);

			// 设置自动对焦
			if (parameters.getSupportedFocusModes().contains(
					Camera.Parameters.FOCUS_MODE_AUTO)) {
				parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
			}

			// 调整相机方向
			applyOrientation(parameters, camera);

			// 存储相机参数
			camera.setParameters(parameters);
			// Runs after the main parameters are stored and tries the largest filtered picture
			// size first.
			setPictureSize(0);
		}
	}

	/**
	 * Sets the picture size at index in pictureSizes. If the camera rejects it, the method retries
	 * with index + 1, so a failure at 0 moves on to 1 and so on.
	 */
	public void setPictureSize(int index) {
		Size tempSize = null;
		try {
			Camera.Parameters parameters = this.camera.getParameters();
			if (pictureSizes == null) {
				loadPictureSizes();
			}

			// An index past the end, which includes any index when the filtered list is empty,
			// keeps the size already set in the camera.
			if (index > pictureSizes.size() - 1) {
				tempSize = parameters.getPictureSize();
			} else {
				tempSize = pictureSizes.get(index);
			}
			parameters.setPictureSize(tempSize.width, tempSize.height);
			this.camera.setParameters(parameters);
			LogUtils.logError("---size----w="+tempSize.width+"---h="+tempSize.height);
		} catch (Exception e) {
			e.printStackTrace();
			LogUtils.logError("--Exception-size----w="+tempSize.width+"---h="+tempSize.height);
			setPictureSize(index + 1);
		}
	}

	// 调整相机方向
	@SuppressLint("NewApi")
	private void applyOrientation(Camera.Parameters parameters, Camera cam) {
		// 90 is also the default for orientations other than landscape or portrait.
		int degree = 90;
		switch (getResources().getConfiguration().orientation) {
		case Configuration.ORIENTATION_LANDSCAPE:
			degree = 0;
			break;
		case Configuration.ORIENTATION_PORTRAIT:
			degree = 90;
			break;
		}
		// On API 8 and above the preview display is rotated. Below that only the rotation
		// parameter for captured pictures is set.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
			setCameraOrientation(cam, degree);
		} else {
			parameters.setRotation(degree);
		}
	}

	@SuppressWarnings("unchecked")
	@SuppressLint("NewApi")
	private void setCameraOrientation(Camera camera, int degree) {
		try {
			// Looks up setDisplayOrientation by reflection; any failure is printed and ignored,
			// and the orientation stays as it was.
			Method method = camera.getClass().getMethod("setDisplayOrientation",
					int.class);
			if (method != null) {
				method.invoke(camera, degree);
			}
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// resolveSize gives the exact size for an EXACTLY spec and otherwise the suggested
		// minimum, capped by an AT_MOST limit. The preview size plays no part here.
		final int width = resolveSize(getSuggestedMinimumWidth(),
				widthMeasureSpec);
		final int height = resolveSize(getSuggestedMinimumHeight(),
				heightMeasureSpec);
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		// Lays out only when the bounds changed, and only the first child.
		if (changed && getChildCount() > 0) {
			final View child = getChildAt(0);
			final int width = right - left;
			final int height = bottom - top;
			int previewWidth = width;
			int previewHeight = height;
			if (previewSize != null) {
				previewWidth = previewSize.width;
				previewHeight = previewSize.height;
			}
			// 调整尺寸以适应布局
			if (width * previewHeight > height * previewWidth) {
				// The view is relatively wider than the preview, so the child fills the height and
				// its scaled width is centered horizontally.
				final int scaledChildWidth = previewWidth * height
						/ previewHeight;
				child.layout((width - scaledChildWidth) / 2, 0,
						(width + scaledChildWidth) / 2, height);
			} else {
				final int scaledChildHeight = previewHeight * width
						/ previewWidth;
				child.layout(0, (height - scaledChildHeight) / 2, width,
						(height + scaledChildHeight) / 2);
			}
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		try {
			if (camera != null) {
				camera.setPreviewDisplay(holder);
			}
		} catch (IOException exception) {
			// The camera is released here even though it came from setCamera. The null field then
			// turns the later callbacks and applyCameraParameters into no-ops.
			if(camera != null){
				camera.release();
				camera = null;
			}
			exception.printStackTrace();
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
		if (holder.getSurface() == null) {
			// Preview surface does not exist
			return;
		}

		if (camera != null) {
			Camera.Parameters parameters = camera.getParameters();
			// Relies on previewSize having been set by applyCameraParameters when the camera was
			// supplied.
			parameters.setPreviewSize(previewSize.width, previewSize.height);
			camera.setParameters(parameters);

			try {
				camera.setPreviewDisplay(holder);
			} catch (IOException exception) {
				exception.printStackTrace();
			}
			// Preview starts only after the display is attached; autofocus is triggered once it is
			// running.
			camera.startPreview();

			// 启动自动对焦
			triggerAutoFocus();
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		if (camera != null) {
			// Callbacks are cleared and preview is stopped, but the camera is left open.
			camera.setPreviewCallback(null);
			camera.setOneShotPreviewCallback(null);
			camera.stopPreview();
		}
	}

	// 从支持的相机预览尺寸中选择一个
	private Size chooseOptimalPreviewSize() {
		// Walks the supported preview sizes from the largest area down. It drops sizes below
		// 320*480 pixels and sizes whose ratio is more than 0.15 from the screen's, and returns an
		// exact screen-size match at once. Otherwise it returns the largest survivor, and failing
		// that the current preview size. For a 1080x1920 screen (0.5625), 1920x1080 becomes
		// 1080x1920 and matches; 1600x1200 gives 0.75, a distortion of 0.1875, and is removed.
		Camera.Parameters parameters = camera.getParameters();
		Camera.Size previewSize = parameters.getPreviewSize();
		List<Size> values = parameters.getSupportedPreviewSizes();
		if(values == null){
			return previewSize;
		}else{
			List<Size> supportPreviewSizes = new ArrayList<Size>(values);

			// Descending area, so index 0 is the largest.
			Collections.sort(supportPreviewSizes, new Comparator() {
				@Override
				public int compare(Object object1, Object object2) {
					return compareSizes((Size) object1, (Size) object2);
				}

				public int compareSizes(Size size1, Size size2) {
					int area1 = size1.height * size1.width;
					int area2 = size2.height * size2.width;
					if (area2 < area1) {
						return -1;
					}
					if (area2 > area1) {
						return 1;
					}
					return 0;
				}

			});

			StringBuilder builder = new StringBuilder();
			for (Size size : supportPreviewSizes) {
				builder.append(size.width).append('x').append(size.height)
						.append(' ');
			}

			// 筛选合适尺寸
			double measuredAspectRatio = (double) this.screenWidth / (double) this.screenHeight;
			Iterator<Size> it = supportPreviewSizes.iterator();

			while (it.hasNext()) {
				Size size = it.next();
				if (size.width * size.height < 320 * 480) {
					it.remove();
					continue;
				}
				// A size wider than tall is swapped, so the shorter side is divided by the longer
				// one before the comparison.
				boolean isCandidatePortrait = size.width > size.height;
				int maybeFlippedWidth = isCandidatePortrait ? size.height : size.width;
				int maybeFlippedHeight = isCandidatePortrait ? size.width : size.height;
				double aspectRatio = (double) maybeFlippedWidth / (double) maybeFlippedHeight;
				double distortion = Math.abs(aspectRatio - measuredAspectRatio);
				if (distortion > 0.15) { // 取消失真严重的设置
					it.remove();
					continue;
				}
				if (maybeFlippedWidth == this.screenWidth && maybeFlippedHeight == this.screenHeight) {
					return size;
				}
			}

			// Removal keeps the order, so index 0 is the largest size that remains.
			if (!supportPreviewSizes.isEmpty()) {
				Size largestPreview = supportPreviewSizes.get(0);
				return largestPreview;
			}
		}

		// 无合适尺寸时返回当前预览尺寸
		return previewSize;
	}

	/**
	 * Uses the same sort and aspect filter as preview sizes, but with no minimum area and no early
	 * match. The list may end up empty, and setPictureSize then falls back to the current size.
	 */
	private void loadPictureSizes() {
		List<Camera.Size> sizes = camera.getParameters().getSupportedPictureSizes();
		StringBuilder builder = new StringBuilder();
		for (Size size : sizes) {
			builder.append(size.width).append('x').append(size.height)
					.append(" ");
		}

		pictureSizes = new ArrayList<Size>(sizes);
		Collections.sort(pictureSizes, new Comparator() {
			@Override
			public int compare(Object object1, Object object2) {
				return compareSizes((Size) object1, (Size) object2);
			}

			public int compareSizes(Size size1, Size size2) {
				int area1 = size1.height * size1.width;
				int area2 = size2.height * size2.width;
				if (area2 < area1) {
					return -1;
				}
				if (area2 > area1) {
					return 1;
				}
				return 0;
			}

		});

		// 筛选合适尺寸
		double measuredAspectRatio = (double) this.screenWidth / (double) this.screenHeight;
		Iterator<Size> it = pictureSizes.iterator();
		while (it.hasNext()) {
			Size size = it.next();
			boolean isCandidatePortrait = size.width > size.height;
			int maybeFlippedWidth = isCandidatePortrait ? size.height : size.width;
			int maybeFlippedHeight = isCandidatePortrait ? size.width : size.height;
			double aspectRatio = (double) maybeFlippedWidth / (double) maybeFlippedHeight;
			double distortion = Math.abs(aspectRatio - measuredAspectRatio);

			if (distortion > 0.15) { // 取消失真严重的设置
				it.remove();
				continue;
			}
		}
	}

	/**
	 * The result of the autofocus started by applyTouchFocusAreas is ignored.
	 */
	@Override
	public void onAutoFocus(boolean success, Camera camera) {
	}

	// 触发自动对焦
	public void triggerAutoFocus() {
		// Support comes from the package feature check, not from the camera's own focus modes.
		if (autoFocusSupported) {
			camera.autoFocus(new AutoFocusCallback() {
				@Override
				public void onAutoFocus(boolean success, Camera camera) {

				}
			});
		}
	}

	public List<Size> getResolutionList() {
		return camera.getParameters().getSupportedPreviewSizes();
	}

	/**
	 * calculateFocusRect calls this twice per rectangle, so each call rereads the camera
	 * parameters.
	 */
	public Size getResolution() {
		Camera.Parameters params = camera.getParameters();
		return params.getPreviewSize();
	}

	// 触摸对焦函数
	public void focusOnTouch(MotionEvent event) {

		if (camera != null) {

			// Cancels any focus already in progress before new areas are applied.
			camera.cancelAutoFocus();

			focusParameters = camera.getParameters();
			// API 14 及以上支持设置对焦区域
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
				// 应用触摸对焦区域
				applyTouchFocusAreas(event);
				// Rereads the parameters so the write below keeps what applyTouchFocusAreas
				// stored; on older APIs unchanged parameters are written back.
				focusParameters = camera.getParameters();
			}

			camera.setParameters(focusParameters);

			// 开始对焦
			scheduleAutoFocusRetry();

		}
	}

	// 重试对焦
	public void scheduleAutoFocusRetry() {
		// Sleeps 100 ms on a new thread and then starts autofocus. On success all base parameters
		// are reapplied through applyCameraParameters; a failed focus does nothing.
		new Thread() {

			@Override
			public void run() {
				try {
					sleep(100);// 延时
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				if (camera != null) {

					camera.autoFocus(new AutoFocusCallback() {

						@Override
						public void onAutoFocus(boolean success, Camera camera) {
							if (success == false) {
								return;// 不成功
							} else {
								applyCameraParameters();
							}
						}
					});
				}
			}
		}.start();
	}

	// 设置多重对焦区域
	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	public void applyTouchFocusAreas(MotionEvent event) {
		// The focus square is 300 units wide and the metering square 450 (1.5 times), both
		// centered on the touch point.
		Rect focusRect = calculateFocusRect(event.getRawX(), event.getRawY(), 1f);
		Rect touchMeteringRect = calculateFocusRect(event.getRawX(),
				event.getRawY(), 1.5f);

		Camera.Parameters cameraParameters = camera.getParameters();
		cameraParameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);

		if (cameraParameters.getMaxNumFocusAreas() > 0) {
			List<Area> focusList = new ArrayList<Area>();
			// 1000 is the highest weight an area can carry.
			Area focusArea = new Area(focusRect, 1000);
			focusList.add(focusArea);

			cameraParameters.setFocusAreas(focusList);
		}
		if (cameraParameters.getMaxNumMeteringAreas() > 0) {
			List<Area> meteringList = new ArrayList<Area>();
			Area meteringArea = new Area(touchMeteringRect, 1000);
			meteringList.add(meteringArea);

			cameraParameters.setMeteringAreas(meteringList);
		}
		camera.setParameters(cameraParameters);
		camera.autoFocus(this);
	}

	// 计算对焦区域
	private Rect calculateFocusRect(float x, float y, float coefficient) {
		// 300 * coefficient truncated to an int: 300 for focus, 450 for metering.
		int areaSize = Float.valueOf(300 * coefficient).intValue();

		// Maps the raw screen x onto -1000..1000 using the preview width. With a 1280-wide
		// preview, x = 640 gives 640/1280*2000-1000 = 0.
		int centerX = (int) (x / getResolution().width * 2000 - 1000);
		int centerY = (int) (y / getResolution().height * 2000 - 1000);

		int left, right;
		int start = centerX - areaSize / 2;
		// Capping the start at 1000 - areaSize keeps the whole square inside the range. For
		// centerX 900 and size 300, start 750 is capped to 700, giving left 700 and right 1000.
		left = clamp(start, 1000 - areaSize, -1000);
		int end = left + areaSize;
		right = clamp(end, 1000, -1000);

		int top, bottom;
		start = centerY - areaSize / 2;
		top = clamp(start, 1000 - areaSize, -1000);
		end = top + areaSize;
		bottom = clamp(end, 1000, -1000);

		return new Rect(left, top, right, bottom);
	}

	// 限制边界
	private int clamp(int x, int max, int min) {
		if (x > max) {
			return max;
		}
		if (x < min) {
			return min;
		}
		return x;
	}

	/**
	 * The next applyCameraParameters chooses the preview size again.
	 */
	public void resetPreviewSize(){
		previewSize = null;
	}
}
