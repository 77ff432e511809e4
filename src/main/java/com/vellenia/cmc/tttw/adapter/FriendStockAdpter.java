/*
 * Backs a striped list of partner stock rows, one per StockBean. getView recycles rows through a
 * Viewholder tag and sets each row's background by position, so neighbouring rows alternate
 * between two colours.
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
import com.vellenia.cmc.tttw.model.StockBean;

import java.util.List;

public class FriendStockAdpter extends BaseAdapter {

    private List<StockBean> mList;
    private Context mContext;

    public FriendStockAdpter(Context mContext, List<StockBean> mList) {
        this.mList = mList;
        this.mContext = mContext;
    }

    @Override
    public int getCount() {

        // The list must be non-null; its size gives the number of stripes.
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

    @Override
    public View getView(int position, View conView, ViewGroup arg2) {
        Viewholder mholder = null;
        if (conView == null) {
            mholder = new Viewholder();
            conView = LayoutInflater.from(mContext).inflate(R.layout.item_friendstock, null);
            mholder.ll_item = (LinearLayout) conView.findViewById(R.id.ll_item);
            mholder.tv_standard = (TextView) conView.findViewById(R.id.tv_standard);
            mholder.tv_material = (TextView) conView.findViewById(R.id.tv_material);
            mholder.tv_tolerance = (TextView) conView.findViewById(R.id.tv_tolerance);
            mholder.tv_length = (TextView) conView.findViewById(R.id.tv_length);
            mholder.tv_weight = (TextView) conView.findViewById(R.id.tv_weight);

            conView.setTag(mholder);

        } else {
            mholder = (Viewholder) conView.getTag();
        }
        // 奇偶行交替背景色
        if (position % 2 == 0) {
            mholder.ll_item.setBackgroundColor(mContext.getResources().getColor(R.color.white));
        } else {
            mholder.ll_item.setBackgroundColor(mContext.getResources().getColor(R.color.c_bg));

        }
        return conView;
    }

    /**
     * Caches the row container and text views so that a recycled row skips findViewById.
     */
    class Viewholder {
        LinearLayout ll_item;
        TextView tv_standard, tv_material, tv_tolerance, tv_length, tv_weight;
    }
}
