/*
 * Binds OrderPayBean entries to item_orderpay rows and wires two buttons per row that open other
 * screens. Row labels depend on the user type and role ids read from preferences: buyer-side users
 * get one label set and sales-side users another, and that choice also sets the title passed to
 * the detail screen. Amounts go through BaseBeanUtil.changeMoneyUnit and get the 万 suffix. The
 * child-order button shows only for the pt_leader role. getView rebinds a cached Viewholder and
 * reattaches both click listeners on every call, so a recycled row always points at its current
 * entry.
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
import com.vellenia.cmc.tttw.activity.statements.OrderChildPayActivity;
import com.vellenia.cmc.tttw.model.OrderPayBean;
import com.vellenia.cmc.tttw.util.ActivityUtil;
import com.vellenia.cmc.tttw.util.BaseBeanUtil;
import com.vellenia.cmc.tttw.util.BaseUtils;

import java.util.List;

/**
 * @Description: 应收账款的adapter
 */
public class OrderPayAdapter extends BaseAdapter {
    private Context mContext;
    private List<OrderPayBean> mList;
    /**
     * Read from preferences only when getView inflates a fresh row, so it is the empty string
     * until the first inflation.
     */
    private String userType = "";
    /**
     * Loaded once in the constructor. Tests use String.contains, so a value holding
     * "pt_buyer_manager" also passes the "pt_buyer" test.
     */
    private String roles = "";
    /**
     * One field shared by all rows: it holds whatever initData set last, and the detail button
     * reads it at click time, not at bind time.
     */
    private String title;

    public OrderPayAdapter(Context pContext, List<OrderPayBean> pList) {
        this.mList = pList;
        this.mContext = pContext;
        roles = BaseUtils.getPreference(mContext, "roleId");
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
        return 0;
    }

    @Override
    public View getView(int position, View conView, ViewGroup parent) {
        Viewholder mholder;
        if (conView == null) {
            mholder = new Viewholder();
            userType = BaseUtils.getPreference(mContext, "userType");
            conView = LayoutInflater.from(mContext).inflate(R.layout.item_orderpay, null);
            mholder.tv_btnOrderChild = (TextView) conView.findViewById(R.id.tv_btnOrderChild);
            mholder.tv_btnPayDetail = (TextView) conView.findViewById(R.id.tv_btnPayDetail);
            mholder.tv_orderPay_all = (TextView) conView.findViewById(R.id.tv_orderPay_all);
            mholder.tv_consignmentId = (TextView) conView.findViewById(R.id.consignmentId);
            mholder.tv_totalPrice = (TextView) conView.findViewById(R.id.totalPrice);
            mholder.tv_project_name = (TextView) conView.findViewById(R.id.project_name);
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
        // Final so the listeners below capture this row's entry.
        final OrderPayBean orderPayBean = mList.get(position);
        initData(mholder, orderPayBean);

        // Listeners are replaced on every bind; otherwise a recycled row's button would act on the
        // entry that row showed before.
        mholder.tv_btnOrderChild.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle mBundle = new Bundle();
                // The child-order screen receives only the requirement id.
                mBundle.putString("requirementId", orderPayBean.requirementId);
                ActivityUtil.startNewTaskActivity(mContext, OrderChildPayActivity.class, mBundle);
            }
        });

        mholder.tv_btnPayDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle mBundle = new Bundle();
                // The detail screen gets the whole serialized entry, its orderDate under its own
                // key, and the shared title as it stands when clicked.
                mBundle.putSerializable("orderPayBean", orderPayBean);
                mBundle.putString("orderDate", orderPayBean.orderDate);
                mBundle.putString("title", title);
                ActivityUtil.startNewTaskActivity(mContext, ReceivePayDetailctivity.class, mBundle);
            }
        });
        return conView;
    }

    private void initData(Viewholder mholder, OrderPayBean orderPayBean) {
        // The buyer-side test runs first, so a user who matches both buyer and sales conditions
        // gets the buyer labels. If neither branch matches, the labels and title keep their
        // previous values.
        if ("TC".equals(userType) || roles.contains("pt_buyer") || roles.contains("pt_buyer_manager") ||
                roles.contains("tc_buyer") || roles.contains("tc_buyer_manager")) {
            mholder.tv_orderPay_all.setText("应付总额");
            mholder.tv_yf.setText("预付款");
            mholder.tv_totalAmount.setText("实付总额");
            mholder.tv_btnPayDetail.setText("付款详情");
            title = "付款详情";
        } else if ("GC".equals(userType) || roles.contains("pt_leader") || roles.contains("pt_sales")
                || roles.contains("pt_sales_manager") || roles.contains("gc_sales_manager") || roles.contains("gc_sales")) {
            mholder.tv_orderPay_all.setText("应收总额");
            mholder.tv_yf.setText("预付款");
            mholder.tv_totalAmount.setText("实收总额");
            mholder.tv_btnPayDetail.setText("收款详情");
            title = "收款详情";
        }
        // Visibility is set on every bind for the same recycling reason as the texts.
        if (orderPayBean != null) {
            if (roles.contains("pt_leader")) {
                mholder.tv_btnOrderChild.setVisibility(View.VISIBLE);
            } else {
                mholder.tv_btnOrderChild.setVisibility(View.GONE);
            }
            // Falls back to requirementId when inquiryId is null; for example, an entry with
            // inquiryId null and requirementId "R1" shows "R1".
            if(null == orderPayBean.inquiryId){
                mholder.tv_consignmentId.setText(orderPayBean.requirementId);
            }else{
                mholder.tv_consignmentId.setText(orderPayBean.inquiryId);
            }
            mholder.tv_totalPrice.setText(BaseBeanUtil.changeMoneyUnit(orderPayBean.totalPrice) + "万");
            mholder.tv_yfk.setText(BaseBeanUtil.changeMoneyUnit(orderPayBean.yfk) + "万");
            // These two cells are fixed at "0万" whatever the entry holds.
            mholder.tv_yf_hedge.setText("0万");
            mholder.tv_sendPay.setText("0万");
            mholder.tv_yfAmount.setText(BaseBeanUtil.changeMoneyUnit(orderPayBean.yfAmount) + "万");
            mholder.tv_project_name.setText(orderPayBean.projectName);
        } else {
            mholder.tv_consignmentId.setText("");
            mholder.tv_totalPrice.setText("");
            mholder.tv_yfk.setText("");
            mholder.tv_yf_hedge.setText("");
            mholder.tv_sendPay.setText("");
            mholder.tv_yfAmount.setText("");
            mholder.tv_project_name.setText("");
        }
    }

    /**
     * Twelve text views of one row, stored as the row's tag.
     */
    class Viewholder {
        TextView tv_btnOrderChild;
        TextView tv_btnPayDetail;
        TextView tv_orderPay_all;
        TextView tv_consignmentId;
        TextView tv_totalPrice;
        TextView tv_yfk;
        TextView tv_yf_hedge;
        TextView tv_sendPay;
        TextView tv_yfAmount;
        TextView tv_project_name;
        TextView tv_yf;
        TextView tv_totalAmount;
    }
}
