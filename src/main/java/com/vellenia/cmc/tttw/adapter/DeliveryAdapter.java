/*
 * Lists scanned steel items for a new distribution submission, one row per ScanLogisticsBean,
 * showing length, standard, tolerance, material, batch, count and weight. Each row's exception
 * label is coloured by the item's exceptionStatus. Tapping the label opens
 * DeliveryErrorDetailActivity with the row position, the bean and the consignment status passed to
 * the constructor. Rows are recycled through a static Viewholder stored in the view tag.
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
import com.vellenia.cmc.tttw.activity.logistics.DeliveryErrorDetailActivity;
import com.vellenia.cmc.tttw.model.ScanLogisticsBean;
import com.vellenia.cmc.tttw.util.ActivityUtil;

import java.util.List;

/**
 * 新增配货提交时列表
 */
public class DeliveryAdapter extends BaseAdapter {

    List<ScanLogisticsBean> mScanLogisticsList;
    private Context mContext;
    /**
     * Forwarded unchanged to the detail screen on every exception tap; this adapter does not read
     * it otherwise.
     */
    private String consignmentStatus;

    public DeliveryAdapter(Context mContext, List<ScanLogisticsBean> mList, String consignmentStatus) {
        this.mContext = mContext;
        this.mScanLogisticsList = mList;
        this.consignmentStatus = consignmentStatus;
    }

    @Override
    public int getCount() {
        // Both branches give the list size, so the list must be non-null; an empty list gives 0.
        return mScanLogisticsList.isEmpty() ? 0 : mScanLogisticsList.size();
    }

    @Override
    public Object getItem(int position) {
        // There is no bounds or null check here, so the position must lie within the list.
        return mScanLogisticsList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View conView, ViewGroup parent) {
        Viewholder mholder = null;
        if (conView == null) {
            mholder = new Viewholder();
            conView = LayoutInflater.from(mContext).inflate(R.layout.add_delivery_item, null);
            mholder.tv_steelLength = (TextView) conView.findViewById(R.id.tv_steelLength);
            mholder.tv_steelStandard = (TextView) conView.findViewById(R.id.tv_steelStandard);
            mholder.tv_steelToleranceInfo = (TextView) conView.findViewById(R.id.tv_steelToleranceInfo);
            mholder.tv_steelMaterial = (TextView) conView.findViewById(R.id.tv_steelMaterial);
            mholder.steel_batchNo = (TextView) conView.findViewById(R.id.steel_batchNo);
            mholder.tv_steelCount = (TextView) conView.findViewById(R.id.tv_steelCount);
            mholder.tv_totalWeight = (TextView) conView.findViewById(R.id.tv_totalWeight);
            mholder.tv_exception = (TextView) conView.findViewById(R.id.tv_exception);

            conView.setTag(mholder);
        } else {
            mholder = (Viewholder) conView.getTag();
        }

        // Declared final so the click listener below captures this row's bean.
        final ScanLogisticsBean mScanLogisticsBean = mScanLogisticsList.get(position);

        // The text fields are filled only for a non-null bean, and the weight is shown as stored,
        // without formatting.
        if (mScanLogisticsBean != null) {
            mholder.tv_steelLength.setText(mScanLogisticsBean.steelLength + "米");

            mholder.tv_steelStandard.setText(mScanLogisticsBean.steelStandard);//规格名称
            mholder.tv_steelToleranceInfo.setText(mScanLogisticsBean.toleranceInfo);
            mholder.tv_steelMaterial.setText(mScanLogisticsBean.steelMaterials);
            mholder.steel_batchNo.setText(mScanLogisticsBean.steelBatchno);
            mholder.tv_steelCount.setText(mScanLogisticsBean.steelCount + "支");
            mholder.tv_totalWeight.setText(mScanLogisticsBean.steelWeight + "吨");
        }
        // exceptionStatus must be non-null here. The code "YC" turns the label yellow and any
        // other value uses normal_text. Both branches set the colour because a recycled row may
        // still carry the other one.
        if (mScanLogisticsBean.exceptionStatus.equals("YC")) {
            mholder.tv_exception.setTextColor(mContext.getResources().getColor(R.color.yellow));
        } else {
            mholder.tv_exception.setTextColor(mContext.getResources().getColor(R.color.normal_text));
        }
        // A new listener replaces the old one on every bind so that a recycled label opens the
        // current row. The position travels as a decimal string under the key "postion", so a
        // reader of the bundle needs that exact spelling.
        mholder.tv_exception.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle mBundle = new Bundle();
                mBundle.putString("postion", "" + position);
                mBundle.putSerializable("mScanLogisticsBean", mScanLogisticsBean);
                mBundle.putString("consignmentStatus", consignmentStatus);
                ActivityUtil.startActivity(v.getContext(), DeliveryErrorDetailActivity.class, mBundle);
            }
        });
        return conView;
    }

    /**
     * Declared static, so it holds no reference to the adapter.
     */
    static class Viewholder {
        TextView tv_steelLength;
        TextView tv_steelStandard;
        TextView tv_steelToleranceInfo;
        TextView tv_steelMaterial;
        TextView steel_batchNo;
        TextView tv_steelCount;
        TextView tv_totalWeight;
        TextView tv_exception;
    }
}
