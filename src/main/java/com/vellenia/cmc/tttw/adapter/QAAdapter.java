/*
 * Lists quality-check consignments in item_qa rows and offers one action per row based on status.
 * Status "DJC" shows the result button, which opens QASubmitResultActivity. "JCWC" shows the
 * report button, which opens CheckResultActivity. Any other status hides both buttons and shows an
 * empty status label. pageStatus from the constructor is only forwarded to the submit screen,
 * together with the row position.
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
import com.vellenia.cmc.tttw.activity.quality.QASubmitResultActivity;
import com.vellenia.cmc.tttw.model.quality.ConsignmentBean;
import com.vellenia.cmc.tttw.util.ActivityUtil;
import com.vellenia.cmc.tttw.util.BaseUtils;

import java.util.List;

/**
 * @Description:质量检测的adapter
 */
public class QAAdapter extends BaseAdapter {
    private Context mContext ;
    private List<ConsignmentBean> mList ;
    /**
     * Not used for display; it only travels in the result button's bundle.
     */
    private String pageStatus;

    public QAAdapter(Context pContext ,List<ConsignmentBean> pList,String pageStatus){
        this.mList = pList;
        this.mContext = pContext;
        this.pageStatus = pageStatus;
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
    public View getView(final int postion, View conView, ViewGroup parent) {
        Viewholder mholder ;
        if(conView == null){
            mholder = new Viewholder();
            conView = LayoutInflater.from(mContext).inflate(R.layout.item_qa,null);
            mholder.tv_btnResult=(TextView) conView.findViewById(R.id.tv_btnResult);
            mholder.tv_btnReport=(TextView) conView.findViewById(R.id.tv_btnReport);
            mholder.tv_batchno=(TextView) conView.findViewById(R.id.tv_batchno);
            mholder.tv_inquiry_id=(TextView) conView.findViewById(R.id.tv_inquiry_id);
            mholder.tv_delivery_date=(TextView) conView.findViewById(R.id.tv_delivery_date);
            mholder.tv_project_name=(TextView) conView.findViewById(R.id.tv_project_name);
            mholder.tv_analysis_status=(TextView) conView.findViewById(R.id.tv_analysis_status);
            mholder.tv_consignmentId=(TextView) conView.findViewById(R.id.tv_consignmentId);
            conView.setTag(mholder);
        }else{
            mholder = (Viewholder)conView.getTag();
        }
        // Final, like postion, so the click listeners capture this row's values. The entry must be
        // non-null, since its fields are read without a check.
        final ConsignmentBean bean = mList.get(postion);
        mholder.tv_batchno.setText(bean.steelBatchno);
        mholder.tv_inquiry_id.setText(bean.inquiryId);
        mholder.tv_delivery_date.setText(bean.deliveryDate);
        mholder.tv_project_name.setText(bean.projectName);
        mholder.tv_analysis_status.setText(statusName(bean.status));
        mholder.tv_consignmentId.setText(bean.consignmentId);

        // Checking for null first avoids calling equals on a null status. The two buttons never
        // show together, because a status can equal at most one of the two codes.
        if(bean.status != null && bean.status.equals("DJC")){
            mholder.tv_btnResult.setVisibility(View.VISIBLE);
        }else{
            mholder.tv_btnResult.setVisibility(View.GONE);
        }

        if(bean.status != null &&bean.status.equals("JCWC")){
            mholder.tv_btnReport.setVisibility(View.VISIBLE);
        }else{
            mholder.tv_btnReport.setVisibility(View.GONE);
        }

        // Reattached on every bind so a recycled row's button uses its current entry and position.
        mholder.tv_btnResult.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle mBundle = new Bundle();
                // The same bean goes in under two keys, QABean and consignmentBean, along with the
                // list position as beforePostion.
                mBundle.putSerializable("QABean",bean);
                mBundle.putString("pageStatus",pageStatus);
                mBundle.putInt("beforePostion",postion);
                mBundle.putSerializable("consignmentBean",bean);
                // Starts the screen from the clicked view's context rather than mContext.
                ActivityUtil.startNewTaskActivity(view.getContext(),QASubmitResultActivity.class,mBundle);
            }
        });

        mholder.tv_btnReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle mBundle = new Bundle();
                mBundle.putSerializable("consignmentBean",bean);
                // The report screen always receives result "HG".
                mBundle.putString("result","HG");
                ActivityUtil.startNewTaskActivity(view.getContext(), CheckResultActivity.class,mBundle);
            }
        });
        return conView;
    }

    /**
     * Maps the two known status codes to display text. A status that BaseUtils.isEmpty reports as
     * empty, or any unknown code such as "XYZ", gives "".
     */
    private  String statusName(String status){
        String result = "";
        if(BaseUtils.isEmpty(status)){
            result= "";
        } else {
            switch (status){
                case "DJC":
                    result = "待检测" ;
                    break;
                case "JCWC":
                    result = "检测完成";
                    break;
                default:
                    result = "";
            }
        }
        return result;
    }
    /**
     * Eight text views of one row, stored as the row's tag.
     */
    class Viewholder{
        TextView tv_btnResult;
        TextView tv_btnReport;
        TextView tv_batchno;
        TextView tv_inquiry_id;
        TextView tv_delivery_date;
        TextView tv_project_name;
        TextView tv_analysis_status;
        TextView tv_consignmentId;
    }
}
