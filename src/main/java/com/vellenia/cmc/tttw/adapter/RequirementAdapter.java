/*
 * Shows a list of steel requirements, one row per SteelBean, in striped rows. getView reuses each
 * row's Viewholder through the view tag, writes the bean's fields into the text views, or clears
 * them all when the list holds null at that position, and then colours the row by its position.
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

public class RequirementAdapter extends BaseAdapter {
	private List<SteelBean> mList;
	private Context mContext;

	public RequirementAdapter(Context context, List<SteelBean> list) {
		this.mList = list;
		this.mContext = context;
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

	@Override
	public View getView(final int position, View conView, ViewGroup parent) {
		Viewholder mholder;
		if (conView == null) {
			mholder = new Viewholder();
			conView = LayoutInflater.from(mContext).inflate(R.layout.item_goods,
					null);
			mholder.ll_item = (LinearLayout) conView.findViewById(R.id.ll_item);
			mholder.tv_steelTypeName = (TextView) conView
					.findViewById(R.id.tv_steelTypeName);
			mholder.tv_steelMaterial = (TextView) conView
					.findViewById(R.id.tv_steelMaterial);
			mholder.tv_steelLength = (TextView) conView
					.findViewById(R.id.tv_steelLength);
			mholder.tv_steelToleranceInfo = (TextView) conView
					.findViewById(R.id.tv_steelToleranceInfo);
			mholder.tv_totalWeight = (TextView) conView
					.findViewById(R.id.tv_totalWeight);
			mholder.tv_whfweight = (TextView) conView
					.findViewById(R.id.tv_whfweight);
			conView.setTag(mholder);
		} else {
			mholder = (Viewholder) conView.getTag();
		}
		SteelBean mSteelBean = mList.get(position);
		// A null entry is allowed in the list; it blanks the row instead of showing the text left
		// over from a recycled view.
		if (mSteelBean != null) {
			mholder.tv_steelTypeName.setText(mSteelBean.steelTypeName);
			mholder.tv_steelMaterial.setText(mSteelBean.steelMaterial);
			// The length is shown as String.valueOf gives it, with no unit added.
			mholder.tv_steelLength.setText(String
					.valueOf(mSteelBean.steelLength));
			mholder.tv_steelToleranceInfo
					.setText(mSteelBean.steelToleranceInfo);
			// Both weights go through MathUtil.mathFormat with 3.
			mholder.tv_totalWeight.setText(MathUtil.mathFormat(mSteelBean.totalWeight,3));
			mholder.tv_whfweight.setText(MathUtil.mathFormat(mSteelBean.whfweight, 3));

		} else {
			clearData(mholder);
		}
		// Even positions get white and odd positions c_bg, e.g. rows 0, 1, 2 are white, c_bg,
		// white. The colour is set on every bind because a recycled view keeps the colour of the
		// position it showed before.
		if (position % 2 == 0) {
			mholder.ll_item.setBackgroundColor(mContext.getResources().getColor(
					R.color.white));
		} else {
			mholder.ll_item.setBackgroundColor(mContext.getResources().getColor(
					R.color.c_bg));
		}
		return conView;
	}

	/**
	 * 数据清空
	 */
	private void clearData(Viewholder mholder) {
		// Empties all six text views; ll_item is left alone because getView sets its background in
		// both cases.
		mholder.tv_steelTypeName.setText("");
		mholder.tv_steelMaterial.setText("");
		mholder.tv_steelLength.setText("");
		mholder.tv_steelToleranceInfo.setText("");
		mholder.tv_totalWeight.setText("");
		mholder.tv_whfweight.setText("");
	}

	/**
	 * One holder per inflated row, filled once in getView and then found again through the view
	 * tag.
	 */
	class Viewholder {
		TextView tv_steelTypeName, tv_steelMaterial, tv_steelLength,
				tv_steelToleranceInfo,
				tv_totalWeight, tv_whfweight;
		LinearLayout ll_item;
	}

}
