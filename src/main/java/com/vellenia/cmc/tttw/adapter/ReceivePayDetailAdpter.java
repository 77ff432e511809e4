/*
 * Lists payment records as a vertical timeline, one row per ReportPayBean. getView reuses each
 * row's Viewholder through the view tag, initData writes the text fields, and getView then hides
 * the connecting line on the last row only.
 */
package com.vellenia.cmc.tttw.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.vellenia.cmc.tttw.R;
import com.vellenia.cmc.tttw.model.ReportPayBean;
import com.vellenia.cmc.tttw.util.BaseBeanUtil;

import java.util.List;

public class ReceivePayDetailAdpter extends BaseAdapter {
    private List<ReportPayBean> mList;
    private Context mContext;

    public ReceivePayDetailAdpter(Context context, List<ReportPayBean> list) {
        this.mList = list;
        this.mContext = context;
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

    @Override
    public View getView(final int position, View conView, ViewGroup parent) {
        Viewholder mholder;
        // The four views are looked up once, when the row is inflated; after that the holder
        // stored in the tag is reused.
        if (conView == null) {
            mholder = new Viewholder();
            conView = LayoutInflater.from(mContext).inflate(R.layout.item_receive_pay_detail, null);
            mholder.tv_vline = (TextView) conView
                    .findViewById(R.id.tv_vline);
            mholder.tv_createContent = (TextView) conView
                    .findViewById(R.id.tv_createContent);
            mholder.tv_paymentTime = (TextView) conView
                    .findViewById(R.id.tv_paymentTime);
            mholder.tv_amount = (TextView) conView
                    .findViewById(R.id.tv_amount);
            conView.setTag(mholder);
        } else {
            mholder = (Viewholder) conView.getTag();
        }
        ReportPayBean reportPayBean=mList.get(position);
        initData(mholder, reportPayBean);
        // Only the last row hides its line, e.g. with three records rows 0 and 1 show it and row 2
        // does not. The else branch is needed because a recycled view may have been the last row
        // earlier.
        if (position == mList.size() - 1) {
            mholder.tv_vline.setVisibility(View.GONE);
        } else {
            mholder.tv_vline.setVisibility(View.VISIBLE);
        }
        return conView;
    }

    private void initData(Viewholder mholder, ReportPayBean reportPayBean) {
        // The text is a fixed label followed by whatever BaseBeanUtil.getPayMent returns for the
        // payment code.
        mholder.tv_createContent.setText("订单生产,订单总额:"+BaseBeanUtil.getPayMent(reportPayBean.paymentCode));
        mholder.tv_paymentTime.setText(reportPayBean.paymentTime);
        // The amount passes through BaseBeanUtil.changeMoneyUnit and is then followed by 万.
        mholder.tv_amount.setText(BaseBeanUtil.changeMoneyUnit(reportPayBean.amount)+"万");
    }

    /**
     * Caches the row's four TextViews so findViewById runs only once per inflated row.
     */
    class Viewholder {
        TextView tv_vline;
        TextView tv_createContent;
        TextView tv_paymentTime;
        TextView tv_amount;
    }


}
