/*
 * Nine-point pattern input. The points sit on a 3-by-3 grid inside a centered square. A touch adds
 * each point it comes within reach of, in order, and lifting the finger hands the sequence to
 * onDrawFinished. That method checks the length, compares the sequence with the first drawing or
 * with mIndexs depending on status, and calls onComplete or onError on the listener. mIndexs and
 * errorTimes must be set before a drawing is checked. onDraw reads the shared state (current,
 * isError, isTouching and the last touch position) to draw rings, dots and lines.
 */
package com.vellenia.cmc.tttw.widget.lockview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.vellenia.cmc.tttw.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 九宫格手势密码控件,点的下标0-8按行排列。
 * status 0(默认)为设置:记下第一次绘制,第二次与之比较;status 1为验证:与mIndexs比较,错误时可错次数减一。
 * 少于4个点时提示remindText,不算一次绘制。
 */
public class CustomLockView extends View {

    private static final int MIN_POINTS = 4;

    /**
     * 1 checks each drawing against mIndexs. 0 and every other value take the path that sets a new
     * pattern.
     */
    private int status = 0;
    private int[] mIndexs;
    /**
     * First drawing in setting mode. Nothing in this class clears it, so every later drawing is
     * compared with it for the life of the view.
     */
    private int[] firstIndexs;
    private boolean isShow = true;
    /**
     * Goes down by one on each wrong check in mode 1. Nothing here stops drawing at zero, so
     * callers read the count through getErrorTimes.
     */
    private int errorTimes;
    /**
     * Shown as a toast when a drawing has fewer than four points. If it is null, nothing is shown.
     */
    private String remindText;
    private OnCompleteListener mCompleteListener;

    /**
     * Indices of the points touched so far, in touch order and without repeats.
     */
    private final List<Integer> current = new ArrayList<Integer>();
    /**
     * Set after a wrong drawing so that onDraw uses red. clearCurrent resets it, and that runs on
     * the next touch down.
     */
    private boolean isError;
    private boolean isTouching;
    private float touchX, touchY;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public interface OnCompleteListener {
        void onComplete(int[] indexs);

        void onError();
    }

    public CustomLockView(Context context) {
        super(context);
    }

    public CustomLockView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRemindText(String remindText) {
        this.remindText = remindText;
    }

    public void setmIndexs(int[] mIndexs) {
        this.mIndexs = mIndexs;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setShow(boolean isShow) {
        this.isShow = isShow;
    }

    public int getErrorTimes() {
        return errorTimes;
    }

    public void setErrorTimes(int errorTimes) {
        this.errorTimes = errorTimes;
    }

    public void setOnCompleteListener(OnCompleteListener listener) {
        this.mCompleteListener = listener;
    }

    /**
     * 清除当前的绘制
     */
    public void clearCurrent() {
        current.clear();
        isError = false;
        isTouching = false;
        invalidate();
    }

    /**
     * Side of the largest centered square. The grid lives inside it, so a 300x400 view uses a
     * 300-px square moved 50 px down.
     */
    private float side() {
        return Math.min(getWidth(), getHeight());
    }

    private float centerX(int index) {
        // The column is index % 3 and the row is index / 3, and each center sits at an odd sixth
        // of the square. In the 300x400 example, index 5 is column 2, row 1: x = 0 + 300*5/6 =
        // 250, and centerY gives y = 50 + 300*3/6 = 200.
        return (getWidth() - side()) / 2 + side() * (2 * (index % 3) + 1) / 6;
    }

    private float centerY(int index) {
        return (getHeight() - side()) / 2 + side() * (2 * (index / 3) + 1) / 6;
    }

    private int hit(float x, float y) {
        // The hit radius is 70% of half a cell: 35 px for a 300-px side, wider than the 22.5-px
        // ring that is drawn. The lowest index within reach wins.
        float radius = side() / 6 * 0.7f;
        for (int i = 0; i < 9; i++) {
            if (Math.hypot(x - centerX(i), y - centerY(i)) <= radius) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        touchX = event.getX();
        touchY = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A new touch wipes the previous drawing, including a red error left from the last
                // attempt.
                clearCurrent();
                isTouching = true;
                addPoint();
                return true;
            case MotionEvent.ACTION_MOVE:
                addPoint();
                return true;
            case MotionEvent.ACTION_UP:
                addPoint();
                isTouching = false;
                onDrawFinished();
                return true;
            case MotionEvent.ACTION_CANCEL:
                clearCurrent();
                return true;
        }
        return super.onTouchEvent(event);
    }

    private void addPoint() {
        int index = hit(touchX, touchY);
        // A point already used is skipped, so crossing it again does not add it twice. Only the
        // sampled touch positions are tested, so a point passed over between two move events is
        // not added.
        if (index >= 0 && !current.contains(index)) {
            current.add(index);
        }
        invalidate();
    }

    private void onDrawFinished() {
        // A stroke that touched no point is ignored: no toast and no listener call.
        if (current.isEmpty()) {
            return;
        }
        int[] indexs = new int[current.size()];
        for (int i = 0; i < indexs.length; i++) {
            indexs[i] = current.get(i);
        }
        // A drawing that is too short is cleared without counting as a try. There is no error,
        // errorTimes does not change, and in setting mode firstIndexs stays unset.
        if (indexs.length < MIN_POINTS) {
            if (remindText != null) {
                Toast.makeText(getContext(), remindText, Toast.LENGTH_SHORT).show();
            }
            clearCurrent();
            return;
        }
        boolean right;
        // Arrays.equals compares order as well as points, so 0,1,2,5 and 5,2,1,0 differ. A null
        // mIndexs matches no drawing.
        if (status == 1) {
            right = Arrays.equals(indexs, mIndexs);
            if (!right) {
                errorTimes--;
            }
        } else if (firstIndexs == null) {
            firstIndexs = indexs;
            right = true;
        } else {
            right = Arrays.equals(indexs, firstIndexs);
        }
        // A right drawing is cleared before the listener runs. A wrong one stays on screen in red
        // until the next touch or a call to clearCurrent.
        if (right) {
            clearCurrent();
            if (mCompleteListener != null) {
                mCompleteListener.onComplete(indexs);
            }
        } else {
            isError = true;
            invalidate();
            if (mCompleteListener != null) {
                mCompleteListener.onError();
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The ring radius is 45% of half a cell, and the stroke width is an eighth of that: a
        // 300-px side gives 22.5 px and about 2.8 px.
        float radius = side() / 6 * 0.45f;
        int lineColor = getResources().getColor(isError ? R.color.red : R.color.normalblue);
        paint.setStrokeWidth(radius / 8);
        for (int i = 0; i < 9; i++) {
            // With isShow false, no point or line is highlighted, so the pattern stays hidden
            // while it is drawn. Checking still works.
            boolean selected = isShow && current.contains(i);
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(selected ? lineColor : getResources().getColor(R.color.lock_point));
            canvas.drawCircle(centerX(i), centerY(i), radius, paint);
            if (selected) {
                paint.setStyle(Paint.Style.FILL);
                canvas.drawCircle(centerX(i), centerY(i), radius / 3, paint);
            }
        }
        if (!isShow || current.isEmpty()) {
            return;
        }
        paint.setColor(lineColor);
        for (int i = 1; i < current.size(); i++) {
            canvas.drawLine(centerX(current.get(i - 1)), centerY(current.get(i - 1)),
                    centerX(current.get(i)), centerY(current.get(i)), paint);
        }
        // While the finger is down, one more segment follows it from the last point.
        if (isTouching) {
            int last = current.get(current.size() - 1);
            canvas.drawLine(centerX(last), centerY(last), touchX, touchY, paint);
        }
    }
}
