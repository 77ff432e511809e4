/*
 * Binds a list of MessageBean rows to list items, each showing a time, title, content and an
 * unread badge that is visible while isread is "0". getView inflates item_message only when no row
 * is handed back for reuse, and keeps the child views in a Viewholder stored as the row's tag.
 * Tapping the info area marks that bean read, hides its badge, then starts an AsyncTask that
 * passes the message's seq to MessageManager.updateMessageInfoisread on a background thread.
 */
package com.vellenia.cmc.tttw.adapter;

import android.content.Context;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vellenia.cmc.tttw.R;
import com.vellenia.cmc.tttw.model.BaseResult;
import com.vellenia.cmc.tttw.model.message.MessageBean;
import com.vellenia.cmc.tttw.model.message.MessageManager;
import com.vellenia.cmc.tttw.util.BaseUtils;

import java.util.List;

public class MsgAdapter extends BaseAdapter{

	private List<MessageBean> mList;
	private Context mContext;

	/**
	 * One manager serves every row and every task, and it is called from doInBackground, off the
	 * UI thread.
	 */
	MessageManager  messageManager=new MessageManager();

	public MsgAdapter(Context context, List<MessageBean> list) {
		this.mList = list;
		this.mContext = context;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int arg0) {
		return mList.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(int postion, View conView, ViewGroup arg2) {
		Viewholder mholder;
		// A null conView means a new row must be inflated; otherwise the recycled row still shows
		// an earlier item, so every field below is set again on each bind.
		if (conView == null) {
			mholder = new Viewholder();
			conView = LayoutInflater.from(mContext).inflate(R.layout.item_message, null);
			mholder.tv_time = (TextView) conView.findViewById(R.id.tv_time);
			mholder.tv_title = (TextView) conView.findViewById(R.id.tv_title);
			mholder.tv_content = (TextView) conView.findViewById(R.id.tv_content);
			mholder.tv_noread_count = (TextView) conView.findViewById(R.id.tv_noread_count);
			mholder.layout_noview = (RelativeLayout) conView.findViewById(R.id.layout_noview);
			mholder.layout_info = (RelativeLayout) conView.findViewById(R.id.layout_info);
			conView.setTag(mholder);
		} else {
			mholder = (Viewholder) conView.getTag();
		}

		final MessageBean bean = mList.get(postion);
		mholder.tv_time.setText(BaseUtils.subZeroAndDot(String.valueOf(bean.createTime)));
		mholder.tv_title.setText(bean.messageTitle);
		mholder.tv_content.setText(bean.messageContent);
		// isread must not be null here or equals throws; any value other than "0", including the
		// "1" set on click, hides the badge.
		if (bean.isread.equals("0")){
			mholder.tv_noread_count.setVisibility(View.VISIBLE);
		}else {
			mholder.tv_noread_count.setVisibility(View.GONE);
		}

		mholder.layout_noview.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
			}
		});

		// mholder is assigned in two branches, so it is copied into a final local that the
		// anonymous listener can capture.
		final Viewholder viewholder=mholder;
		mholder.layout_info.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The badge is hidden at once, without waiting for the background call, and the
				// bean is marked read so that a rebind of the row keeps it hidden.
				bean.isread = "1";
				viewholder.tv_noread_count.setVisibility(View.GONE);
				// seq is passed as a String because the task takes String varargs, and
				// doInBackground reads it back as strings[0].
				new updateMessageInfoisreadTask().execute(String.valueOf(bean.seq));
			}
		});

		return conView;
	}

	class Viewholder {
		TextView tv_time;
		TextView tv_title;
		TextView tv_content;
		TextView tv_noread_count;
		RelativeLayout layout_noview;
		RelativeLayout layout_info;
	}

	/** Marks the message with the given sequence number as read. */
	private class updateMessageInfoisreadTask extends
			AsyncTask<String, Void, BaseResult> {


		@Override
		protected BaseResult doInBackground(String... strings) {

			// Runs on a background thread with the adapter's context and the seq string.
			return messageManager.updateMessageInfoisread(mContext,strings[0]);
		}

		@Override
		protected void onPostExecute(BaseResult mode) {

		}
	}
}
