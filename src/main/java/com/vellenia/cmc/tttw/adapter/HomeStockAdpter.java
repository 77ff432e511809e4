/*
 * Lists stock entries in a list view, each row showing steel type name, material, tolerance,
 * length, weight and count. Row views are recycled through a Viewholder kept in the view tag. Each
 * bind sets the striped background first and then rewrites all six texts from the entry at that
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
import com.vellenia.cmc.tttw.model.StockBean;

import java.util.List;

public class HomeStockAdpter extends BaseAdapter {

	private Context mContext;
	// 数据集合
	private List<StockBean> mList;

	/**
	 * The list is held as passed; getCount and getView read it directly, so it must be non-null.
	 */
	public HomeStockAdpter(Context mContext, List<StockBean> list) {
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
		// Fresh rows are inflated and their seven child views cached; recycled rows reuse the
		// cached holder.
		if (conView == null) {
			mholder = new Viewholder();
			conView = LayoutInflater.from(mContext).inflate(
					R.layout.item_homestock, null);
			mholder.ll_item = (LinearLayout) conView.findViewById(R.id.ll_item);
			mholder.tv_standard = (TextView) conView
					.findViewById(R.id.tv_standard);
			mholder.tv_material = (TextView) conView
					.findViewById(R.id.tv_material);
			mholder.tv_tolerance = (TextView) conView
					.findViewById(R.id.tv_tolerance);
			mholder.tv_length = (TextView) conView.findViewById(R.id.tv_length);
			mholder.tv_weight = (TextView) conView.findViewById(R.id.tv_weight);
			mholder.tv_steelcount = (TextView) conView
					.findViewById(R.id.tv_steelcount);
			conView.setTag(mholder);

		} else {
			mholder = (Viewholder) conView.getTag();
		}

		// 条目背景
		if (position % 2 == 0) {
			mholder.ll_item.setBackgroundColor(mContext.getResources().getColor(
					R.color.white));
		} else {
			mholder.ll_item.setBackgroundColor(mContext.getResources().getColor(
					R.color.c_bg));
		}
		// The entry at this position must be non-null, as its fields are read without a check.
		StockBean bean = mList.get(position);
		
		mholder.tv_standard.setText(bean.steeltypename);
		mholder.tv_material.setText(bean.steelmaterial);
		mholder.tv_tolerance.setText(bean.steeltoleranceinfo);
		// String.valueOf turns each value into text first; for a number this stops setText from
		// treating it as a resource id, and a null object reference would show as "null".
		mholder.tv_length.setText(String.valueOf(bean.steellength));
		mholder.tv_weight.setText(String.valueOf(bean.steelweight));
		mholder.tv_steelcount.setText(String.valueOf(bean.steelcount));
		return conView;
	}

	/**
	 * Caches the seven child views of one row; one instance per inflated view.
	 */
	class Viewholder {

		LinearLayout ll_item;
		TextView tv_standard;
		TextView tv_material;
		TextView tv_tolerance;
		TextView tv_length;
		TextView tv_weight;
		TextView tv_steelcount;

	}

}
