/*
 * Runs the report screen. It builds two fragments once, shows the first at start, and uses a
 * two-entry round menu to switch between them by position. initView must run before initData,
 * because the menu listener reads fragmentList and needs the menu view that initView finds.
 */
package com.vellenia.cmc.tttw.activity.statements;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.vellenia.cmc.tttw.R;
import com.vellenia.cmc.tttw.activity.BaseActivity;
import com.vellenia.cmc.tttw.dialog.FilterPopWindow;
import com.vellenia.cmc.tttw.model.MenuItemBean;
import com.vellenia.cmc.tttw.widget.FullScreenMenuView;
import com.vellenia.cmc.tttw.widget.RoundFullScreenMenuView;

import java.util.ArrayList;
import java.util.List;

/**
 * Package: com.vellenia.cmc.tttw.activity.statements
 *
 * Description:报表Activity
 */
public class HomeStatementsActivity extends BaseActivity {

    private FullScreenMenuView order_menuview;
    private ViewPager order_pager;
    private RoundFullScreenMenuView statements_menuview;

    private FilterPopWindow mPopupWindow;
    /**
     * The index order is the link to the menu: entry 0 maps to the PaymentFragment and entry 1 to
     * the OrderPayFragment.
     */
    private ArrayList<Fragment> fragmentList;

    @Override
    public void setupUI(Bundle savedInstanceState) {
        setContentView(R.layout.activity_home_statements);
        setTitle("报表");

        initView();
        initData();
    }

    private void initView() {

        order_menuview = (FullScreenMenuView) findViewById(R.id.order_menuview);
        order_pager = (ViewPager) findViewById(R.id.order_pager);

        fragmentList = new ArrayList<>();

        Fragment paymentFragment = PaymentFragment.newInstance("all");
        Fragment orderPayFragment = OrderPayFragment.newInstance("");

        fragmentList.add(paymentFragment);
        fragmentList.add(orderPayFragment);

        // Passes the first fragment to switchContent so a report is on screen before any menu tap.
        switchContent(fragmentList.get(0));

        statements_menuview = (RoundFullScreenMenuView) findViewById(R.id.statements_menuview);

    }

    private void initData() {

        // Titles are added in the same order as fragmentList, so a tap on position 1 selects
        // fragmentList.get(1).
        List<MenuItemBean> mList = new ArrayList<>();
        MenuItemBean bean1 = new MenuItemBean();
        bean1.title = "财务跟踪";
        mList.add(bean1);

        MenuItemBean bean2 = new MenuItemBean();
        bean2.title = "交易明细";
        mList.add(bean2);

        statements_menuview.setList(mList);
        statements_menuview.setOnCustomItemClickListener(new RoundFullScreenMenuView.OnCustomItemClickListener() {
            @Override
            public void onCustomItemClick(int position) {
                // Positions at or past the list size are ignored. For example, a third menu entry
                // at position 2 would do nothing.
                if (position < fragmentList.size()) switchContent(fragmentList.get(position));
            }
        });
    }
}
