/*
 * Draws a pill-shaped bar: a rounded background across the full width, then a rounded fill whose
 * width is progress divided by max, capped at the full width. Setting max or progress redraws the
 * view.
 */
package com.vellenia.cmc.tttw.widget.roundcornerprogressbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.vellenia.cmc.tttw.R;

/**
 * 圆角进度条
 */
public class RoundCornerProgressBar extends View {

    private float max = 100f;
    private float progress = 0f;
    private Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private RectF rect = new RectF();

    public RoundCornerProgressBar(Context context) {
        this(context, null);
    }

    public RoundCornerProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        backgroundPaint.setColor(getResources().getColor(R.color.c_bg));
        progressPaint.setColor(getResources().getColor(R.color.normalblue));
    }

    public float getMax() {
        return max;
    }

    public void setMax(float max) {
        this.max = max;
        invalidate();
    }

    public float getProgress() {
        return progress;
    }

    public void setProgress(float progress) {
        this.progress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Using half the height as the corner radius makes both ends fully round.
        float radius = getHeight() / 2f;
        rect.set(0, 0, getWidth(), getHeight());
        canvas.drawRoundRect(rect, radius, radius, backgroundPaint);
        // Nothing is filled when max or progress is zero or below, and this also keeps the
        // division from running with a zero max.
        if (max > 0 && progress > 0) {
            // The fill reuses rect with only its right edge moved. On a 200-px bar, progress 30 of
            // max 100 ends at 60 px, and progress above max stops at 200. A fill narrower than the
            // height is still drawn with the same radius.
            rect.right = getWidth() * Math.min(progress / max, 1f);
            canvas.drawRoundRect(rect, radius, radius, progressPaint);
        }
    }
}
