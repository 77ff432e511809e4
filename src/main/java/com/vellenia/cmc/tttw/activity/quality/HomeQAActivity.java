/*
 * Quality inspection home screen with three tabs: a FullScreenMenuView of titles above a ViewPager
 * of three QAFragment pages. The menu and the pager are linked both ways: a menu click moves the
 * pager, and a page change marks the matching menu button. The order of titles in initData must
 * therefore match the order of fragments in initViewPager.
 */
package com.vellenia.cmc.tttw.activity.quality;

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
 * 质检
 */
public class HomeQAActivity extends BaseActivity {
    private FullScreenMenuView menuview;
    private ViewPager pager;
    private ArrayList<Fragment> fragmentList;

    @Override
    public void setupUI(Bundle savedInstanceState) {
        setContentView(R.layout.activity_home_qa);
        setTitle("质检");
        initView();
        // initView must run first, because initData and initViewPager both use the views it finds.
        initData();
        initViewPager();
    }

    private void initView() {
        menuview = (FullScreenMenuView) findViewById(R.id.menuview);
        pager = (ViewPager) findViewById(R.id.pager);
    }

    private void initData(){
        List<MenuItemBean> mList = new ArrayList<>();
        MenuItemBean bean1 = new MenuItemBean();
        bean1.title = "全部";
        mList.add(bean1);
        MenuItemBean bean2 = new MenuItemBean();
        bean2.title = "待检测";
        mList.add(bean2);
        MenuItemBean bean3 = new MenuItemBean();
        bean3.title = "检测完";
        mList.add(bean3);
        menuview.setList(mList);
        menuview.setOnCustomItemClickListener(new FullScreenMenuView.OnCustomItemClickListener() {
            @Override
            public void onCustomItemClick(int postion) {
                // The menu position is used directly as the page index, from 0 to 2.
                pager.setCurrentItem(postion);
            }
        });
    }

    public void initViewPager() {
        fragmentList = new ArrayList<Fragment>();
        // Each page gets its own status code: position 0 is ALL under the title 全部, 1 is DJC under
        // 待检测, and 2 is JCWC under 检测完.
        Fragment allFragment = QAFragment.newInstance("ALL");
        Fragment waitFragment = QAFragment.newInstance("DJC");
        Fragment completeFragment = QAFragment.newInstance("JCWC");
        fragmentList.add(allFragment);
        fragmentList.add(waitFragment);
        fragmentList.add(completeFragment);
        pager.setAdapter(new FragmentAdapter(getSupportFragmentManager(), fragmentList));
        pager.setCurrentItem(0);
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the menu highlight in step when the user swipes instead of tapping.
                menuview.buttonSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }
}
