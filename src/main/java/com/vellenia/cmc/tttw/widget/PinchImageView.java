/*
 * Zooms the shown image with a two-finger pinch. Each scale step from the detector multiplies the
 * running scale, which is clamped and turned into a new image matrix centered on the pinch focus.
 * Touches go to the detector first, and the parent is asked not to intercept while the view is
 * zoomed or touched by several fingers.
 */
package com.vellenia.cmc.tttw.widget;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * 支持双指缩放的ImageView
 */
public class PinchImageView extends ImageView {

    /**
     * Running zoom factor, kept between 1 and 4 by onScale.
     */
    private float scale = 1f;
    private ScaleGestureDetector scaleDetector;

    public PinchImageView(Context context) {
        this(context, null);
    }

    public PinchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Clamp example: at scale 3.5 a factor of 1.2 gives 4.2, stored as 4, and no
                // factor can take it below 1. The matrix is built new each time, so only the
                // current focus applies.
                scale = Math.max(1f, Math.min(scale * detector.getScaleFactor(), 4f));
                Matrix matrix = new Matrix();
                matrix.setScale(scale, scale, detector.getFocusX(), detector.getFocusY());
                setScaleType(ScaleType.MATRIX);
                setImageMatrix(matrix);
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        // Keeps a scrolling parent from taking the gesture while two fingers are down or the image
        // is zoomed in. Returning true keeps the move events coming to this view.
        if (event.getPointerCount() > 1 || scale > 1f) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return true;
    }
}
