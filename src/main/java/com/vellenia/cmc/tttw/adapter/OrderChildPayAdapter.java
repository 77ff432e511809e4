/*
 * Lists OrderPayBean payment summaries in item_order_child_dpay rows. userType and roles are read
 * from preferences each time a new row is inflated, and initData relabels the row and sets the
 * shared title field to 付款详情 when roles contain "pt_leader". Each row shows the inquiryId, or
 * requirementId when the inquiryId is null, and total price, yfk and yfAmount converted by
 * changeMoneyUnit with a 万 suffix. The pay-detail button passes the bean and the adapter's title
 * to ReceivePayDetailctivity.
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
import com.vellenia.cmc.tttw.activity.pay.ReceivePayDetailctivity;
import com.vellenia.cmc.tttw.model.OrderPayBean;
import com.vellenia.cmc.tttw.util.ActivityUtil;
import com.vellenia.cmc.tttw.util.BaseBeanUtil;
import com.vellenia.cmc.tttw.util.BaseUtils;

import java.util.List;

public class OrderChildPayAdapter extends BaseAdapter {

    private List<OrderPayBean> mList;
    private Context mContext;
    private String userType;
    /**
     * Starts as "" and is replaced from preferences when the first row is inflated, before
     * initData tests it.
     */
    private String roles = "";
    /**
     * Set only by initData when the roles contain "pt_leader", and never reset; a click sends
     * whatever value it holds at that moment.
     */
    private String title;


    public OrderChildPayAdapter(Context context, List<OrderPayBean> list) {
        this.mList = list;
        this.mContext = context;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int arg0) {
        return mList.get(arg0);
    }

    @Override
    public long getItemId(int arg0) {
        return 0;
    }

    @Override
    public View getView(int position, View conView, ViewGroup arg2) {
        Viewholder mholder;
        if (conView == null) {
            mholder = new Viewholder();
            // Read again on each inflation, and stored in adapter fields shared by every row.
            userType = BaseUtils.getPreference(mContext, "userType");
            roles = BaseUtils.getPreference(mContext, "roleId");
            conView = LayoutInflater.from(mContext).inflate(R.layout.item_order_child_dpay, null);
            mholder.tv_btnPayDetail = (TextView) conView.findViewById(R.id.tv_btnPayDetail);
            mholder.tv_orderPay_all = (TextView) conView.findViewById(R.id.tv_orderPay_all);

            mholder.tv_consignmentId = (TextView) conView.findViewById(R.id.consignmentId);
            mholder.tv_totalPrice = (TextView) conView.findViewById(R.id.totalPrice);
            mholder.tv_yfk = (TextView) conView.findViewById(R.id.yfk);
            mholder.tv_yf_hedge = (TextView) conView.findViewById(R.id.yf_hedge);
            mholder.tv_sendPay = (TextView) conView.findViewById(R.id.sendPay);
            mholder.tv_yfAmount = (TextView) conView.findViewById(R.id.yfAmount);
            mholder.tv_yf = (TextView) conView.findViewById(R.id.tv_yf);
            mholder.tv_totalAmount = (TextView) conView.findViewById(R.id.tv_totalAmount);
            conView.setTag(mholder);
        } else {
            mholder = (Viewholder) conView.getTag();
        }

        final OrderPayBean orderPayBean = mList.get(position);
        initData(mholder, orderPayBean);

        // The bean is captured per row, but title is read from the adapter field when the button
        // is tapped.
        mholder.tv_btnPayDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle mBundle = new Bundle();
                mBundle.putSerializable("orderPayBean", orderPayBean);
                mBundle.putString("title", title);
                ActivityUtil.startNewTaskActivity(mContext, ReceivePayDetailctivity.class, mBundle);
            }
        });

        return conView;
    }

    private void initData(Viewholder mholder, OrderPayBean orderPayBean) {

        // No else branch, so for other roles the labels keep the text given in the layout, and
        // title is left unchanged.
        if (roles.contains("pt_leader")) {
            mholder.tv_orderPay_all.setText("应付总额");
            mholder.tv_yf.setText("预付款");
            mholder.tv_totalAmount.setText("实付总额");
            mholder.tv_btnPayDetail.setText("付款详情");
            title = "付款详情";
        }


        if (orderPayBean != null) {
            // Example: a bean whose inquiryId is null but whose requirementId is set shows the
            // requirementId.
            if (orderPayBean.inquiryId == null) {
                mholder.tv_consignmentId.setText(orderPayBean.requirementId);
            } else {
                mholder.tv_consignmentId.setText(orderPayBean.inquiryId);
            }

            mholder.tv_totalPrice.setText(BaseBeanUtil.changeMoneyUnit(orderPayBean.totalPrice) + "万");
            mholder.tv_yfk.setText(BaseBeanUtil.changeMoneyUnit(orderPayBean.yfk) + "万"); // 预付款
            // Hedge and sendPay are always shown as "0万" and do not depend on the bean.
            mholder.tv_yf_hedge.setText("0万");
            mholder.tv_sendPay.setText("0万");
            mholder.tv_yfAmount.setText(BaseBeanUtil.changeMoneyUnit(orderPayBean.yfAmount) + "万");

        } else {
            // A null bean blanks the value fields; the label texts from the role check stay as
            // set.
            mholder.tv_consignmentId.setText("");
            mholder.tv_totalPrice.setText("");
            mholder.tv_yfk.setText("");
            mholder.tv_yf_hedge.setText("");
            mholder.tv_sendPay.setText("");
            mholder.tv_yfAmount.setText("");
        }
    }


    /**
     * Caches the row's views once at inflation; both the labels and the value fields are set
     * through it.
     */
    class Viewholder {
        TextView tv_orderPay_all;
        TextView tv_consignmentId;
        TextView tv_totalPrice;
        TextView tv_yfk;
        TextView tv_yf_hedge;
        TextView tv_sendPay;
        TextView tv_yfAmount;
        TextView tv_btnPayDetail;
        TextView tv_yf;
        TextView tv_totalAmount;

    }
}
