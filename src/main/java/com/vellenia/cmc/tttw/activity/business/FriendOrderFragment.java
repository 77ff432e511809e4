/*
 * Shows ten blank FriendOrderBean rows in a pull-to-refresh list as placeholder order data. The
 * view is inflated and filled once and then reused.
 */
package com.vellenia.cmc.tttw.activity.business;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.vellenia.cmc.tttw.R;
import com.vellenia.cmc.tttw.adapter.FriendOrderAdpter;
import com.vellenia.cmc.tttw.model.FriendOrderBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单列表
 */
public class FriendOrderFragment extends Fragment {
	private PullToRefreshListView lv_childorder;
	private View mView;

	public static FriendOrderFragment newInstance() {
		FriendOrderFragment newFragment = new FriendOrderFragment();
		Bundle bundle = new Bundle();
		// signType is set to an empty string and is not read in this class.
		bundle.putString("signType", "");
		newFragment.setArguments(bundle);
		return newFragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The view is cached in mView. When the pager destroys and rebuilds this page's view, the
		// same list comes back without being rebuilt.
		if (mView == null) {
			mView = inflater.inflate(R.layout.fragment_friend_order, container, false);
			initView(mView);
			initData();
		}
		return mView;
	}

	private void initView(View mView) {
		lv_childorder = (PullToRefreshListView) mView.findViewById(R.id.lv_chidorder);
	}

	private void initData() {
		List<FriendOrderBean> mOrderList = new ArrayList<>();
		FriendOrderBean mFriendOrderBean;
		// Ten default beans stand in for order rows, and no data is loaded.
		for (int i = 0; i < 10; i++) {
			mFriendOrderBean = new FriendOrderBean();
			mOrderList.add(mFriendOrderBean);
		}
		FriendOrderAdpter mOrderAdpter = new FriendOrderAdpter(getActivity().getApplicationContext(), mOrderList);
		lv_childorder.setAdapter(mOrderAdpter);
	}
}
