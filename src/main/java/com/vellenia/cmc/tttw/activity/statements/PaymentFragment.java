/*
 * Hosts the finance report pages in a ViewPager, choosing them from the stored userType and roleId
 * preferences: sales users get the receivable page, buyers get the payable page and leaders get
 * both. Only leaders also see a menu, and it is wired to the pager both ways: a tap switches the
 * page and a swipe highlights the entry.
 */
package com.vellenia.cmc.tttw.activity.statements;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.vellenia.cmc.tttw.R;
import com.vellenia.cmc.tttw.activity.BaseFragment;
import com.vellenia.cmc.tttw.adapter.FragmentAdapter;
import com.vellenia.cmc.tttw.model.MenuItemBean;
import com.vellenia.cmc.tttw.util.BaseUtils;
import com.vellenia.cmc.tttw.widget.FullScreenMenuView;

import java.util.ArrayList;
import java.util.List;

public class PaymentFragment extends BaseFragment {

    private FullScreenMenuView order_menuview;
    private ViewPager order_pager;

    private String userType = "";
    private String roles="";
    List<MenuItemBean> mList;

    public static PaymentFragment newInstance(String title) {
        PaymentFragment newFragment = new PaymentFragment();
        Bundle bundle = new Bundle();
        bundle.putString("requirementId", "");
        newFragment.setArguments(bundle);
        return newFragment;
    }

    @Override
    public int setResourceId() {
        return R.layout.fragment_payment;
    }

    @Override
    public void setupUI(View mView, LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Preferences are read first because initData and initViewPager both branch on userType
        // and roles.
        userType = BaseUtils.getPreference(getContext(), "userType");
        roles = BaseUtils.getPreference(getContext(), "roleId");
        initView(mView);
        initData();
        initViewPager();
    }

    private void initView(View mView) {
        order_menuview = (FullScreenMenuView) mView.findViewById(R.id.order_menuview);
        order_pager = (ViewPager) mView.findViewById(R.id.order_pager);
    }

    private void initData() {
        // contains is a substring test on the whole roleId string, so any role text that includes
        // pt_leader qualifies.
        if(roles.contains("pt_leader")){
            mList = new ArrayList<MenuItemBean>();
            MenuItemBean menuItem1 = new MenuItemBean();
            menuItem1.title = "应付财务";
            mList.add(menuItem1);
            MenuItemBean menuItem2 = new MenuItemBean();
            menuItem2.title = "应收财务";
            mList.add(menuItem2);

            order_menuview.setList(mList);
            order_menuview.setOnCustomItemClickListener(new FullScreenMenuView.OnCustomItemClickListener() {
                @Override
                public void onCustomItemClick(int postion) {
                    // Menu positions match pager pages, 0 for payable and 1 for receivable, the
                    // order in which the leader branch adds them.
                    order_pager.setCurrentItem(postion);
                }
            });
        }else{
            order_menuview.setVisibility(View.GONE);
        }
    }

    private void initViewPager() {
        ArrayList<Fragment> fragmentList = new ArrayList<Fragment>();
        //营销
        if(userType.equals("GC") || roles.contains("pt_sales") || roles.contains("pt_sales_manager")){
            Fragment fragment = ReceiveFragment.newInstance("");
            fragmentList.add(fragment);
        }else if(userType.equals("TC") || roles.contains("pt_buyer") || roles.contains("pt_buyer_manager")){
            //采购
            Fragment fragment = PayTrackFragment.newInstance("");
            fragmentList.add(fragment);
        }else if(roles.contains("pt_leader")){
            Fragment fragment0 = PayTrackFragment.newInstance("");
            Fragment fragment = ReceiveFragment.newInstance("");
            fragmentList.add(fragment0);
            fragmentList.add(fragment);
        }else{
            // With no matching role, the pager is left without an adapter and without a page
            // listener.
            return;
        }

        order_pager.setAdapter(new FragmentAdapter(getChildFragmentManager(), fragmentList));
        order_pager.setCurrentItem(0);
        order_pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the menu highlight in step with swipes; for non-leaders the menu is hidden
                // but still receives the call.
                order_menuview.buttonSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

}
