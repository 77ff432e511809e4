/*
 * Builds the home screen's menu cells from a list of module entries, each giving an icon resource,
 * a title and a message count. Cells are recycled through a tagged Viewholder, and a count badge
 * is shown only when the count is positive.
 */
package com.vellenia.cmc.tttw.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.vellenia.cmc.tttw.R;
import com.vellenia.cmc.tttw.model.ModuleBean;

import java.util.List;

public class HomeMainAdapter extends BaseAdapter {

	private Context mContext;
	// 数据集合
	private List<ModuleBean> mList;

	/**
	 * A null list is accepted here: getCount and getItem check for it.
	 */
	public HomeMainAdapter(Context mContext, List<ModuleBean> list) {
		this.mList = list;
		this.mContext = mContext;
	}

	// 获取集合长度
	@Override
	public int getCount() {
		// Returning 0 for a null list means the widget asks for no views, which matters because
		// getView indexes mList without a null check.
		return mList != null ? mList.size() : 0;
	}

	@Override
	public Object getItem(int i) {
		return mList != null ? mList.get(i) : null;
	}

	@Override
	public long getItemId(int i) {
		// The position itself serves as the item id.
		return i;
	}

	@Override
	public View getView(int postion, View conView, ViewGroup parent) {
		Viewholder mholder;
		if (conView == null) {
			mholder = new Viewholder();
			conView = LayoutInflater.from(mContext).inflate(R.layout.item_main,
					null);
			mholder.img_menu = (ImageView) conView.findViewById(R.id.img_menu);
			mholder.tv_title = (TextView) conView.findViewById(R.id.tv_title);
			mholder.c_line = (TextView) conView.findViewById(R.id.c_line);
			mholder.tv_count = (TextView) conView.findViewById(R.id.tv_count);

			conView.setTag(mholder);
		} else {
			mholder = (Viewholder) conView.getTag();
		}

		mholder.img_menu.setImageResource(mList.get(postion).resourceId);
		mholder.tv_title.setText(mList.get(postion).title);
		// A count of 0 or less hides the badge with GONE so it takes no space; the else branch is
		// needed because a recycled cell may still show an earlier badge.
		if (mList.get(postion).messageCount > 0) {
			mholder.tv_count.setVisibility(View.VISIBLE);
			// String.valueOf is required: passing an int straight to setText would be read as a
			// string resource id.
			mholder.tv_count.setText(String.valueOf(mList.get(postion).messageCount));
		}else {
			mholder.tv_count.setVisibility(View.GONE);
		}

		return conView;
	}

	class Viewholder {
		ImageView img_menu;
		TextView tv_title;
		TextView c_line;
		TextView tv_count;
	}
}
