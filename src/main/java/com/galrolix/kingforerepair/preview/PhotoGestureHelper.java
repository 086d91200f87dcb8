/*
 * Zoom and pan for a PhotoView. The picture is drawn with a base matrix that fits it into the
 * view by the chosen scale type, followed by a user matrix that GestureHandler's pinch, drag and
 * fling callbacks change; the result is kept inside the view (centred when smaller). A single tap
 * goes to the PhotoViewTapListener, a double tap toggles between fitted and zoomed. While the
 * picture is dragged, the parent (the pager) may only take over the gesture once the picture's
 * edge has been reached, so paging works at the edges and at the fitted size.
 */
package com.galrolix.kingforerepair.preview;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.OverScroller;

public class PhotoGestureHelper implements GestureHandler.GestureListener, View.OnTouchListener {

    /**
     * Scales are relative to the fitted picture, because getScale reads the user matrix alone: 1
     * is the base fit, 2.5 the double-tap zoom and 4 the pinch limit.
     */
    private static final float MIN_SCALE = 1f;
    private static final float MID_SCALE = 2.5f;
    private static final float MAX_SCALE = 4f;

    private final ImageView imageView;
    private final GestureHandler gestureHandler;
    private final GestureDetector gestureDetector;
    /**
     * baseMatrix fits the drawable into the view and only update rebuilds it; userMatrix carries
     * every zoom and pan on top of it.
     */
    private final Matrix baseMatrix = new Matrix();
    private final Matrix userMatrix = new Matrix();
    /**
     * drawMatrix and displayRect are scratch objects reused by each getDisplayRect and applyMatrix
     * call, so a returned rect is overwritten by the next call and must not be kept.
     */
    private final Matrix drawMatrix = new Matrix();
    private final RectF displayRect = new RectF();
    private ImageView.ScaleType scaleType = ImageView.ScaleType.FIT_CENTER;
    private PhotoViewTapListener tapListener;
    /**
     * Holds the running fling, if any, so that the next ACTION_DOWN can stop it.
     */
    private FlingRunnable fling;

    public PhotoGestureHelper(ImageView imageView) {
        this.imageView = imageView;
        gestureHandler = GestureHandler.create(imageView.getContext(), this);
        gestureDetector = new GestureDetector(imageView.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (tapListener != null) {
                    tapListener.onViewTap(PhotoGestureHelper.this.imageView, e.getX(), e.getY());
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Below 2.5 the target is 2.5, otherwise 1. From 1.0 the user matrix is scaled by
                // 2.5 about the tap point; from 3.0 it is scaled by 1/3, back to the fit.
                float scale = getScale() < MID_SCALE ? MID_SCALE : MIN_SCALE;
                userMatrix.postScale(scale / getScale(), scale / getScale(), e.getX(), e.getY());
                applyMatrix();
                return true;
            }
        });
        imageView.setOnTouchListener(this);
    }

    public void setScaleType(ImageView.ScaleType scaleType) {
        this.scaleType = scaleType;
        update();
    }

    public void setOnViewTapListener(PhotoViewTapListener tapListener) {
        this.tapListener = tapListener;
    }

    /**
     * 重新适配图片（图片或视图尺寸变化时）
     */
    public void update() {
        Drawable drawable = imageView.getDrawable();
        int viewWidth = imageView.getWidth();
        int viewHeight = imageView.getHeight();
        // Both matrices are reset, so any zoom or pan is lost. Without a drawable, or before
        // layout (width or height 0), the base stays identity and the picture is drawn unscaled.
        baseMatrix.reset();
        userMatrix.reset();
        if (drawable != null && viewWidth > 0 && viewHeight > 0
                && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
            RectF src = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            RectF dst = new RectF(0, 0, viewWidth, viewHeight);
            switch (scaleType) {
                case FIT_START:
                    baseMatrix.setRectToRect(src, dst, Matrix.ScaleToFit.START);
                    break;
                case FIT_END:
                    baseMatrix.setRectToRect(src, dst, Matrix.ScaleToFit.END);
                    break;
                case FIT_XY:
                    baseMatrix.setRectToRect(src, dst, Matrix.ScaleToFit.FILL);
                    break;
                // Every other scale type, CENTER_CROP and MATRIX included, is fitted like
                // FIT_CENTER.
                default:
                    baseMatrix.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);
                    break;
            }
        }
        applyMatrix();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (imageView.getDrawable() == null) {
            // With no drawable the event is not consumed, so the view's normal touch handling gets
            // it.
            return false;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // On each new touch the parent is first barred from intercepting, and onScroll lifts
            // the bar only at an edge; a fling still running stops so it does not fight the
            // finger.
            requestParentDisallowIntercept(true);
            if (fling != null) {
                fling.cancel();
                fling = null;
            }
        }
        gestureHandler.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        // Returning true keeps this view as the target for the rest of the gesture after
        // ACTION_DOWN.
        return true;
    }

    @Override
    public void onScale(float targetScale, float focusX, float focusY) {
        float scale = getScale();
        // The change is skipped when the scale is already 4 and asked to grow, or 1 and asked to
        // shrink. Otherwise the result is clamped: 3.5 × 1.5 = 5.25 becomes 4, so the matrix is
        // scaled by 4 / 3.5 ≈ 1.14 about the focus.
        if ((scale < MAX_SCALE || targetScale < 1f) && (scale > MIN_SCALE || targetScale > 1f)) {
            float clamped = Math.max(MIN_SCALE, Math.min(MAX_SCALE, scale * targetScale));
            userMatrix.postScale(clamped / scale, clamped / scale, focusX, focusY);
            applyMatrix();
        }
    }

    @Override
    public void onScroll(float frameX, float frameY) {
        userMatrix.postTranslate(frameX, frameY);
        applyMatrix();
        // At a horizontal edge (or when the picture is not wider than the view) a drag in that
        // direction belongs to the pager.
        RectF rect = getDisplayRect();
        int viewWidth = imageView.getWidth();
        // The rect is read after applyMatrix has clamped it, so a left edge within 1 px of 0 means
        // the picture cannot pan further right. A picture no wider than the view is centred and
        // counts as being at both edges.
        boolean atLeft = rect.left >= -1f;
        boolean atRight = rect.right <= viewWidth + 1f;
        // During a pinch the parent stays barred, so the pager does not take a two-finger gesture.
        if (!gestureHandler.isScaling() && ((atLeft && frameX >= 1f) || (atRight && frameX <= -1f))) {
            requestParentDisallowIntercept(false);
        }
    }

    @Override
    public void onFling(float pointX, float pointY, float vX, float vY) {
        fling = new FlingRunnable((int) vX, (int) vY);
        imageView.post(fling);
    }

    private float getScale() {
        float[] values = new float[9];
        userMatrix.getValues(values);
        // Only MSCALE_X is read: every postScale here scales x and y equally and nothing rotates,
        // so it equals the y scale.
        return values[Matrix.MSCALE_X];
    }

    private RectF getDisplayRect() {
        Drawable drawable = imageView.getDrawable();
        if (drawable == null) {
            displayRect.setEmpty();
        } else {
            displayRect.set(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            drawMatrix.set(baseMatrix);
            // postConcat applies the user matrix after the base fit, so pans are in view pixels
            // whatever the picture's size.
            drawMatrix.postConcat(userMatrix);
            drawMatrix.mapRect(displayRect);
        }
        return displayRect;
    }

    /**
     * 限制图片在视图内（小于视图时居中），然后显示
     */
    private void applyMatrix() {
        RectF rect = getDisplayRect();
        int viewWidth = imageView.getWidth();
        int viewHeight = imageView.getHeight();
        float dx = 0, dy = 0;
        // Each axis is handled alone. A picture no larger than the view is centred: 800 px wide at
        // left 100 in a 1080 px view gives dx = 140 − 100 = 40. A larger picture is pulled back so
        // that no gap shows at either edge.
        if (rect.width() <= viewWidth) {
            dx = (viewWidth - rect.width()) / 2 - rect.left;
        } else if (rect.left > 0) {
            dx = -rect.left;
        } else if (rect.right < viewWidth) {
            dx = viewWidth - rect.right;
        }
        if (rect.height() <= viewHeight) {
            dy = (viewHeight - rect.height()) / 2 - rect.top;
        } else if (rect.top > 0) {
            dy = -rect.top;
        } else if (rect.bottom < viewHeight) {
            dy = viewHeight - rect.bottom;
        }
        // The correction goes into userMatrix itself, so the next gesture starts from the clamped
        // position.
        userMatrix.postTranslate(dx, dy);
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(userMatrix);
        imageView.setImageMatrix(drawMatrix);
    }

    private void requestParentDisallowIntercept(boolean disallow) {
        ViewParent parent = imageView.getParent();
        if (parent != null) {
            parent.requestDisallowInterceptTouchEvent(disallow);
        }
    }

    private class FlingRunnable implements Runnable {
        private final OverScroller scroller = new OverScroller(imageView.getContext());
        private int currentX;
        private int currentY;

        FlingRunnable(int velocityX, int velocityY) {
            RectF rect = getDisplayRect();
            // Scroller positions are offsets of the view into the picture: a 2000 px picture at
            // left −300 in a 1080 px view starts at 300, with a range of 0 to 920 (0 when the
            // picture is no larger than the view).
            currentX = Math.round(-rect.left);
            currentY = Math.round(-rect.top);
            int maxX = Math.max(0, Math.round(rect.width() - imageView.getWidth()));
            int maxY = Math.max(0, Math.round(rect.height() - imageView.getHeight()));
            scroller.fling(currentX, currentY, velocityX, velocityY, 0, maxX, 0, maxY);
        }

        void cancel() {
            scroller.forceFinished(true);
        }

        @Override
        public void run() {
            // Once the scroller finishes or is cancelled, the runnable stops re-posting itself and
            // the animation ends.
            if (scroller.isFinished() || !scroller.computeScrollOffset()) {
                return;
            }
            int newX = scroller.getCurrX();
            int newY = scroller.getCurrY();
            // The picture moves opposite to the offset: an offset rising from 300 to 340 shifts it
            // 40 px left, and applyMatrix still clamps every step.
            userMatrix.postTranslate(currentX - newX, currentY - newY);
            applyMatrix();
            currentX = newX;
            currentY = newY;
            imageView.postOnAnimation(this);
        }
    }

    /**
     * 单击图片回调
     */
    public interface PhotoViewTapListener {
        void onViewTap(View view, float x, float y);
    }
}
