/*
 * Shows a list of filter strings as chips and highlights the one whose position matches selectId
 * with a blue background and white text. Callers set the highlight through SetSelectId and must
 * refresh the list themselves, because this adapter never calls notifyDataSetChanged.
 */
package com.vellenia.cmc.tttw.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vellenia.cmc.tttw.R;

import java.util.List;

public class FilterAdapter extends BaseAdapter {

    private List<String> mList;
    private Context mContext;
    /**
     * The value -1 matches no position, so nothing is highlighted until SetSelectId is called.
     */
    private int selectId = -1;

    public FilterAdapter(Context mContext, List<String> mList) {
        this.mList = mList;
        this.mContext = mContext;
    }

    @Override
    public int getCount() {

        // Needs a non-null list, since size is called without a guard.
        return mList.size();
    }

    @Override
    public Object getItem(int i) {
        return mList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    /**
     * Only stores the index; the visible highlight changes at the next getView for that row.
     */
    public void SetSelectId(int postion) {
        selectId = postion;
    }
    @Override
    public View getView(int postion, View conView, ViewGroup arg2) {
        Viewholder mholder = null;
        if (conView == null) {
            mholder = new Viewholder();
            conView = LayoutInflater.from(mContext).inflate(R.layout.item_filter, null);
            mholder.tv_val = (TextView) conView.findViewById(R.id.tv_val);
            conView.setTag(mholder);

        } else {
            mholder = (Viewholder) conView.getTag();
        }
        // Both branches set the background and text colour, because a recycled row may have been
        // the highlighted one. For example, with selectId 2 only row 2 gets the blue shape.
        if (selectId == postion) {
            mholder.tv_val.setBackgroundResource(R.drawable.shape_round_three_bluebg);
            mholder.tv_val.setTextColor(mContext.getResources().getColor(R.color.white));
        } else {
            mholder.tv_val.setBackgroundResource(R.drawable.shape_round_gray_three_whitebg);
            mholder.tv_val.setTextColor(mContext.getResources().getColor(R.color.normal_text));

        }
        mholder.tv_val.setText(mList.get(postion));
        return conView;
    }

    class Viewholder {
        LinearLayout ll_item;
        TextView tv_val;
    }
}
