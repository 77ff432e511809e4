/*
 * Switches between a stock list (FriendStockFragment) and an order view with its own tabs
 * (FriendOrderParentFragment) using a two-item round menu. The stock list is shown first through
 * the inherited switchContent. Both fragments are built once and reused, and a menu position is
 * used directly as an index into fragmentList.
 */
package com.vellenia.cmc.tttw.activity.business;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.vellenia.cmc.tttw.R;
import com.vellenia.cmc.tttw.activity.BaseActivity;
import com.vellenia.cmc.tttw.model.MenuItemBean;
import com.vellenia.cmc.tttw.widget.RoundFullScreenMenuView;

import java.util.ArrayList;
import java.util.List;

/**
 * 友商贸易
 */
public class HomeFriendBusinessActivity extends BaseActivity {
	private RoundFullScreenMenuView menuview;
	private ArrayList<Fragment> fragmentList;

	@Override
	public void setupUI(Bundle arg0) {
		setContentView(R.layout.activity_home_friend_business);
		setTitle("友商贸易");
		initView();
		initData();
	}

	private void initView() {
		fragmentList = new ArrayList<>();
		Fragment friendStockFragment = FriendStockFragment.newInstance();
		// Index 1 in fragmentList matches the second menu title, 友商订单, which is set in initData.
		Fragment toEnterFragment = FriendOrderParentFragment.newInstance();
		fragmentList.add(friendStockFragment);
		fragmentList.add(toEnterFragment);
		switchContent(fragmentList.get(0));
		menuview = (RoundFullScreenMenuView) findViewById(R.id.firend_business_menuview);
	}

	private void initData() {
		List<MenuItemBean> mList = new ArrayList<MenuItemBean>();
		MenuItemBean bean;
		bean = new MenuItemBean();
		bean.title = "友商现货";
		mList.add(bean);
		bean = new MenuItemBean();
		bean.title = "友商订单";
		mList.add(bean);
		menuview.setList(mList);
		menuview.setOnCustomItemClickListener(new RoundFullScreenMenuView.OnCustomItemClickListener() {
			@Override
			public void onCustomItemClick(int position) {
				// Positions past the end of the list are ignored, so extra menu titles do nothing.
				if (position < fragmentList.size()) {
					switchContent(fragmentList.get(position));
				}
			}
		});
	}
}
