/*
 * Supplies the rows of a selection popup, one TextView per string in the list. Each tap on a row's
 * text is passed, with the row's position, to the static itemClickListener held by
 * SelectPopWindow. That listener must be assigned before any row is tapped.
 */
package com.vellenia.cmc.tttw.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.vellenia.cmc.tttw.R;
import com.vellenia.cmc.tttw.dialog.SelectPopWindow;

import java.util.List;

public class SelectPopWindowAdapter extends BaseAdapter {
	private List<String> mList;
	private Context mContext;

	public SelectPopWindowAdapter(Context context, List<String> list) {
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
		// Every row reports id 0; callers get the position through the click callback instead.
		return 0;
	}

	@Override
	public View getView(final int position, View conView, ViewGroup parent) {
		Viewholder mholder;
		// The TextView is looked up once per inflated row and then reused from the tag.
		if (conView == null) {
			mholder = new Viewholder();
			conView = LayoutInflater.from(mContext).inflate(R.layout.item_selectpop,
					null);
			mholder.tv_pop = (TextView) conView.findViewById(R.id.tv_pop);
			conView.setTag(mholder);
		} else {
			mholder = (Viewholder) conView.getTag();
		}
		mholder.tv_pop.setText(mList.get(position));
		// A new listener is set on each bind so that the captured position is this row's, not that
		// of the row the recycled view showed before.
		mholder.tv_pop.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				SelectPopWindow.itemClickListener.onItemClick(v, position);
			}
		});
		return conView;
	}

	class Viewholder {
		TextView tv_pop;
	}

}
