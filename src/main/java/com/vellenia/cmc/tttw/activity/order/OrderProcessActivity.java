/*
 * Shows the progress of a single order, switching between a goods-progress view and a logistics
 * view through a round full-screen menu. Both fragments are built from the same id and orderType
 * extras, and both extras must be present or the activity closes at once. Menu positions map
 * straight to fragmentList indices, so the menu titles and the list must keep the same order.
 */
package com.vellenia.cmc.tttw.activity.order;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.vellenia.cmc.tttw.R;
import com.vellenia.cmc.tttw.activity.BaseActivity;
import com.vellenia.cmc.tttw.model.MenuItemBean;
import com.vellenia.cmc.tttw.util.BaseUtils;
import com.vellenia.cmc.tttw.widget.RoundFullScreenMenuView;

import java.util.ArrayList;
import java.util.List;

/*****************************
*
*    订单进度
 **/

public class OrderProcessActivity extends BaseActivity {

    private RoundFullScreenMenuView menuview;

    private Fragment logisticsParentFragment;//物流
    private Fragment goodsProcessFragment;//商品进程
    private ArrayList<Fragment> fragmentList;

    private String orderType;
    private String id;


    @Override
    public void setupUI(Bundle savedInstanceState) {
        setContentView(R.layout.activity_order_process);
        setTitle(R.string.order_process_title);
        // initView must run before initData, since it finds menuview and fills fragmentList, and
        // the click listener reads fragmentList.
        if (!initParam()) {
            finish();
        } else {
            initView();
            initData();
        }
    }

    private boolean initParam() {
        boolean flag=false;
        Bundle mBundle = getIntent().getExtras();
        if (mBundle == null) {
            showToast( "参数异常");
        } else {
            orderType = mBundle.getString("orderType");
            // id defaults to an empty string and orderType to null when missing. If either one
            // fails the BaseUtils.isEmpty check, the user gets a toast and the method returns
            // false.
            id = mBundle.getString("id", "");
            if (!BaseUtils.isEmpty(orderType)&&!BaseUtils.isEmpty(id)) {
                flag=true;
            }else{
                showToast("参数异常");
            }
        }
        return flag;
    }

    private void initView() {
        fragmentList=new ArrayList<Fragment>();
        //商品进程
        goodsProcessFragment=GoodsProcessFragment.newInstance(id,orderType);
        //物流信息
        logisticsParentFragment= LogisticsParentFragment.newInstance(id,orderType);
        fragmentList.add(goodsProcessFragment);
        fragmentList.add(logisticsParentFragment);
        // Index 0, the goods-progress fragment, is shown first.
        switchContent(fragmentList.get(0));
        menuview = (RoundFullScreenMenuView) findViewById(R.id.order_process_menuview);
    }

    private void initData() {
        List<MenuItemBean> mList = new ArrayList<MenuItemBean>();
        //商品进程
        MenuItemBean bean1 = new MenuItemBean();
        bean1.title = "货物进程";
        mList.add(bean1);
        //物流信息
        MenuItemBean bean2 = new MenuItemBean();
        bean2.title = "物流信息";
        mList.add(bean2);
        // Titles are added in the same order as fragmentList: position 0 is goods progress and
        // position 1 is logistics.
        menuview.setList(mList);

        menuview.setOnCustomItemClickListener(new RoundFullScreenMenuView.OnCustomItemClickListener() {
            @Override
            public void onCustomItemClick(int position) {

                // Ignores any position beyond the two fragments.
                if (position<fragmentList.size()){
                    switchContent(fragmentList.get(position));
                }
            }
        });

    }

}
