/*
 * Binds a list of GoodsBean entries to item_orderdetail rows for a list widget. getView inflates a
 * row only when no recycled view is offered, caches its child views in a Viewholder kept as the
 * view tag, and rebinds that holder on every call. Row text comes from each entry's nested
 * SteelBean plus the entry's own totalGetWeight. An entry that is null, or has a null SteelBean,
 * gets a blank row through clearData, and every row gets a background colour that alternates by
 * position.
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
import com.vellenia.cmc.tttw.model.GoodsBean;
import com.vellenia.cmc.tttw.model.SteelBean;
import com.vellenia.cmc.tttw.util.MathUtil;

import java.util.List;

/**
 * @Description: 订单的明细adpter
 */
public class OrderDetailAdpter extends BaseAdapter {
    private Context mContext;
    /**
     * Stored by reference in the constructor; getCount and getItem read it directly, so it must be
     * non-null and notifyDataSetChanged is needed after the caller changes it.
     */
    private List<GoodsBean> mList ;
    public OrderDetailAdpter(Context pContext, List<GoodsBean> pList){
        this.mList = pList;
        this.mContext = pContext;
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
        // Every row reports id 0, so the adapter offers no way to tell rows apart by id.
        return 0;
    }

    @Override
    public View getView(int position, View conView, ViewGroup parent) {
        Viewholder mholder ;
        // A null conView means no recycled row is available, so the row is inflated and its
        // children looked up once; storing the holder in the tag lets later recycled rows skip
        // findViewById.
        if(conView== null){
            mholder = new Viewholder();
            conView = LayoutInflater.from(mContext).inflate(R.layout.item_orderdetail,null);
            mholder.ll_item = (LinearLayout)conView.findViewById(R.id.ll_item);
            mholder.tv_standard = (TextView)conView.findViewById(R.id.tv_standard);
            mholder.tv_material = (TextView)conView.findViewById(R.id.tv_material);
            mholder.tv_tolerance = (TextView)conView.findViewById(R.id.tv_tolerance);
            mholder.tv_length = (TextView)conView.findViewById(R.id.tv_length);
            mholder.tv_steelcount = (TextView)conView.findViewById(R.id.tv_steelcount);
            mholder.tv_weight = (TextView)conView.findViewById(R.id.tv_weight);
            mholder.tv_deliveryAmount = (TextView)conView.findViewById(R.id.tv_deliveryAmount);
            mholder.tv_performanceRate = (TextView)conView.findViewById(R.id.tv_performanceRate);
            conView.setTag(mholder);
        }else{
            mholder = (Viewholder)conView.getTag();
        }
        GoodsBean mGoodsbean = mList.get(position);
        // The entry and its requirementDetail must both be non-null before any field is read;
        // numeric fields become text by concatenation with an empty string.
        if(mGoodsbean != null && mGoodsbean.requirementDetail != null){
            SteelBean dtailBean = mGoodsbean.requirementDetail;
            mholder.tv_standard.setText(dtailBean.steelTypeName);
            mholder.tv_material.setText(dtailBean.steelMaterial);
            mholder.tv_tolerance.setText(dtailBean.steelToleranceInfo);
            mholder.tv_length.setText(dtailBean.steelLength+"");
            mholder.tv_steelcount.setText(dtailBean.totalCount+"");
            mholder.tv_weight.setText(dtailBean.totalWeight+"");
            // Delivered weight is formatted with argument 2; the rate below divides delivered
            // weight by the SteelBean total weight with a scale argument of 2 before multiplying
            // by 100.
            mholder.tv_deliveryAmount.setText(MathUtil.mathFormat(mGoodsbean.totalGetWeight,2));
            // The percentage keeps one decimal, so a ratio of 0.75 shows as "75.0%".
            mholder.tv_performanceRate.setText(MathUtil.mathFormat(MathUtil.div(mGoodsbean.totalGetWeight,dtailBean.totalWeight,2) * 100.0, 1) + "%");
        }else{
            // A recycled row still shows the previous entry's values, so the null case must
            // overwrite every field rather than skip binding.
            clearData(mholder);
        }
        // Even positions (0, 2, 4) get white and odd ones c_bg; this runs on every bind because a
        // recycled row may carry the other colour.
        if(position % 2 ==0){
            mholder.ll_item.setBackgroundColor(mContext.getResources().getColor(R.color.white));
        }else{
            mholder.ll_item.setBackgroundColor(mContext.getResources().getColor(R.color.c_bg));
        }
        return conView;
    }


    /**
     * Blanks all eight text fields but leaves ll_item untouched, since getView sets its colour
     * right after.
     */
    private void clearData(Viewholder mholder){
        mholder.tv_standard.setText("");
        mholder.tv_material.setText("");
        mholder.tv_tolerance.setText("");
        mholder.tv_length.setText("");
        mholder.tv_weight.setText("");
        mholder.tv_steelcount.setText("");
        mholder.tv_deliveryAmount.setText("");
        mholder.tv_performanceRate.setText("");
    }
    /**
     * Child views of one row, created only with a fresh inflation and reused through the view tag.
     */
    class Viewholder{
        LinearLayout ll_item;
        TextView tv_standard;
        TextView tv_material;
        TextView tv_tolerance;
        TextView tv_length;
        TextView tv_steelcount;
        TextView tv_weight;
        TextView tv_deliveryAmount;
        TextView tv_performanceRate;
    }
}
