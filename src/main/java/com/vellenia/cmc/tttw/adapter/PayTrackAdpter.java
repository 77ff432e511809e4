/*
 * Shows payment-track entries in item_paytrack rows: creation date, total amount with the 万
 * suffix, a payment text from BaseBeanUtil.getPayMent, and settlement date. getCount treats a null
 * list as zero rows. getView reuses a cached Viewholder and sets an alternating background before
 * binding the entry.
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
import com.vellenia.cmc.tttw.model.PayTrackBean;
import com.vellenia.cmc.tttw.util.BaseBeanUtil;

import java.util.List;

/**
 * @Description: 付款详情的明细
 */
public class PayTrackAdpter extends BaseAdapter {
    private Context mContext ;
    private List<PayTrackBean> mPayTrackList;
    public PayTrackAdpter(Context pContext,List<PayTrackBean> mList){
        mPayTrackList = mList;
        this.mContext = pContext;
    }
    @Override
    public int getCount() {
        // A null list gives 0, so the widget makes no getItem or getView calls, and those methods
        // can index the list without their own null check.
        return  mPayTrackList != null ? mPayTrackList.size():0 ;
    }

    @Override
    public Object getItem(int position) {
        return mPayTrackList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View conView, ViewGroup parent) {
        Viewholder mholder ;
        if(conView == null){
            mholder = new Viewholder();
            conView = LayoutInflater.from(mContext).inflate(R.layout.item_paytrack,null);
            mholder.ll_paytrack_item=(LinearLayout) conView.findViewById(R.id.ll_paytrack_item);
            mholder.tv_createDate=(TextView) conView.findViewById(R.id.tv_createDate);
            mholder.tv_allPay=(TextView) conView.findViewById(R.id.tv_allPay);
            mholder.tv_payPpplication=(TextView) conView.findViewById(R.id.tv_payPpplication);
            mholder.tv_settlementDate=(TextView) conView.findViewById(R.id.tv_settlementDate);
            conView.setTag(mholder);
        }else{
            mholder = (Viewholder)conView.getTag();
        }
        // Colours run opposite to the order-detail rows: even positions (0, 2, 4) use c_bg and odd
        // ones use white.
        if(position % 2 == 0){
            mholder.ll_paytrack_item.setBackgroundColor(mContext.getResources().getColor(R.color.c_bg));
        }else{
            mholder.ll_paytrack_item.setBackgroundColor(mContext.getResources().getColor(R.color.white));
        }
        PayTrackBean payTrackBean = mPayTrackList.get(position);
        initData(mholder ,payTrackBean);
        return conView;
    }

    private void initData(Viewholder mholder,PayTrackBean payTrackBean){
        // A null entry clears all four cells so a recycled row shows no stale values.
        if(payTrackBean !=null){
            mholder.tv_createDate.setText(payTrackBean.orderDate);
            mholder.tv_allPay.setText(BaseBeanUtil.changeMoneyUnit(payTrackBean.totalPrice)+"万");
            // paymentCode is not shown raw; BaseBeanUtil.getPayMent supplies the displayed text.
            mholder.tv_payPpplication.setText(BaseBeanUtil.getPayMent(payTrackBean.paymentCode));
            mholder.tv_settlementDate.setText(payTrackBean.paymentDate);
        }else{
            mholder.tv_createDate.setText("");
            mholder.tv_allPay.setText("");
            mholder.tv_payPpplication.setText("");
            mholder.tv_settlementDate.setText("");
        }
    }
    /**
     * Row container plus four text views, kept as the row's tag.
     */
    class Viewholder{
        LinearLayout ll_paytrack_item;
        TextView tv_createDate;
        TextView tv_allPay;
        TextView tv_payPpplication;
        TextView tv_settlementDate;
    }
}
