/*
 * Shows one list row per QAGoodsBean of a consignment, with the steel length, type and standard,
 * tolerance, material, count and weight, plus a pass/fail control. getView reuses rows through a
 * ViewHolder kept as the view's tag, fills the texts, and calls setAnalysisSattus to style the
 * control from the item's analysisStatus. Tapping clickLayout opens UnusualImageActivity with the
 * consignment, the item and its position. Tapping layoutNumber asks the hosting
 * QASubmitResultActivity to set the item to "HG", either at once when the item has no resultPath
 * or after the user confirms through sureUpdate.
 */
package com.vellenia.cmc.tttw.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.vellenia.cmc.tttw.R;
import com.vellenia.cmc.tttw.activity.quality.QASubmitResultActivity;
import com.vellenia.cmc.tttw.activity.quality.UnusualImageActivity;
import com.vellenia.cmc.tttw.dialog.ConfirmDialog;
import com.vellenia.cmc.tttw.model.quality.ConsignmentBean;
import com.vellenia.cmc.tttw.model.quality.QAGoodsBean;
import com.vellenia.cmc.tttw.util.ActivityUtil;
import com.vellenia.cmc.tttw.util.BaseUtils;

import java.util.List;

public class SubmitResultAdapter extends BaseAdapter {
    /**
     * Indexed by position both when a row is built and later when it is clicked, so clicks read
     * whatever element sits at that position at click time.
     */
    private List<QAGoodsBean> mList;
    private Context mContext;
    /**
     * Shared by all rows and only passed on to UnusualImageActivity.
     */
    private ConsignmentBean consignmentBean;
    /**
     * Reassigned on every sureUpdate call; the dialog's listeners dismiss through this field, so
     * they act on the most recently created dialog.
     */
    private ConfirmDialog mConfirmDialog;

    public SubmitResultAdapter(Context context, List<QAGoodsBean> list, ConsignmentBean consignmentBean) {
        this.mList = list;
        this.mContext = context;
        this.consignmentBean = consignmentBean;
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

    /**
     * Built once per inflated row; its constructor fills the annotated fields through the binder
     * for this class.
     */
    class ViewHolder {
        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }

        @Bind(R.id.tv_steelLength)
        TextView tvSteelLength;
        @Bind(R.id.tv_steelStandard)
        TextView tvSteelStandard;
        @Bind(R.id.tv_steelToleranceInfo)
        TextView tvSteelToleranceInfo;
        @Bind(R.id.tv_steelMaterial)
        TextView tvSteelMaterial;
        @Bind(R.id.number_pre)
        ImageView numberPre;
        @Bind(R.id.number_nor)
        ImageView numberNor;
        @Bind(R.id.tv_number_pre)
        TextView tvNumberPre;
        @Bind(R.id.tv_number_nor)
        TextView tvNumberNor;
        @Bind(R.id.click_layout)
        LinearLayout clickLayout;
        @Bind(R.id.layout_number)
        LinearLayout layoutNumber;
        @Bind(R.id.steel_count)
        TextView steel_count;
        @Bind(R.id.steel_weight)
        TextView steel_weight;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder mholder;
        if (convertView == null) {
            // Inflating with a null parent means the root's layout parameters from the XML are not
            // applied against the list.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_result, null);
            mholder = new ViewHolder(convertView);
            // The tag lets a recycled convertView reuse its holder without looking the views up
            // again.
            convertView.setTag(mholder);
        } else {
            mholder = (ViewHolder) convertView.getTag();
        }

        final QAGoodsBean mQAGoodsBean = mList.get(position);
        // Each branch of setAnalysisSattus sets the same six properties, so a recycled row never
        // keeps the styling of the item it showed before.
        setAnalysisSattus(mholder, mQAGoodsBean.analysisStatus);

        // Units are added as text: a steelLength of 9 shows as "9米". The type and standard are
        // joined with no separator.
        mholder.tvSteelLength.setText(mQAGoodsBean.consignmentDetail.steelLength + "米");
        mholder.tvSteelStandard.setText(mQAGoodsBean.consignmentDetail.steelType + mQAGoodsBean.consignmentDetail.steelStandard);
        mholder.tvSteelToleranceInfo.setText(mQAGoodsBean.consignmentDetail.toleranceInfo);
        mholder.tvSteelMaterial.setText(mQAGoodsBean.consignmentDetail.steelMaterials);
        mholder.steel_count.setText(mQAGoodsBean.consignmentDetail.steelcount + " 支");
        mholder.steel_weight.setText(mQAGoodsBean.consignmentDetail.steelweight + " 吨");

        // A new listener is set on every getView call and replaces the one left by the row's
        // previous item; it captures the final position.
        mholder.clickLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle mBundle = new Bundle();
                mBundle.putSerializable("consignmentBean", consignmentBean);
                // Reads the list again at click time instead of using mQAGoodsBean.
                mBundle.putSerializable("qaGoodsBean", mList.get(position));
                mBundle.putInt("position", position);
                ActivityUtil.startNewTaskActivity(mContext, UnusualImageActivity.class, mBundle);
            }
        });
        mholder.layoutNumber.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty resultPath goes straight to the update. Otherwise sureUpdate asks for
                // confirmation first, because its message warns that uploaded unqualified images
                // will be cleared. Position 3 is sent as the string "3".
                if (BaseUtils.isEmpty(mList.get(position).resultPath)) {
                    // The update happens only when the adapter's context is a
                    // QASubmitResultActivity; under any other context the tap does nothing.
                    if (mContext instanceof QASubmitResultActivity) {
                        ((QASubmitResultActivity) mContext).updateTask(position + "", "HG");
                    }
                } else {
                    sureUpdate(position);
                }
            }
        });
        return convertView;
    }

    /**
     * "BHG" highlights the unqualified option and relabels it "修改" on a yellow rounded background.
     * "HG" highlights the normal option. Any other value leaves both options unhighlighted.
     */
    private void setAnalysisSattus(ViewHolder mholder, String analysisStatus) {
        if (analysisStatus.equals("BHG")) {
            mholder.numberPre.setImageDrawable(ContextCompat.getDrawable(mContext, R.mipmap.normal_nor));
            mholder.tvNumberPre.setTextColor(mContext.getResources().getColor(R.color.gray6_text));
            mholder.numberNor.setImageDrawable(ContextCompat.getDrawable(mContext, R.mipmap.unqualified_pre));
            mholder.tvNumberNor.setTextColor(mContext.getResources().getColor(R.color.yellow));
            mholder.tvNumberNor.setText("修改");
            mholder.tvNumberNor.setBackgroundResource(R.drawable.shape_round_yellow_five_whitebg);
        } else if (analysisStatus.equals("HG")) {
            mholder.numberPre.setImageDrawable(ContextCompat.getDrawable(mContext, R.mipmap.normal_pre));
            mholder.tvNumberPre.setTextColor(mContext.getResources().getColor(R.color.light_green));
            mholder.numberNor.setImageDrawable(ContextCompat.getDrawable(mContext, R.mipmap.unqualified_nor));
            mholder.tvNumberNor.setTextColor(mContext.getResources().getColor(R.color.gray6_text));
            // Resource 0 removes the yellow background that a recycled "BHG" row may still carry.
            mholder.tvNumberNor.setBackgroundResource(0);
            mholder.tvNumberNor.setText("不合格");
        } else {
            mholder.numberPre.setImageDrawable(ContextCompat.getDrawable(mContext, R.mipmap.normal_nor));
            mholder.tvNumberPre.setTextColor(mContext.getResources().getColor(R.color.gray6_text));
            mholder.numberNor.setImageDrawable(ContextCompat.getDrawable(mContext, R.mipmap.unqualified_nor));
            mholder.tvNumberNor.setTextColor(mContext.getResources().getColor(R.color.gray6_text));
            mholder.tvNumberNor.setBackgroundResource(0);
            mholder.tvNumberNor.setText("不合格");
        }
    }

    /**
     * Builds a new ConfirmDialog on each call. The first listener dismisses it and requests the
     * "HG" update; the second only dismisses it.
     */
    public void sureUpdate(final int position) {
        mConfirmDialog = new ConfirmDialog(mContext);
        mConfirmDialog.setTitle("确认更改为合格?");
        mConfirmDialog.setMsg("该规格已上传的不合格图片将被清除,是否确认修改为合格?");
        // Hides the dialog's text input so it works as a plain yes/no prompt.
        mConfirmDialog.hideEditText();
        mConfirmDialog.setClickListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                mConfirmDialog.dismiss();
                // Uses the same host check as the direct path in getView, so confirming outside
                // QASubmitResultActivity only closes the dialog.
                if (mContext instanceof QASubmitResultActivity) {
                    ((QASubmitResultActivity) mContext).updateTask(position + "", "HG");
                }
            }
        }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                mConfirmDialog.dismiss();
            }
        });
        mConfirmDialog.show();
    }
}
