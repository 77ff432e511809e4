/*
 * Shows quality-check results for steel goods in a list, one row per QAGoodsBean. getView reuses a
 * row's ViewHolder when it can, fills the text from the bean's consignment detail, and picks which
 * status layout to show. The mode passed to the constructor decides that choice: in "HG" mode each
 * row follows its own analysisStatus, while in "BHG" mode every row shows the error layout.
 * Tapping the error layout opens BigImageActivity with the row's resultPath.
 */
package com.vellenia.cmc.tttw.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.vellenia.cmc.tttw.R;
import com.vellenia.cmc.tttw.activity.BigImageActivity;
import com.vellenia.cmc.tttw.model.quality.QAGoodsBean;
import com.vellenia.cmc.tttw.util.ActivityUtil;
import com.vellenia.cmc.tttw.util.BaseUtils;

import java.util.List;

public class QACheckResultAdapter extends BaseAdapter {
    private List<QAGoodsBean> mList;
    private Context mContext;
/**
 * List-wide mode compared against "HG" and "BHG" in getView; any other value leaves the status
 * layouts' visibility untouched.
 */
private String result;
    public QACheckResultAdapter(Context mContext, List<QAGoodsBean> list,String result) {
        this.mList = list;
        this.mContext = mContext;
        this.result = result;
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
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(final int position, View conView, ViewGroup parent) {
        ViewHolder mholder;
        // A new row inflates the layout once and keeps its ViewHolder in the view's tag; a
        // recycled row gets the holder back from the tag, so every field below must be rewritten
        // for the current position.
        if (conView == null) {
            conView = LayoutInflater.from(mContext).inflate(R.layout.item_result_check,
                    null);
            mholder=new ViewHolder(conView);
            conView.setTag(mholder);
        } else {
            mholder = (ViewHolder) conView.getTag();
        }
        final QAGoodsBean qaGoodsBean = mList.get(position);
        // The length is turned into text and followed by the unit 米, e.g. a length of 12 shows as
        // "12米".
        mholder.tvSteelLength.setText(String.valueOf(qaGoodsBean.consignmentDetail.steelLength)+"米");
        // Type and standard are joined with no separator between them.
        mholder.tvSteelStandard.setText(qaGoodsBean.consignmentDetail.steelType+qaGoodsBean.consignmentDetail.steelStandard);
        mholder.tvSteelToleranceInfo.setText(qaGoodsBean.consignmentDetail.toleranceInfo);
        mholder.tvSteelMaterial.setText(qaGoodsBean.consignmentDetail.steelMaterials);
        // Count and weight get a space and then the units 支 and 吨.
        mholder.steel_count.setText(qaGoodsBean.consignmentDetail.steelcount+" 支");
        mholder.steel_weight.setText(qaGoodsBean.consignmentDetail.steelweight+" 吨");
        mholder.qaTime.setText(BaseUtils.timeStamp2Date(qaGoodsBean.analysisDate,null));
        // In "HG" mode the row's own status decides: "BHG" shows the error layout, "HG" shows the
        // normal layout, and a null or other status hides both. Because a recycled row keeps its
        // old visibility, all three branches set both layouts.
        if(result.equals("HG")){
            if(qaGoodsBean.analysisStatus!=null&&qaGoodsBean.analysisStatus.equals("BHG")){
                mholder.layoutError.setVisibility(View.VISIBLE);
                mholder.layoutNormal.setVisibility(View.GONE);
            }else if(qaGoodsBean.analysisStatus!=null&&qaGoodsBean.analysisStatus.equals("HG")){
                mholder.layoutError.setVisibility(View.GONE);
                mholder.layoutNormal.setVisibility(View.VISIBLE);
            }else {
                mholder.layoutError.setVisibility(View.GONE);
                mholder.layoutNormal.setVisibility(View.GONE);
            }
        }else if(result.equals("BHG")){
            mholder.layoutError.setVisibility(View.VISIBLE);
            mholder.layoutNormal.setVisibility(View.GONE);
        }
        // The listener is set again on each bind so that it captures this row's bean and not the
        // bean of the row the view last showed. It is attached only to the error layout, so it can
        // fire only where that layout is visible.
        mholder.layoutError.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle mBundle=new Bundle();
                mBundle.putString("resultPath",qaGoodsBean.resultPath);
                ActivityUtil.startActivity(mContext, BigImageActivity.class, mBundle);
            }
        });
        return conView;
    }

    static class ViewHolder {
        @Bind(R.id.tv_steelLength)
        TextView tvSteelLength;
        @Bind(R.id.tv_steelStandard)
        TextView tvSteelStandard;
        @Bind(R.id.tv_steelToleranceInfo)
        TextView tvSteelToleranceInfo;
        @Bind(R.id.tv_steelMaterial)
        TextView tvSteelMaterial;
        @Bind(R.id.qa_time)
        TextView qaTime;
        @Bind(R.id.tv_qa_time)
        TextView tvQaTime;
        @Bind(R.id.number_pre)
        ImageView numberPre;
        @Bind(R.id.layout_error)
        RelativeLayout layoutError;
        @Bind(R.id.layout_normal)
        RelativeLayout layoutNormal;
        @Bind(R.id.steel_count)
        TextView steel_count;
        @Bind(R.id.steel_weight)
        TextView steel_weight;

        /**
         * Binding happens in the constructor, so the fields are ready before getView first reads
         * them.
         */
        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

}
