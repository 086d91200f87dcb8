/*
 * ImageView that can be pinched, dragged, flung and double-tapped, for full-screen photos. The
 * view itself always draws through a matrix; the scale type given to setScaleType (FIT_CENTER by
 * default) only decides how PhotoGestureHelper fits the picture before the user's zoom is applied.
 * A new drawable or a new size fits the picture again.
 */
package com.galrolix.kingforerepair.preview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

@SuppressLint("AppCompatCustomView")
public class PhotoView extends ImageView {

    private PhotoGestureHelper helper;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setScaleType(ScaleType.MATRIX);
        helper = new PhotoGestureHelper(this);
    }

    @Override
    public void setScaleType(ScaleType scaleType) {
        // Called by ImageView's own constructor before the helper exists.
        if (helper != null) {
            helper.setScaleType(scaleType);
        }
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        if (helper != null) {
            helper.update();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        helper.update();
    }

    public void setOnViewTapListener(PhotoGestureHelper.PhotoViewTapListener listener) {
        helper.setOnViewTapListener(listener);
    }
}
