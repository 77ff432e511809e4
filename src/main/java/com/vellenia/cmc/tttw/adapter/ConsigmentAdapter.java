/*
 * Binds a list of SteelBean records to item_consignment rows, one row per element, and reuses
 * recycled rows through a holder kept in the view tag. Each row shows type, material, length,
 * tolerance, weight, batch number and count. Backgrounds alternate between white and c_bg by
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
import com.vellenia.cmc.tttw.model.SteelBean;
import com.vellenia.cmc.tttw.util.MathUtil;

import java.util.List;

/***
 * 钢材列表适配器
 */
public class ConsigmentAdapter extends BaseAdapter {
	private List<SteelBean> mList;
	private Context mContext;

	public ConsigmentAdapter(Context context, List<SteelBean> list) {
		this.mList = list;
		this.mContext = context;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int i) {
		return mList.get(i);
	}

	@Override
	public long getItemId(int i) {
		// Every row reports id 0, so ids do not tell rows apart.
		return 0;
	}

	@Override
	public View getView(int i, View conView, ViewGroup arg2) {
		Viewholder mholder = null;
		if (conView == null) {
			mholder = new Viewholder();
			conView = LayoutInflater.from(mContext).inflate(R.layout.item_consignment, null);
			mholder.ll_item = (LinearLayout)conView.findViewById(R.id.ll_item);
			mholder.tv_steelTypeName = (TextView)conView.findViewById(R.id.tv_steelTypeName);
			mholder.tv_steelMaterial = (TextView)conView.findViewById(R.id.tv_steelMaterial);
			mholder.tv_steelLength = (TextView)conView.findViewById(R.id.tv_steelLength);
			mholder.tv_steelToleranceInfo = (TextView)conView.findViewById(R.id.tv_steelToleranceInfo);
			mholder.tv_totalWeight = (TextView)conView.findViewById(R.id.tv_totalWeight);
			mholder.tv_steelbatchno =(TextView)conView.findViewById(R.id.tv_steelbatchno);
            mholder.tv_steelcount =(TextView)conView.findViewById(R.id.tv_steelcount);

			// Storing the holder as the tag lets recycled rows skip the eight findViewById
			// lookups.
			conView.setTag(mholder);
		} else {
			mholder = (Viewholder) conView.getTag();
		}
		SteelBean mSteelBean = mList.get(i);//当前产品
		// A null element blanks the row through clearData, so a recycled row does not keep the
		// previous item's values.
		if (mSteelBean != null) {
		    //设置控件值
			mholder.tv_steelTypeName.setText(mSteelBean.steelTypeName);
			mholder.tv_steelMaterial.setText(mSteelBean.steelMaterial);
			// String.valueOf hands setText text; a bare int would instead be taken as a resource
			// id.
			mholder.tv_steelLength.setText(String.valueOf(mSteelBean.steelLength));
			mholder.tv_steelToleranceInfo.setText(mSteelBean.steelToleranceInfo);
			// The weight goes through Double.valueOf, then MathUtil.mathFormat with 3 as its
			// second argument.
			mholder.tv_totalWeight.setText(MathUtil.mathFormat(Double.valueOf(mSteelBean.steelweight), 3));
            mholder.tv_steelbatchno.setText(mSteelBean.steelbatchno);
            mholder.tv_steelcount.setText(String.valueOf(mSteelBean.steelcount));
		} else {
			clearData(mholder);
		}
		//设置布局颜色
		if (i % 2 == 0) {
			// Even positions are white and odd ones c_bg, so rows 0, 1, 2 come out white, c_bg,
			// white. The color is set on every call, null rows included, so a recycled row never
			// keeps the wrong stripe.
			mholder.ll_item.setBackgroundColor(mContext.getResources().getColor(R.color.white));
		} else {
			mholder.ll_item.setBackgroundColor(mContext.getResources().getColor(R.color.c_bg));
		}
		return conView;
	}
	
	class Viewholder {
	    LinearLayout ll_item;
		TextView tv_steelTypeName;
		TextView tv_steelMaterial;
		TextView tv_steelLength;
		TextView tv_steelToleranceInfo;
		TextView tv_totalWeight;
        TextView tv_steelbatchno;
        TextView tv_steelcount;
	}
	
	/**
	 * Empties all seven text fields of the holder; the row background is left to getView.
	 */
	private void clearData(Viewholder mholder) {
		mholder.tv_steelTypeName.setText("");
		mholder.tv_steelMaterial.setText("");
		mholder.tv_steelLength.setText("");
		mholder.tv_steelToleranceInfo.setText("");
		mholder.tv_totalWeight.setText("");
        mholder.tv_steelbatchno.setText("");
        mholder.tv_steelcount.setText("");
	}
}
