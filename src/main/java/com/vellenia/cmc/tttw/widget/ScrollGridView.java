/*
 * Grid view that measures itself tall enough for all its rows, so it can sit inside a scrolling
 * parent without scrolling on its own.
 */
package com.vellenia.cmc.tttw.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 在ScrollView中显示全部内容的GridView
 */
public class ScrollGridView extends GridView {

    public ScrollGridView(Context context) {
        super(context);
    }

    public ScrollGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // AT_MOST with a huge limit lets the grid report its full content height. The shift by 2
        // keeps the size clear of the mode bits that a measure spec packs into its top two bits.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
