/*
 * Adapter that turns each string of a list into a centered TextView row of fixed height, with the
 * background color alternating by position. BothListView calls getView with a null convertView for
 * every position, so each row is built new.
 */
package com.vellenia.cmc.tttw.widget.bothview;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.vellenia.cmc.tttw.R;

import java.util.List;

/**
 * BothListView左侧固定列的适配器
 */
public class BothListViewLeftAdapter extends BaseAdapter {

    private Context mContext;
    private List<String> mList;

    public BothListViewLeftAdapter(Context mContext, List<String> list) {
        this.mContext = mContext;
        this.mList = list;
    }

    @Override
    public int getCount() {
        // A null list counts as empty and gives 0, but getItem and getView still read the list
        // directly.
        return mList != null ? mList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A passed-in view is reused only for its fixed styling. Background and text are set on
        // every call because they depend on the position.
        TextView tv = (TextView) convertView;
        if (tv == null) {
            tv = new TextView(mContext);
            tv.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                    mContext.getResources().getDimensionPixelSize(R.dimen.both_list_row_height)));
            tv.setGravity(Gravity.CENTER);
            tv.setTextSize(13);
            tv.setTextColor(mContext.getResources().getColor(R.color.normal_text));
        }
        // Even positions get white and odd ones c_bg: rows 0 and 2 are white, rows 1 and 3 are
        // c_bg.
        tv.setBackgroundColor(mContext.getResources().getColor(position % 2 == 0 ? R.color.white : R.color.c_bg));
        tv.setText(mList.get(position));
        return tv;
    }
}
