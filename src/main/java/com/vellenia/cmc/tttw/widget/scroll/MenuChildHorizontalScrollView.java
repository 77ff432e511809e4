/*
 * Horizontal scroll view that reports each computeScroll call to one listener, passing itself. The
 * listener can then read the scroll position as it changes, fling steps included.
 */
package com.vellenia.cmc.tttw.widget.scroll;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;

/**
 * 滚动时通知监听者的HorizontalScrollView(MenuHorizontalScrollView据此显示或隐藏左右箭头)
 */
public class MenuChildHorizontalScrollView extends HorizontalScrollView {

    private OnComputeScrollListener onComputeScrollListener;

    public interface OnComputeScrollListener {
        void computeScroll(View view);
    }

    public MenuChildHorizontalScrollView(Context context) {
        super(context);
    }

    public MenuChildHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnComputeScrollListener(OnComputeScrollListener listener) {
        this.onComputeScrollListener = listener;
    }

    @Override
    public void computeScroll() {
        // The listener runs after the scroller has moved the view, so it sees the new scroll
        // offset.
        super.computeScroll();
        if (onComputeScrollListener != null) {
            onComputeScrollListener.computeScroll(this);
        }
    }
}
