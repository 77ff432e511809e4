/*
 * Flow layout of tag chips that wraps to a new row when a chip would overflow the width.
 * setTextViews rebuilds one TextView per bean and reports taps by list index. onMeasure and
 * onLayout run the same wrapping walk, so the measured height matches where the chips are placed.
 */
package com.vellenia.cmc.tttw.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vellenia.cmc.tttw.R;
import com.vellenia.cmc.tttw.model.MultipleTextViewBean;

import java.util.List;

/**
 * 自动换行排列的筛选标签
 */
public class MultipleTextViewGroup extends ViewGroup {

    public interface OnMultipleTVItemClickListener {
        void onMultipleTVItemClick(View view, int position);
    }

    /**
     * 8 dp, used both as the gap between chips and rows and as the chip padding.
     */
    private int spacing;

    public MultipleTextViewGroup(Context context) {
        this(context, null);
    }

    public MultipleTextViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        spacing = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
    }

    public void setTextViews(List<MultipleTextViewBean> list, final OnMultipleTVItemClickListener listener) {
        // Replaces any previous chips; a null list leaves the group empty.
        removeAllViews();
        if (list == null) {
            return;
        }
        for (int i = 0; i < list.size(); i++) {
            TextView tv = new TextView(getContext());
            tv.setText(list.get(i).getKey());
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            tv.setTextColor(getResources().getColor(R.color.normalblue));
            tv.setBackgroundColor(getResources().getColor(R.color.white));
            tv.setGravity(Gravity.CENTER);
            tv.setPadding(spacing, spacing / 2, spacing, spacing / 2);
            if (listener != null) {
                // Copied into a final local so each listener reports its own index.
                final int position = i;
                tv.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onMultipleTVItemClick(v, position);
                    }
                });
            }
            addView(tv);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int x = 0, y = 0, lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // AT_MOST caps each chip at the row width; height is unconstrained.
            child.measure(MeasureSpec.makeMeasureSpec(maxWidth, MeasureSpec.AT_MOST), MeasureSpec.UNSPECIFIED);
            // The x > 0 test keeps a chip wider than the row on its own line instead of opening an
            // empty row.
            if (x > 0 && x + child.getMeasuredWidth() > maxWidth) {
                x = 0;
                y += lineHeight + spacing;
                lineHeight = 0;
            }
            // Spacing follows every chip. With 300 px usable, 100 px chips and 16 px spacing, x
            // goes to 116 and then 232, and the third chip wraps because 232 + 100 > 300.
            x += child.getMeasuredWidth() + spacing;
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
        }
        // With no children the height is 0, padding not included.
        int height = getChildCount() == 0 ? 0 : y + lineHeight + getPaddingTop() + getPaddingBottom();
        // Takes the full offered width; resolveSize fits the computed height to the parent's
        // height spec.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Width comes from the final bounds and must match onMeasure's for rows to break at the
        // same chips.
        int maxWidth = r - l - getPaddingLeft() - getPaddingRight();
        int x = 0, y = 0, lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (x > 0 && x + child.getMeasuredWidth() > maxWidth) {
                x = 0;
                y += lineHeight + spacing;
                lineHeight = 0;
            }
            int left = getPaddingLeft() + x;
            int top = getPaddingTop() + y;
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            x += child.getMeasuredWidth() + spacing;
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
        }
    }
}
