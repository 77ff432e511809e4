/*
 * Two-part table inflated from a layout: a fixed left column and a right part with its own header,
 * both inside a pull-to-refresh scroll view. Callers set the header text and the header layout,
 * then call setBothAdapter with each page of data. Rows are not recycled. They are rebuilt as
 * plain child views of two linear layouts, one per side, and sit side by side by position, so both
 * sources should give the same count.
 */
package com.vellenia.cmc.tttw.widget.bothview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.vellenia.cmc.tttw.R;

import java.util.List;

/**
 * 左侧固定列、右侧可横向滑动的表格,外层支持下拉刷新和上拉加载
 */
public class BothListView extends LinearLayout {

    /**
     * Exposed to callers. Its refreshable view is the scroll view that setBothAdapter moves back
     * to the top.
     */
    public PullToRefreshScrollView refreshView;
    private TextView tv_left_header;
    private LinearLayout layout_right_header;
    private LinearLayout layout_left_rows;
    private LinearLayout layout_right_rows;

    public BothListView(Context context) {
        this(context, null);
    }

    public BothListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // Inflating with attachToRoot true makes this view the parent, so the findViewById lookups
        // below find the inflated children.
        LayoutInflater.from(context).inflate(R.layout.both_list_view, this, true);
        refreshView = (PullToRefreshScrollView) findViewById(R.id.both_refresh);
        tv_left_header = (TextView) findViewById(R.id.both_left_header);
        layout_right_header = (LinearLayout) findViewById(R.id.both_right_header);
        layout_left_rows = (LinearLayout) findViewById(R.id.both_left_rows);
        layout_right_rows = (LinearLayout) findViewById(R.id.both_right_rows);
    }

    public void setLeftText(String text) {
        tv_left_header.setText(text);
    }

    /**
     * 右侧表头布局
     */
    public void setRightView(int layoutId) {
        // Clearing first keeps repeated calls from stacking header layouts.
        layout_right_header.removeAllViews();
        LayoutInflater.from(getContext()).inflate(layoutId, layout_right_header, true);
    }

    /**
     * 按数据重建左右两侧的行
     */
    public void setBothAdapter(List<String> leftList, BaseAdapter rightAdapter, int pageNum) {
        // Each call replaces all rows. getView is called once per position with no view to reuse,
        // and every view it returns is added directly, so a long list creates all its views at
        // once.
        BothListViewLeftAdapter leftAdapter = new BothListViewLeftAdapter(getContext(), leftList);
        layout_left_rows.removeAllViews();
        for (int i = 0; i < leftAdapter.getCount(); i++) {
            layout_left_rows.addView(leftAdapter.getView(i, null, layout_left_rows));
        }
        layout_right_rows.removeAllViews();
        for (int i = 0; i < rightAdapter.getCount(); i++) {
            layout_right_rows.addView(rightAdapter.getView(i, null, layout_right_rows));
        }
        // Page 1 counts as a fresh load and scrolls back to the top. Later pages replace the rows
        // but keep the scroll position.
        if (pageNum == 1) {
            ScrollView scrollView = refreshView.getRefreshableView();
            scrollView.scrollTo(0, 0);
        }
    }
}
