/*
 * Shows schedule entries in a list view, one row each with line type, steel type name, material,
 * tolerance, start date, end date and remark. The row's child views are looked up once per
 * inflated view and cached in a Viewholder tag. Each bind rewrites all seven texts and then sets a
 * white or c_bg background by position parity.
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
import com.vellenia.cmc.tttw.model.SchedulBean;

import java.util.List;

public class HomeSchedulAdpter extends BaseAdapter {

	private Context mContext;
	// 数据集合
	private List<SchedulBean> mList;

	/**
	 * Stores the caller's list by reference; it must not be null, since getCount calls size on it.
	 */
	public HomeSchedulAdpter(Context mContext, List<SchedulBean> list) {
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
		// Only a fresh row needs inflating and the seven text lookups plus the container lookup; a
		// recycled one already carries its holder.
		if (conView == null) {
			mholder = new Viewholder();
			conView = LayoutInflater.from(mContext).inflate(
					R.layout.item_homeschedul, null);
			mholder.ll_item = (LinearLayout) conView
					.findViewById(R.id.ll_item);
			mholder.tv_lineType = (TextView) conView.findViewById(R.id.tv_lineType);
			mholder.tv_steelTypeName = (TextView) conView.findViewById(R.id.tv_steelTypeName);
			mholder.tv_material = (TextView) conView.findViewById(R.id.tv_material);
			mholder.tv_tolerance = (TextView) conView.findViewById( R.id.tv_tolerance);
			mholder.tv_startdate = (TextView) conView.findViewById(R.id.tv_startdate);
			mholder.tv_enddate = (TextView) conView.findViewById(R.id.tv_enddate);
			mholder.tv_remark = (TextView) conView.findViewById(R.id.tv_remark);
			conView.setTag(mholder);

		} else {
			mholder = (Viewholder) conView.getTag();
		}

		// The entry must be non-null; all seven fields are written on every bind, so no text from
		// a recycled row's earlier entry survives.
		SchedulBean bean = mList.get(position);
		mholder.tv_lineType.setText(bean.linetype);
		mholder.tv_steelTypeName.setText(bean.steeltypename);
		mholder.tv_material.setText(bean.steelmaterial);
		mholder.tv_tolerance.setText(bean.steeltolerance);
		mholder.tv_startdate.setText(bean.startdate);
		mholder.tv_enddate.setText(bean.enddate);
		mholder.tv_remark.setText(bean.remark);
		// 条目背景
		if (position % 2 == 0) {
			mholder.ll_item
					.setBackgroundColor(mContext.getResources().getColor(
							R.color.white));
		} else {
			mholder.ll_item.setBackgroundColor(mContext.getResources()
					.getColor(R.color.c_bg));
		}

		return conView;
	}

	/**
	 * One instance per inflated row, held as the row's tag; only the fields looked up in getView
	 * get values.
	 */
	class Viewholder {

		LinearLayout ll_item;
		TextView tv_lineType;
		TextView tv_steelTypeName;
		TextView tv_steelwidth;
		TextView tv_material;
		TextView tv_tolerance;
		TextView tv_startdate;
		TextView tv_enddate;
		TextView tv_remark;
	}

}
