/*
 * Turns raw touch events into scroll, fling and pinch-scale callbacks on one GestureListener,
 * choosing a handler by SDK level in create. Each handler builds on the one below it. The scale
 * handler gives every event to a ScaleGestureDetector and then to the multi-pointer handler. That
 * handler records which pointer is active and passes the event on to the single-touch logic, which
 * works out per-event drag deltas and fling velocity. All layers share the listener set by create,
 * and every MotionEvent of a gesture, from down through up or cancel, must go through onTouchEvent
 * to keep the drag state and velocity tracker consistent.
 */
package com.galrolix.kingforerepair.preview;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

/**
 * 手势处理类
 */
public abstract class GestureHandler {
    /**
     * 手势监听接口
     */
    GestureListener listener;

    /**
     * 根据 SDK 版本构造一个 对象
     */
    public static GestureHandler create(Context context, GestureListener listener){
        // SDK below 5 gets single-touch only, 5 to 7 adds pointer tracking, and 8 and up adds
        // pinch scaling; for example, SDK 7 yields MultiPointerGestureHandler.
        GestureHandler handler = Build.VERSION.SDK_INT < Build.VERSION_CODES.ECLAIR ? new SingleTouchGestureHandler(context) :
                Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO ? new MultiPointerGestureHandler(context) : new ScaleGestureHandler(context);
        // The listener is assigned after construction, and the callbacks dereference it unchecked,
        // so create must be given a non-null listener.
        handler.listener  = listener;
        return handler;
    }
    /**
     * API 5 以下的系统使用此功能， Android 具备 单点手势处理
     */
    private static class SingleTouchGestureHandler extends GestureHandler {

        /**
         * Obtained on ACTION_DOWN and recycled and nulled on up or cancel, so it is null between
         * gestures; every use checks for that.
         */
        private VelocityTracker velocityTracker;
        /**
         * Stays false until the finger has moved at least touchSlop from the down point, so small
         * jitter after a press produces neither scroll nor fling.
         */
        private boolean isDragging;

        //最小的惯性速度
        final float minFlingVelocity;
        /**
         * Distance in pixels, scaled for screen density by ViewConfiguration, that a touch must
         * travel before it counts as a drag.
         */
        final float touchSlop;
        /**
         * Until dragging starts this stays at the down position, so the slop is measured from
         * there; afterwards it follows each scroll, so frameX and frameY are per-event deltas.
         */
        float lastX;
        float lastY;

        public SingleTouchGestureHandler(Context context) {
            ViewConfiguration config = ViewConfiguration.get(context);
            minFlingVelocity = config.getScaledMinimumFlingVelocity();
            touchSlop = config.getScaledTouchSlop();
        }
        //获取x 位置
        float getEventX(MotionEvent event){
            // The multi-pointer handler overrides this and the Y reader to read the active pointer
            // instead of the primary one.
            return event.getX();
        }
        //获取y位置
        float getEventY(MotionEvent event){
            return event.getY();
        }

        public boolean onTouchEvent(MotionEvent event){
            // The action is not masked here, so pointer down and up actions, which carry index
            // bits, match none of these cases; the subclass handles those before delegating.
            switch (event.getAction()){
                case MotionEvent.ACTION_DOWN:
                    //初始化速度跟踪器
                    velocityTracker = VelocityTracker.obtain();
                    // The down sample gives the tracker a starting point for the velocity computed
                    // on release.
                    velocityTracker.addMovement(event);

                    lastX = getEventX(event);
                    lastY = getEventY(event);
                    // Every gesture starts as a tap candidate and must exceed the slop again
                    // before it scrolls.
                    isDragging = false;
                    break;
                case MotionEvent.ACTION_UP:
                    // A fling is reported only for a gesture that became a drag; a plain tap lifts
                    // without any callback.
                    if (isDragging) {
                        if (velocityTracker != null) {
                            lastX = getEventX(event);
                            lastY = getEventY(event);
                            // Compute velocity in pixels per second
                            velocityTracker.addMovement(event);
                            velocityTracker.computeCurrentVelocity(1000);
                            float vX = velocityTracker.getXVelocity(), vY = velocityTracker.getYVelocity();
                            // If the velocity is greater than threshold, we consider it a fling.
                            if (Math.max(Math.abs(vX), Math.abs(vY)) >= minFlingVelocity) {
                                // Velocities are negated, so a rightward swipe arrives as negative
                                // vX, matching the listener's sign rule; for example, a tracker
                                // reading of 1500 and -200 with a smaller minimum yields
                                // onFling(x, y, -1500, 200).
                                listener.onFling(lastX  , lastY , -vX, -vY);
                            }
                        }
                    }
                    // Recycle velocity tracker
                    if (velocityTracker != null) {
                        // Nulling after recycle stops later events from touching a tracker that
                        // has gone back to the pool.
                        velocityTracker.recycle();
                        velocityTracker = null;
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                    if (velocityTracker != null) {
                        velocityTracker.recycle();
                        velocityTracker = null;
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    //获取屏幕移动的位置， X Y 坐标
                    float currentX = getEventX(event), currentY = getEventY(event);
                    //移动的距离
                    float frameX = currentX - lastX, frameY = currentY - lastY;
                    // For example, a first move of (3, 4) from the down point is 5 pixels; if
                    // touchSlop is at most 5, dragging starts and the first scroll carries the
                    // whole (3, 4).
                    if (!isDragging) {
                        // Use Pythagoras to see if drag length is larger than
                        // touch slop
                        isDragging = Math.sqrt((frameX * frameX) + (frameY * frameY)) >= touchSlop;
                    }
                    if (isDragging) {
                        listener.onScroll(frameX, frameY);
                        lastX = currentX;
                        lastY = currentY;
                        // Add movement to velocity tracker
                        if (velocityTracker != null) {
                            // Only moves made while dragging are fed to the tracker, so the fling
                            // velocity reflects the drag plus the down sample.
                            velocityTracker.addMovement(event);
                        }
                    }
                    break;
            }
            // Always consumes the event so the view keeps receiving the rest of the gesture.
            return true;
        }
        /**
         * This base handler never reports scaling.
         */
        public boolean isScaling() {
            return false;
        }
    }

    /**
     * API 8 以下的系统使用此手势，Android 具备 多点手势处理
     */
    @TargetApi(Build.VERSION_CODES.ECLAIR)
    private static class MultiPointerGestureHandler extends SingleTouchGestureHandler {
        public MultiPointerGestureHandler(Context context) {
            super(context);
        }
        //当前活动的指针 ID
        private int activePointerId = -1;
        //活动的指针下角标
        private int activePointerIndex = 0;

        float getEventX(MotionEvent event){
            try {
                // If reading at activePointerIndex throws, for example for the -1 that
                // findPointerIndex returns for an unknown ID, it falls back to the primary pointer
                // so the gesture keeps going.
                return event.getX(activePointerIndex);
            }catch (Exception e){
                return event.getX();
            }
        }
        float getEventY(MotionEvent event){
            try {
                return event.getY(activePointerIndex);
            }catch (Exception e){
                return event.getY();
            }
        }

        public boolean onTouchEvent(MotionEvent event){
            // Masking strips the pointer index so that secondary-pointer lifts are recognised.
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                    activePointerId = event.getPointerId(0);
                    break;
                // 抬起时ID 置为 -1
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    // With the ID at -1, the index lookup below falls back to pointer ID 0.
                    activePointerId = -1;
                    break;
                case MotionEvent.ACTION_POINTER_UP:
                    // 抬起的指针下角标
                    final int pointerIndex = (event.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
                    final int pointerId = event.getPointerId(pointerIndex);
                    if (pointerId == activePointerId) {
                        // When the tracked finger lifts, another takes over: index 1 if index 0
                        // lifted, otherwise index 0.
                        final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
                        activePointerId = event.getPointerId(newPointerIndex);
                        // Moving lastX and lastY to the new finger keeps the next delta from
                        // jumping by the distance between the two fingers.
                        lastX = event.getX(newPointerIndex);
                        lastY = event.getY(newPointerIndex);
                    }
                    break;
            }
            // Recomputed on every event before delegating, because pointer indices can change
            // between events while IDs stay fixed.
            activePointerIndex = event.findPointerIndex(activePointerId != -1 ? activePointerId : 0);
            return super.onTouchEvent(event);
        }

    }

    /**
     * API 8 及以上的系统提供 ScaleGestureDetector 监听 OnScaleGestureListener 手势，
     *      该手势处理兼容多点手势处理和单点手势处理。
     */
    @TargetApi(Build.VERSION_CODES.FROYO)
    private static class ScaleGestureHandler extends MultiPointerGestureHandler {
        /**
         * getScaleFactor is relative to the previous onScale, so 1.05 means the finger span grew
         * 5% since the last step; returning true makes the detector measure the next factor from
         * this event.
         */
        private final ScaleGestureDetector.OnScaleGestureListener scaleListener = new ScaleGestureDetector.OnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                listener.onScale(detector.getScaleFactor() , detector.getFocusX() , detector.getFocusY());
                return true;
            }

            @Override
            public boolean onScaleBegin(ScaleGestureDetector detector) {
                // Returning true accepts the pinch; false would make the detector ignore the rest
                // of it.
                return true;
            }

            @Override
            public void onScaleEnd(ScaleGestureDetector detector) {

            }
        };
        private final ScaleGestureDetector scaleDetector;

        public ScaleGestureHandler(Context context) {
            super(context);
            scaleDetector = new ScaleGestureDetector(context, scaleListener);
        }

        @Override
        public boolean isScaling() {
            // True only while the detector is mid-pinch, so callers can tell a pinch from a plain
            // drag.
            return scaleDetector.isInProgress();
        }

        /**
         * Both paths see every event, so a pinch also yields scroll deltas from the active
         * pointer; the detector runs first, so onScale for an event comes before its onScroll.
         */
        @Override
        public boolean onTouchEvent(MotionEvent event) {
            //缩放手势
            scaleDetector.onTouchEvent(event);
            //多点和单点手势
            return super.onTouchEvent(event);
        }
    }

    /**
     * 初始化监听处理程序后返回监听手势：
     *
     * @param event   手势事件
     */
    public abstract boolean onTouchEvent(MotionEvent event);

    /**
     * @return 是否在 缩放
     */
    public abstract boolean isScaling();

    /**
     * 手势处理回调
     *
     */
    public interface GestureListener {
        /**
         * @param targetScale 缩放因子（比例因子）， 取值大于 1 代表放大， 小于 1 代表缩小
         * @param focusX      焦点中心 x 坐标
         * @param focusY      焦点中心 y 坐标
         */
        void onScale(float targetScale, float focusX, float focusY);

        /**
         * @param frameX      每一帧的位移（值相对于上一帧的位移，向右滑动为正值，向左滑动 为负值）
         * @param frameY      每一帧的位移（值相对于上一帧的位移，向下滑动为正值，向上滑动 为负值）
         */
        void onScroll(final float frameX, final float frameY);

        /**
         * @param pointX    抬起时的 x 坐标
         * @param pointY    抬起时的 y 坐标
         * @param vX        水平方向的速度 如果 小于 0 向右滑动 ， 大于 0 向左滑动
         * @param vY        垂直方向的速度 如果 小于 0 向下滑动 ， 大于 0 向上滑动
         */
        void onFling(final float pointX, final float pointY, float vX, float vY);

    }

}
