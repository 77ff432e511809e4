/*
 * Binds each consignment exception record to a row showing the steel item's length, standard,
 * tolerance, material, batch, count and weight, plus a styled exception summary and a grid of its
 * photos. getView inflates a row or reuses one, caches its views in a Viewholder tag, and calls
 * initData to fill the summary and the photo grid from the nested ExceptionBean. Each bind gives
 * the photo grid a fresh DeliveryGridAdapter. Tapping any photo starts BigImageActivity in a new
 * task with the row's full comma-separated path list.
 */
package com.vellenia.cmc.tttw.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.vellenia.cmc.tttw.R;
import com.vellenia.cmc.tttw.activity.BigImageActivity;
import com.vellenia.cmc.tttw.model.ConsignmentExceptionBean;
import com.vellenia.cmc.tttw.model.ExceptionBean;
import com.vellenia.cmc.tttw.util.ActivityUtil;
import com.vellenia.cmc.tttw.util.BaseUtils;
import com.vellenia.cmc.tttw.util.MathUtil;

import java.util.List;

/**
 * 运单的异常列表
 */
public class ConsigmentExceptionsAdapter extends BaseAdapter {

    /**
     * Holds the split paths of the row bound most recently, because each bind overwrites it before
     * handing it to the grid adapter.
     */
    String[] picList;
    /**
     * The five %s slots are filled in order: arrived count, arrived weight, damaged count, damaged
     * weight, remark. The fixed characters around them decide the span offsets in initData, so
     * editing this text shifts the highlighted range.
     */
    private final String EXCEPTION_TXT = "实际到货数量：%s支 (%s吨)\n" +
            "外观异常数量：%s支 (%s吨)\n" +
            "异常说明：%s";
    private List<ConsignmentExceptionBean> mList;
    private Context mContext;

    public ConsigmentExceptionsAdapter(Context mContext, List<ConsignmentExceptionBean> mList) {
        this.mList = mList;
        this.mContext = mContext;
    }

    @Override
    public int getCount() {
        // A null list gives zero rows, so the list does not call getView and the unguarded
        // mList.get there is not reached.
        return mList != null ? mList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mList != null ? mList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int postion, View conView, ViewGroup parent) {
        Viewholder mholder = null;
        // A null convertView means no recycled row is available, so one is inflated and its views
        // are cached in a Viewholder tag; otherwise the tag from the earlier inflate is reused and
        // the findViewById calls are skipped. Inflating with a null root drops the layout params
        // declared on the item's root element.
        if (conView == null) {
            mholder = new Viewholder();
            conView = LayoutInflater.from(mContext).inflate(R.layout.exceptions_item, null);
            mholder.tv_steelLength = (TextView) conView.findViewById(R.id.tv_steelLength);
            mholder.tv_steelStandard = (TextView) conView.findViewById(R.id.tv_steelStandard);
            mholder.tv_steelToleranceInfo = (TextView) conView.findViewById(R.id.tv_steelToleranceInfo);
            mholder.tv_steelMaterial = (TextView) conView.findViewById(R.id.tv_steelMaterial);
            mholder.steel_batchNo = (TextView) conView.findViewById(R.id.steel_batchNo);
            mholder.tv_steelCount = (TextView) conView.findViewById(R.id.tv_steelCount);
            mholder.tv_totalWeight = (TextView) conView.findViewById(R.id.tv_totalWeight);
            mholder.tv_text = (TextView) conView.findViewById(R.id.tv_text);
            mholder.gv_exception = (GridView) conView.findViewById(R.id.gv_exception);
            conView.setTag(mholder);
        } else {
            mholder = (Viewholder) conView.getTag();
        }
        ConsignmentExceptionBean consignmentExceptionBean = mList.get(postion);
        // Each record must carry a non-null consignmentExceptionDetail, because initData
        // dereferences it at once.
        ExceptionBean exceptionBean = consignmentExceptionBean.consignmentExceptionDetail;


        initData(mholder, exceptionBean);

        mholder.tv_steelLength.setText(consignmentExceptionBean.steelLength + "米");
        // Type and standard are joined with no separator.
        mholder.tv_steelStandard.setText(consignmentExceptionBean.steelType + consignmentExceptionBean.steelStandard);
        mholder.tv_steelToleranceInfo.setText(consignmentExceptionBean.toleranceInfo);
        mholder.tv_steelMaterial.setText(consignmentExceptionBean.steelMaterials);
        mholder.steel_batchNo.setText(consignmentExceptionBean.steelBatchno);
        mholder.tv_steelCount.setText(consignmentExceptionBean.steelCount + "支");
        mholder.tv_totalWeight.setText(MathUtil.mathFormat(consignmentExceptionBean.steelWeight, 3) + "吨");
        return conView;
    }

    private void initData(Viewholder mholder, final ExceptionBean exceptionBean) {

        // Both weights go through MathUtil.mathFormat with a precision argument of 3 before they
        // enter the summary. The formatted arrival weight's length also feeds the span offset
        // below.
        String strArriveWeight = MathUtil.mathFormat(Double.valueOf(exceptionBean.arriveWeight),3);
        String strSurfaceExceptionWeight = MathUtil.mathFormat(Double.valueOf(exceptionBean.surfaceExceptionWeight),3);

        SpannableString style = new SpannableString(String.format(EXCEPTION_TXT,
                exceptionBean.arriveCount, strArriveWeight, exceptionBean.surfaceExceptionCount,
                strSurfaceExceptionWeight, exceptionBean.remark));
        // Fixed characters before the second label: 7 for the first label, 3 for "支 (", 3 for
        // "吨)\n". So start + 13 is the second label's first character. For example, count "10" and
        // weight "2.5" (shown as "2.500") give start = 7 and a span from 21 to 24.
        int start = exceptionBean.arriveCount.length() + strArriveWeight.length();
        // The size and colour spans share one range, so the same characters are both enlarged and
        // drawn orange; change the two pairs of offsets together. SPAN_EXCLUSIVE_INCLUSIVE makes
        // text inserted at the end of the range take on the style.
        style.setSpan(new AbsoluteSizeSpan(BaseUtils.dp2px(mContext, 14)), start + 14, start + 17, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        style.setSpan(new ForegroundColorSpan(Color.parseColor("#FF8C00")), start + 14, start + 17, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        mholder.tv_text.setText(style);

        // The comma-separated imagePath becomes one grid cell per entry; a value holding two paths
        // separated by one comma gives two cells.
        picList = exceptionBean.imagePath.split(",");
        mholder.gv_exception.setAdapter(new DeliveryGridAdapter(mContext, picList));
        // The listener is set again on every bind so that a recycled grid carries the current
        // row's paths. It passes the whole imagePath string under resultPath rather than the
        // tapped position, so every cell in a row opens the same bundle.
        mholder.gv_exception.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle mBundle = new Bundle();
                mBundle.putString("resultPath", exceptionBean.imagePath);
                ActivityUtil.startNewTaskActivity(view.getContext(), BigImageActivity.class, mBundle);
            }
        });
    }

    /**
     * Caches the row's child views so that rebinding a recycled row avoids repeated findViewById
     * calls.
     */
    class Viewholder {
        TextView tv_steelLength;
        TextView tv_steelStandard;
        TextView tv_steelToleranceInfo;
        TextView tv_steelMaterial;
        TextView steel_batchNo;
        TextView tv_steelCount;
        TextView tv_totalWeight;
        TextView tv_text;
        GridView gv_exception;
    }
}
