/*
 * Layout that finds two arrow child views by id once inflation ends, and exposes their click
 * listeners and visibility. Hidden arrows use GONE, so they take no room.
 */
package com.vellenia.cmc.tttw.widget.scroll;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.vellenia.cmc.tttw.R;

/**
 * 横向菜单两端的左右箭头,箭头是布局中id为imgview_arrow_left/imgview_arrow_right的子View
 */
public class ScrollIndicator extends RelativeLayout {

    /**
     * Every method below needs these views, and they exist only after inflation from a layout that
     * holds both ids.
     */
    private View leftArrow;
    private View rightArrow;

    public ScrollIndicator(Context context) {
        super(context);
    }

    public ScrollIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        leftArrow = findViewById(R.id.imgview_arrow_left);
        rightArrow = findViewById(R.id.imgview_arrow_right);
    }

    public void setLeftArrowClickListener(OnClickListener listener) {
        leftArrow.setOnClickListener(listener);
    }

    public void setRightArrowClickListener(OnClickListener listener) {
        rightArrow.setOnClickListener(listener);
    }

    public void showLeftArrow() {
        leftArrow.setVisibility(View.VISIBLE);
    }

    public void hideLeftArrow() {
        leftArrow.setVisibility(View.GONE);
    }

    public void showRightArrow() {
        rightArrow.setVisibility(View.VISIBLE);
    }

    public void hideRightArrow() {
        rightArrow.setVisibility(View.GONE);
    }
}
