/*
 * Lists consignments found unacceptable, showing each one's batch number, delivery date, analysis
 * date and consignment id. Rows are reused through a Viewholder kept as the view's tag, and the
 * views are looked up only when a row is first inflated. The report button opens
 * CheckResultActivity with the row's consignment and the result "BHG". A null entry gets blank
 * texts and no button listener, so a recycled row neither shows nor opens the consignment it held
 * before.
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
import com.vellenia.cmc.tttw.activity.quality.CheckResultActivity;
import com.vellenia.cmc.tttw.model.quality.ConsignmentBean;
import com.vellenia.cmc.tttw.util.ActivityUtil;

import java.util.List;

public class UnAcceptabilityGoodsAdapter extends BaseAdapter {
    private List<ConsignmentBean> mList;
    private Context mContext;

    public UnAcceptabilityGoodsAdapter(Context mContext, List<ConsignmentBean> mList) {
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
     * Caches the row's five TextViews; tv_btnReport acts as the report button.
     */
    class Viewholder {
        TextView tv_steel_batchno;
        TextView tv_delivery_date;
        TextView tv_analysis_date;
        TextView tv_delivery_consignmentId;
        TextView tv_btnReport;
    }

    @Override
    public View getView(int position, View conView, ViewGroup parent) {
        Viewholder mholder;
        if (conView == null) {
            mholder = new Viewholder();
            conView = LayoutInflater.from(mContext).inflate(R.layout.item_unacceptability_goods, null);
            mholder.tv_steel_batchno = (TextView) conView.findViewById(R.id.tv_steel_batchno);
            mholder.tv_delivery_date = (TextView) conView.findViewById(R.id.tv_delivery_date);
            mholder.tv_analysis_date = (TextView) conView.findViewById(R.id.tv_analysis_date);
            mholder.tv_btnReport = (TextView) conView.findViewById(R.id.tv_btnReport);
            mholder.tv_delivery_consignmentId = (TextView) conView.findViewById(R.id.tv_delivery_consignmentId);
            conView.setTag(mholder);
        } else {
            mholder = (Viewholder) conView.getTag();
        }
        // Captured as final, so the button opens the consignment that was shown when the row was
        // bound.
        final ConsignmentBean mConsignmentBean = mList.get(position);
        if (mConsignmentBean != null) {
            mholder.tv_steel_batchno.setText(mConsignmentBean.steelBatchno);
            mholder.tv_delivery_date.setText(mConsignmentBean.deliveryDate);
            mholder.tv_analysis_date.setText(mConsignmentBean.analysisDate);
            mholder.tv_delivery_consignmentId.setText(mConsignmentBean.consignmentId);
            mholder.tv_btnReport.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mConsignmentBean != null) {
                        Bundle mBundle = new Bundle();
                        mBundle.putSerializable("consignmentBean", mConsignmentBean);
                        // Every row sends the same "BHG" result to CheckResultActivity.
                        mBundle.putString("result","BHG");
                        ActivityUtil.startNewTaskActivity(mContext, CheckResultActivity.class, mBundle);
                    }
                }
            });
        } else {
            // Removing the listener here keeps a recycled row's button from opening the
            // consignment it showed earlier.
            clearData(mholder);
            mholder.tv_btnReport.setOnClickListener(null);
        }
        return conView;
    }

    /**
     * Blanks only the four texts; the caller removes the button listener separately.
     */
    private void clearData(Viewholder mholder) {
        mholder.tv_steel_batchno.setText("");
        mholder.tv_delivery_date.setText("");
        mholder.tv_analysis_date.setText("");
        mholder.tv_delivery_consignmentId.setText("");
    }

}
