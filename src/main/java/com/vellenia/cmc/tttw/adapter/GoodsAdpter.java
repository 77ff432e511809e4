/*
 * Supplies the rows of an Android list view from a list of goods entries, each row showing the
 * steel details held in the entry's requirementDetail. getView reuses recycled row views through a
 * Viewholder stored as the view's tag, so the findViewById lookups run only once per inflated row.
 * Each bind either fills all five text fields or blanks them with clearData, and the row
 * background alternates by position parity.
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

import java.util.List;

public class GoodsAdpter extends BaseAdapter {

	/**
	 * Used both to inflate row layouts and to read the two background colours.
	 */
	private Context mContext;
	// 数据集合
	private List<GoodsBean> mList;

	/**
	 * The caller's list is stored as given and read on every getCount and getView call, so it must
	 * not be null.
	 */
	public GoodsAdpter(Context mContext, List<GoodsBean> list) {
		this.mList = list;
		this.mContext = mContext;
	}

	// 获取集合长度
	@Override
	public int getCount() {
		return mList.size();
	}

	// 获取对应位置的Item
	@Override
	public Object getItem(int i) {
		return mList.get(i);
	}

	@Override
	public long getItemId(int i) {
		return 0;
	}

	@Override
	public View getView(int position, View conView, ViewGroup parent) {

		Viewholder mholder;
		// A null conView means no row is available for reuse, so a new one is inflated and its
		// child views are looked up once.
		if (conView == null) {
			mholder = new Viewholder();
			conView = LayoutInflater.from(mContext).inflate(
					R.layout.item_goods, null);
			mholder.ll_item = (LinearLayout) conView.findViewById(R.id.ll_item);
			mholder.tv_standard = (TextView) conView
					.findViewById(R.id.tv_standard);
			mholder.tv_material = (TextView) conView
					.findViewById(R.id.tv_material);
			mholder.tv_tolerance = (TextView) conView
					.findViewById(R.id.tv_tolerance);
			mholder.tv_length = (TextView) conView.findViewById(R.id.tv_length);
			mholder.tv_weight = (TextView) conView.findViewById(R.id.tv_weight);
			// The holder rides on the view as its tag, so the else branch can rebind a recycled
			// row without repeating the lookups.
			conView.setTag(mholder);

		} else {
			mholder = (Viewholder) conView.getTag();
		}
		// 初始化显示
		GoodsBean mGoodsbean = mList.get(position);
		// A null entry or a null nested detail both lead to clearData, so the row shows blanks
		// instead of failing.
		if (mGoodsbean != null && mGoodsbean.requirementDetail!=null) {
			SteelBean dtailBean = mGoodsbean.requirementDetail;
			// Type and standard are joined with no separator; string concatenation turns a null
			// part into the text "null".
			mholder.tv_standard.setText(dtailBean.steelType+dtailBean.steelStandard);
			mholder.tv_material.setText(dtailBean.steelMaterial);
			mholder.tv_tolerance.setText(dtailBean.steelToleranceInfo);
			// Appending an empty string turns the value into its text form before setText.
			mholder.tv_length.setText(dtailBean.steelLength+"");
			mholder.tv_weight.setText(dtailBean.totalWeight+"");
		}else {
			// Needed because a recycled row still holds the previous entry's text, which would
			// otherwise stay on screen.
			clearData(mholder);
		}
		// 条目背景
		if (position % 2 == 0) {
			mholder.ll_item.setBackgroundColor(mContext.getResources().getColor(
					R.color.white));
		} else {
			mholder.ll_item.setBackgroundColor(mContext.getResources().getColor(
					R.color.c_bg));
		}

		return conView;
	}

	private void clearData(Viewholder mholder) {
		mholder.tv_standard.setText("");
		mholder.tv_material.setText("");
		mholder.tv_tolerance.setText("");
		mholder.tv_length.setText("");
		mholder.tv_weight.setText("");
	}

	/**
	 * Caches the child views of one inflated row; there is one instance per row view, attached as
	 * its tag.
	 */
	class Viewholder {

		LinearLayout ll_item;
		TextView tv_standard;
		TextView tv_material;
		TextView tv_tolerance;
		TextView tv_length;
		TextView tv_weight;
	}

}
