/*
 * Shows transport location records as a vertical timeline, one row per TransportLocationBean with
 * its trafficLocationInfo and createTime. Each inflated row looks up its three TextViews once and
 * keeps them in a Viewholder stored as the view's tag. The tv_vline connector is shown under every
 * row except the final one.
 */
package com.vellenia.cmc.tttw.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.vellenia.cmc.tttw.R;
import com.vellenia.cmc.tttw.model.TransportLocationBean;

import java.util.List;

public class TransportLocationAdapter extends BaseAdapter {
    private List<TransportLocationBean> mList;
    private Context mContext;

    public TransportLocationAdapter(Context mContext, List<TransportLocationBean> mList) {
        this.mList = mList;
        this.mContext = mContext;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    /**
     * Holds the views found in getView so recycled rows skip findViewById.
     */
    class Viewholder {
        TextView tv_vline;
        TextView tv_createContent;
        TextView tv_createTime;
    }

    @Override
    public View getView(final int position, View conView, ViewGroup parent) {
        Viewholder mholder;
        if (conView == null) {
            mholder = new Viewholder();
            conView = LayoutInflater.from(mContext).inflate(R.layout.item_transport_location, null);
            mholder.tv_vline = (TextView) conView.findViewById(R.id.tv_vline);
            mholder.tv_createContent = (TextView) conView.findViewById(R.id.tv_createContent);
            mholder.tv_createTime = (TextView) conView.findViewById(R.id.tv_createTime);
            conView.setTag(mholder);
        } else {
            mholder = (Viewholder) conView.getTag();
        }
        TransportLocationBean mBean = mList.get(position);
        mholder.tv_createContent.setText(mBean.trafficLocationInfo);
        mholder.tv_createTime.setText(mBean.createTime);
        // Both branches set visibility, because a recycled view may have been the last row before.
        // With four items, positions 0 to 2 show the line and position 3 hides it.
        if (position == mList.size() - 1) {//最后一项不显示连接线，前面的都显示
            mholder.tv_vline.setVisibility(View.GONE);
        } else {
            mholder.tv_vline.setVisibility(View.VISIBLE);
        }
        return conView;
    }
}
