/*
 * Pairs a four-tab menu with a ViewPager of four FriendOrderFragment pages and keeps the two in
 * step. A tap on a tab moves the pager, and a page swipe marks the matching tab. Both link by
 * index, so the menu titles and the pages must stay in the same order and count. Views are found
 * first because the menu setup and the pager setup both use them, and all three steps run only
 * when mView is first inflated.
 */
package com.vellenia.cmc.tttw.activity.business;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.vellenia.cmc.tttw.R;
import com.vellenia.cmc.tttw.adapter.FragmentAdapter;
import com.vellenia.cmc.tttw.model.MenuItemBean;
import com.vellenia.cmc.tttw.widget.FullScreenMenuView;

import java.util.ArrayList;
import java.util.List;

/**
 * 父亲分类
 */
public class FriendOrderParentFragment extends Fragment {
	private FullScreenMenuView menuview;
	private ViewPager pager;
	private View mView;

	public static FriendOrderParentFragment newInstance() {
		FriendOrderParentFragment newFragment = new FriendOrderParentFragment();
		Bundle bundle = new Bundle();
		bundle.putString("signType", "");
		newFragment.setArguments(bundle);
		return newFragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (mView == null) {
			mView = inflater.inflate(R.layout.fragment_friend_order_parent, container, false);
			initView(mView);
			initData();
			initViewPager();
		}
		return mView;
	}

	private void initView(View mView) {
		menuview = (FullScreenMenuView) mView.findViewById(R.id.menuview);
		pager = (ViewPager) mView.findViewById(R.id.pager);
	}

	/**
	 * 初始化上面标题
	 */
	private void initData() {
		// Titles by index: 0 all, 1 buy, 2 sell, 3 barter. The index is what the pager receives.
		List<MenuItemBean> mList = new ArrayList<MenuItemBean>();
		MenuItemBean bean;
		bean = new MenuItemBean();
		bean.title = "全部";
		mList.add(bean);
		bean = new MenuItemBean();
		bean.title = "购买";
		mList.add(bean);
		bean = new MenuItemBean();
		bean.title = "出售";
		mList.add(bean);
		bean = new MenuItemBean();
		bean.title = "以物换物";
		mList.add(bean);
		menuview.setList(mList);
		menuview.setOnCustomItemClickListener(new FullScreenMenuView.OnCustomItemClickListener() {
			@Override
			public void onCustomItemClick(int postion) {
				pager.setCurrentItem(postion);
			}
		});

	}

	/**
	 * 初始化ViewPager
	 */
	public void initViewPager() {
		Fragment newFragment;
		ArrayList<Fragment> fragmentList = new ArrayList<>();
		// Four pages match the four menu titles, so the loop count must equal the number of titles
		// added in initData.
		for (int i = 0; i < 4; i++) {
			newFragment = FriendOrderFragment.newInstance();
			fragmentList.add(newFragment);
		}
		// Pages are nested in this fragment, so they come and go with it.
		pager.setAdapter(new FragmentAdapter(getChildFragmentManager(), fragmentList));
		pager.setCurrentItem(0);
		// Each call of this public method adds one more listener, so it is run only once, from the
		// first onCreateView.
		pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageSelected(int position) {
				menuview.buttonSelected(position);
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
	}
}
