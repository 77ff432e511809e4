/*
 * Order home screen with three tabs on a FullScreenMenuView ("全部", "执行中", "完结") and a ViewPager
 * that holds one OrderFragment per tab. A menu tap sets the pager page, and a page change marks
 * the matching menu button, so the two stay in step in both directions. Both sides use the same
 * position index, so the menu items and fragments must be added in the same order.
 */
package com.vellenia.cmc.tttw.activity.order;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.vellenia.cmc.tttw.R;
import com.vellenia.cmc.tttw.activity.BaseActivity;
import com.vellenia.cmc.tttw.adapter.FragmentAdapter;
import com.vellenia.cmc.tttw.model.MenuItemBean;
import com.vellenia.cmc.tttw.widget.FullScreenMenuView;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单模块导航：全部、执行中、完结
 */

public class HomeOrderActivity extends BaseActivity {
    private FullScreenMenuView order_menuview;//订单页签
    private ViewPager order_pager;

    @Override
    public void setupUI(Bundle savedInstanceState) {
        setContentView(R.layout.activity_home_order);
        setTitle(R.string.order_title);
        initView();
        // Runs after initView because it uses the views found there.
        initData();
        initViewPager();
    }

    private void initView() {
        order_menuview = (FullScreenMenuView) findViewById(R.id.order_menuview);
        order_pager = (ViewPager) findViewById(R.id.order_pager);
    }

    private void initData() {
        List<MenuItemBean> mList = new ArrayList<>();
        // One variable is reused for each new item; every tab gets its own MenuItemBean.
        MenuItemBean bean = null;

        bean = new MenuItemBean();
        bean.title = "全部";
        mList.add(bean);

        bean = new MenuItemBean();
        bean.title = "执行中";
        mList.add(bean);

        bean = new MenuItemBean();
        bean.title = "完结";
        mList.add(bean);
        order_menuview.setList(mList);
        order_menuview.setOnCustomItemClickListener(new FullScreenMenuView.OnCustomItemClickListener() {
            @Override
            public void onCustomItemClick(int postion) {
                // The menu position is used directly as the pager index.
                order_pager.setCurrentItem(postion);
            }
        });

    }


    public void initViewPager() {
        ArrayList<Fragment> fragmentList = new ArrayList<>();
        // An empty status gives the "all" tab; "ZXZ" and "WJ" go to the in-progress and completed
        // tabs, matching the menu order.
        Fragment allSignFragment = OrderFragment.newInstance("");
        Fragment doingFragment = OrderFragment.newInstance("ZXZ");
        Fragment completeFragment = OrderFragment.newInstance("WJ");
        fragmentList.add(allSignFragment);
        fragmentList.add(doingFragment);
        fragmentList.add(completeFragment);

        order_pager.setAdapter(new FragmentAdapter(getSupportFragmentManager(), fragmentList));
        // The listener is added only after this, so this first selection does not call
        // buttonSelected.
        order_pager.setCurrentItem(0);
        order_pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the menu highlight in step when the user swipes between pages.
                order_menuview.buttonSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

}
