/*
 * Draws one row per logistics entry as a chain of points joined by a vertical line. No entry
 * fields are bound here; the only choice made per row is whether the connecting line below it is
 * shown.
 */
package com.vellenia.cmc.tttw.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.vellenia.cmc.tttw.R;
import com.vellenia.cmc.tttw.model.LogisticsBean;

import java.util.List;

public class LogisticsAdpter extends BaseAdapter {

	private Context mContext;
	// 数据集合
	private List<LogisticsBean> mList;

	/**
	 * The list is read on every bind to find the last position, so it must stay non-null.
	 */
	public LogisticsAdpter(Context mContext, List<LogisticsBean> list) {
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
		if (conView == null) {
			mholder = new Viewholder();
			conView = LayoutInflater.from(mContext).inflate(
					R.layout.item_transport_location, null);		
			mholder.tv_vline = (TextView) conView.findViewById(R.id.tv_vline);
			conView.setTag(mholder);
		} else {
			mholder = (Viewholder) conView.getTag();
		}
		// 最后一条不显示连接线
		if (position==mList.size()-1) {
			mholder.tv_vline.setVisibility(View.GONE);
		} else {
			mholder.tv_vline.setVisibility(View.VISIBLE);
		}

		return conView;
	}

	/**
	 * Holds only the connector line view.
	 */
	class Viewholder {
	
		TextView tv_vline;
	}

}
