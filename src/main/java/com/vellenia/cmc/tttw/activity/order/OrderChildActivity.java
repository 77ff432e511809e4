/*
 * Hosts three order-list tabs (all, in progress and finished) as OrderChildFragment pages under a
 * full-screen menu. setupUI reads the user's type and roles from preferences to choose the title
 * and to decide whether a requirement id is required. It then builds the menu, then the pager.
 * Menu and pager keep each other in step: a menu click moves the pager, and a page change
 * highlights the menu button at the same index.
 */
package com.vellenia.cmc.tttw.activity.order;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.vellenia.cmc.tttw.R;
import com.vellenia.cmc.tttw.activity.BaseActivity;
import com.vellenia.cmc.tttw.adapter.FragmentAdapter;
import com.vellenia.cmc.tttw.model.MenuItemBean;
import com.vellenia.cmc.tttw.util.BaseUtils;
import com.vellenia.cmc.tttw.widget.FullScreenMenuView;

import java.util.ArrayList;
import java.util.List;

public class OrderChildActivity extends BaseActivity {

    private FullScreenMenuView order_menuview;
    private ViewPager order_pager;
    private String roles="";
    private String userType="";
    private String requirementId = "";

    @Override
    public void setupUI(Bundle arg0) {

        setContentView(R.layout.activity_home_order);
        setTitle(R.string.order_title);

        Bundle mBundle = getIntent().getExtras();
        userType = BaseUtils.getPreference(this, "userType");
        roles = BaseUtils.getPreference(this, "roleId");
        // Users who are neither type "GC" nor hold a buyer role must arrive with an id, which
        // narrows every tab to that requirement. For all other users, requirementId stays an empty
        // string.
        if(!userType.equals("GC")&& !roles.contains("pt_buyer") && !roles.contains("pt_buyer_manager"))
        {
            setTitle(R.string.order_btn_detailchild);
            // If the id is missing, setup stops here and no menu or pager is built.
            if (checkParamIsEmpty(mBundle, "id")) return;
            requirementId = mBundle.getString("id");
        }else
        {
            setTitle(R.string.order_title);
        }

        initView();
        initData();
        initViewPager();
    }

    private void initView()
    {
        order_menuview = (FullScreenMenuView)findViewById(R.id.order_menuview);
        order_pager = (ViewPager)findViewById(R.id.order_pager);
    }

    private  void initData()
    {
        // The menu order must match the fragment order in initViewPager, because a click position
        // is used directly as the pager index.
        List<MenuItemBean> mList = new ArrayList<MenuItemBean>();
        MenuItemBean bean1 = new MenuItemBean();
        bean1.title="全部";
        mList.add(bean1);
        MenuItemBean bean2 = new MenuItemBean();
        bean2.title="执行中";
        mList.add(bean2);
        MenuItemBean bean3 = new MenuItemBean();
        bean3.title="完结";
        mList.add(bean3);
        order_menuview.setList(mList);

        order_menuview.setOnCustomItemClickListener(new FullScreenMenuView.OnCustomItemClickListener() {
            @Override
            public void onCustomItemClick(int postion) {
                order_pager.setCurrentItem(postion);
            }
        });
    }
    
    public void initViewPager() {

        ArrayList<Fragment> fragmentList = new ArrayList<>();

        // Each tab gets a status code: an empty string for all orders, and "ZXZ" and "WJ" for the
        // two filtered tabs. The order matches the menu titles.
        Fragment allSignFragment = OrderChildFragment.newInstance("",requirementId);
        Fragment doingFragment = OrderChildFragment.newInstance("ZXZ",requirementId);
        Fragment completeFragment = OrderChildFragment.newInstance("WJ",requirementId);
        fragmentList.add(allSignFragment);
        fragmentList.add(doingFragment);
        fragmentList.add(completeFragment);

        order_pager.setAdapter(new FragmentAdapter(getSupportFragmentManager(),fragmentList));
        order_pager.setCurrentItem(0);

        order_pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int i, float v, int i1) {

                    }

                    @Override
                    public void onPageSelected(int i) {
                        order_menuview.buttonSelected(i);
                    }

                    @Override
                    public void onPageScrollStateChanged(int i) {

                    }
                });
    }

}
