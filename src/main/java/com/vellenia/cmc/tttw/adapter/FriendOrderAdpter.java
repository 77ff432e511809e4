/*
 * Backs a list of friend orders in which each row holds only a detail button; the FriendOrderBean
 * items are counted, but their fields are not bound. Every button opens HomeOrderDtailActivity in
 * a new task with one OrderBean built from fixed values, the same for all rows.
 */
package com.vellenia.cmc.tttw.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.vellenia.cmc.tttw.R;
import com.vellenia.cmc.tttw.activity.order.HomeOrderDtailActivity;
import com.vellenia.cmc.tttw.model.FriendOrderBean;
import com.vellenia.cmc.tttw.model.OrderBean;
import com.vellenia.cmc.tttw.util.ActivityUtil;

import java.util.List;

public class FriendOrderAdpter extends BaseAdapter {

    private List<FriendOrderBean> mList;
    private Context mContext;

    public FriendOrderAdpter(Context mContext, List<FriendOrderBean> mList) {
        this.mList = mList;
        this.mContext = mContext;
    }

    @Override
    public int getCount() {

        // The list must be non-null; its size sets how many rows appear.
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
    public View getView(int postion, View conView, ViewGroup arg2) {
        Viewholder mholder = null;
        if (conView == null) {
            mholder = new Viewholder();
            conView = LayoutInflater.from(mContext).inflate(R.layout.item_friend_order, null);
            mholder.tv_btnOrderDetail = (TextView) conView.findViewById(R.id.tv_btnFriendOrderDetail);
            conView.setTag(mholder);

        } else {
            mholder = (Viewholder) conView.getTag();
        }

        // The listener ignores the row position, so each row opens the same order.
        mholder.tv_btnOrderDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle mBundle = new Bundle();
                OrderBean mBean = new OrderBean();
                mBean.orderstatusname = "执行中";
                mBean.projectname = "测试工程";
                mBean.totalprice = 888888.0;
                mBean.requirementid = "XQTC100001201605132004037839f4";
                // The bean goes under "orderBean", its requirementid is repeated under "id", and
                // "orderType" is set to "Order".
                mBundle.putSerializable("orderBean", mBean);
                mBundle.putString("orderType", "Order");
                mBundle.putString("id", mBean.requirementid);
                // Started from the adapter's stored Context through startNewTaskActivity.
                ActivityUtil.startNewTaskActivity(mContext, HomeOrderDtailActivity.class, mBundle);
            }
        });

        return conView;
    }

    class Viewholder {
        TextView tv_btnOrderDetail;
    }
}
