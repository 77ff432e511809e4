/*
 * Switches between two FriendFragment lists, "TC" and "GC", using a two-item round menu, and shows
 * the first list at start through the inherited switchContent. Menu positions index fragmentList,
 * so the titles must keep the order 0 tower factory ("TC"), 1 steel mill ("GC").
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
 * 合作商：tc gc
 */
public class HomeFriendActivity extends BaseActivity {
	private RoundFullScreenMenuView menuview;
	private ArrayList<Fragment> fragmentList;

	@Override
	public void setupUI(Bundle arg0) {
		setContentView(R.layout.activity_home_friend);
		setTitle("合作商");
		initView();
		initData();
	}

	private void initView() {
		fragmentList = new ArrayList<>();
		// Both fragments are created once and kept, so switching back passes the same instance to
		// switchContent rather than a new one.
		Fragment tcFragment = FriendFragment.newInstance("TC");
		Fragment gcFragment = FriendFragment.newInstance("GC");
		fragmentList.add(tcFragment);
		fragmentList.add(gcFragment);
		switchContent(fragmentList.get(0));

		menuview = (RoundFullScreenMenuView) findViewById(R.id.firend_menuview);
	}

	private void initData() {
		List<MenuItemBean> mList = new ArrayList<MenuItemBean>();
		MenuItemBean bean;
		bean = new MenuItemBean();
		bean.title = "塔厂";
		mList.add(bean);
		bean = new MenuItemBean();
		bean.title = "钢厂";
		mList.add(bean);
		menuview.setList(mList);
		menuview.setOnCustomItemClickListener(new RoundFullScreenMenuView.OnCustomItemClickListener() {
			@Override
			public void onCustomItemClick(int position) {
				// Guards against a menu that has more items than there are fragments.
				if (position < fragmentList.size()) {
					switchContent(fragmentList.get(position));
				}
			}
		});
	}
}
