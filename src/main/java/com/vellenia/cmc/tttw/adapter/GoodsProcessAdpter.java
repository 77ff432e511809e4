/*
 * Feeds an Android list view with rows inflated from the goods-process item layout, one row per
 * entry in the given list. Row views are recycled through a Viewholder kept in the view's tag, so
 * each layout is inflated and searched only once. On each bind the only change made is the
 * alternating row background.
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
import com.vellenia.cmc.tttw.model.GoodsProcessBean;

import java.util.List;

public class GoodsProcessAdpter extends BaseAdapter {

	private Context mContext;
	// 数据集合
	private List<GoodsProcessBean> mList;

	/**
	 * The list is kept as passed in; getCount and getItem read it live, so it must not be null.
	 */
	public GoodsProcessAdpter(Context mContext, List<GoodsProcessBean> list) {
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
		// Inflate and look up child views only when no recycled row is offered; otherwise take the
		// cached holder from the tag.
		if (conView == null) {
			mholder = new Viewholder();
			conView = LayoutInflater.from(mContext).inflate(
					R.layout.item_goodsprocess, null);
			mholder.ll_item = (LinearLayout) conView.findViewById(R.id.ll_item);
			mholder.tv_standard = (TextView) conView
					.findViewById(R.id.tv_standard);
			mholder.tv_material = (TextView) conView
					.findViewById(R.id.tv_material);
			mholder.tv_tolerance = (TextView) conView
					.findViewById(R.id.tv_tolerance);
			mholder.tv_length = (TextView) conView.findViewById(R.id.tv_length);
			mholder.tv_weight = (TextView) conView.findViewById(R.id.tv_weight);
			conView.setTag(mholder);

		} else {
			mholder = (Viewholder) conView.getTag();
		}

		// 条目背景
		if (position % 2 == 0) {
			mholder.ll_item.setBackgroundColor(mContext.getResources().getColor(
					R.color.c_bg));
		} else {
			mholder.ll_item.setBackgroundColor(mContext.getResources().getColor(
					R.color.white));
		}

		return conView;
	}

	/**
	 * Holds the looked-up child views of one row so rebinding skips findViewById.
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
