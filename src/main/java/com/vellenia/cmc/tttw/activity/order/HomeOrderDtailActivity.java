/*
 * Shows an order's header details from an OrderBean passed in the intent extras, then adds an
 * OrderDetailFragment beneath them. The fragment receives either requirementId or inquiryId,
 * chosen by orderType. Missing extras, an empty id or a missing bean show the 参数异常 toast and close
 * the screen without building any views.
 */
package com.vellenia.cmc.tttw.activity.order;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vellenia.cmc.tttw.R;
import com.vellenia.cmc.tttw.activity.BaseActivity;
import com.vellenia.cmc.tttw.model.OrderBean;
import com.vellenia.cmc.tttw.model.order.OrderManager;
import com.vellenia.cmc.tttw.util.BaseBeanUtil;
import com.vellenia.cmc.tttw.util.BaseUtils;

/**
 * 订单详情
 * 订单头部订单详情
 */
public class HomeOrderDtailActivity extends BaseActivity {
    private String id;                      //订单或询价通知id
    private String orderType;               //订单类型（Order，OrderChild）
    private String requirementId;           //订单
    private String inquiryId;               //询价
    /**
     * Read from the "orderBean" extra; it supplies the status, project name and total price shown
     * in the header.
     */
    private OrderBean mOrderBean;           //详情对象

    private LinearLayout ll_pointer;
    private TextView tv_currentPage, tv_allPage, tv_offcename, tv_orderid, tv_orderstatus, tv_projectname, tv_totalprice;

    private OrderManager orderManager = new OrderManager();

    @Override
    public void setupUI(Bundle savedInstanceState) {
        setContentView(R.layout.activity_home_order_dtail);

        setTitle(R.string.orderdetail_title);

        Bundle mBundle = getIntent().getExtras();

        // finish() does not leave this method, so the work below is kept in the else branch and
        // does not run.
        if (mBundle == null) {
            showToast("参数异常");
            finish();

        } else {
            // The two-argument getString returns "" when the key is missing or null, so the equals
            // calls below cannot be called on null.
            id = mBundle.getString("id", "");
            orderType = mBundle.getString("orderType", "");
            if (orderType.equals("Order")) {
                requirementId = id;
            } else if (orderType.equals("OrderChild")) {
                inquiryId = id;
            }

            // Null when the extra is absent, which the check below turns into a toast and finish.
            mOrderBean = (OrderBean) mBundle.getSerializable("orderBean");
            // Both the id and the bean must be present; initView reads mOrderBean, so it may only
            // run after this check.
            if (BaseUtils.isEmpty(id) || mOrderBean == null) {
                showToast("参数异常");
                finish();
            } else {

                initView();
                // Every type other than "Order" takes the child branch, including unknown types,
                // for which inquiryId stays null. A recreated screen keeps its restored fragment.
                if (savedInstanceState == null) {
                    if (orderType.equals("Order")) {
                        initOrderData();
                    } else {
                        initChid();
                    }
                }
            }
        }

    }


    private void initView() {

        tv_currentPage = (TextView) findViewById(R.id.tv_currentPage);
        tv_allPage = (TextView) findViewById(R.id.tv_allPage);
        tv_offcename = (TextView) findViewById(R.id.tv_offcename);

        ll_pointer = (LinearLayout) findViewById(R.id.ll_pointer);
        tv_orderid = (TextView) findViewById(R.id.tv_orderid);
        tv_orderstatus = (TextView) findViewById(R.id.tv_orderstatus);
        tv_projectname = (TextView) findViewById(R.id.tv_projectname);
        tv_totalprice = (TextView) findViewById(R.id.tv_totalprice);

        // The header shows the raw id, whichever of the two kinds it is.
        tv_orderid.setText(id);
        tv_orderstatus.setText(mOrderBean.orderstatusname);
        tv_projectname.setText(mOrderBean.projectname);
        // The converted total price is shown with 万 appended as its unit.
        tv_totalprice.setText(BaseBeanUtil.changeMoneyUnit(mOrderBean.totalprice) + "万");


    }

    //查询子订单详情
    private void initChid() {
        // The fragment receives only the "inquiryId" key, which is null when orderType was not
        // "OrderChild".
        Fragment mFragment = new OrderDetailFragment();
        Bundle mBundle = new Bundle();
        mBundle.putString("inquiryId", inquiryId);

        mFragment.setArguments(mBundle);

        // Runs only when savedInstanceState is null, so a recreated activity does not add a second
        // copy into fragment_container.
        getSupportFragmentManager().beginTransaction()
                .add(R.id.fragment_container, mFragment)
                .commit();

    }


    public void initOrderData() {
        Fragment mFragment = new OrderDetailFragment();
        Bundle mBundle = new Bundle();
        // The fragment receives only the "requirementId" key; this path runs only when orderType
        // is "Order".
        mBundle.putString("requirementId", requirementId);
        mFragment.setArguments(mBundle);

        getSupportFragmentManager().beginTransaction()
                .add(R.id.fragment_container, mFragment)
                .commit();
    }

}
