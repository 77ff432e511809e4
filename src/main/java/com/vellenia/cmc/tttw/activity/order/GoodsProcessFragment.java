/*
 * Shows an order's goods progress as four circular indicators: percentages for not yet arrived, in
 * transit and arrived, plus a count of unqualified batches. Below them a child container shows one
 * of four child fragments. setupUI maps the id to requirementId or inquiryId, sets the indicators
 * to zero, creates the four children and shows the first one, then loads the figures in the
 * background. Tapping an indicator enlarges it, shrinks the others and calls switchContent.
 * switchContent hides the current child and adds or shows the chosen one, so each child is created
 * once and keeps its state across switches.
 */
package com.vellenia.cmc.tttw.activity.order;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.vellenia.cmc.tttw.R;
import com.vellenia.cmc.tttw.activity.BaseFragment;
import com.vellenia.cmc.tttw.model.BaseResult;
import com.vellenia.cmc.tttw.model.GoodsPercentBean;
import com.vellenia.cmc.tttw.model.order.OrderManager;
import com.vellenia.cmc.tttw.util.BaseUtils;
import com.vellenia.cmc.tttw.widget.CircleProgressBar;

import java.util.ArrayList;

/**
 * 订单货物进度
 * 未到货
 * 发运在途
 * 已到货
 * 不合格
 */

public class GoodsProcessFragment extends BaseFragment {
    private OrderManager orderManager = new OrderManager();
    private String id;
    private String orderType;//订单类型
    private String requirementId;//订单
    private String inquiryId; //询价

    /**
     * Stays null until the task returns; initPercentData does nothing while it is null.
     */
    private GoodsPercentBean mGoodsPercentBean;//各个进度所占比例的实体类

    private CircleProgressBar pgbar_wait;                   //未到货百分比的对象
    private CircleProgressBar pgbar_ing;                    //在途百分比的对象
    private CircleProgressBar pgbar_complete;               //已到货百分比的对象
    private CircleProgressBar pgbar_fail;                   //不合格批次数的对象

    /**
     * Index order is fixed (0 not arrived, 1 in transit, 2 arrived, 3 quality), and the click
     * handler depends on these exact indices.
     */
    private ArrayList<Fragment> fragmentList; //进度碎片对象
    /**
     * Null until the first switchContent call. switchContent uses this to choose between a plain
     * first add and a hide-then-add-or-show step.
     */
    private Fragment mcurrentContent; //当前碎片对象

    /**
     * One shared instance each: 80dp for the selected indicator and 60dp for the rest. All views
     * that are not selected point to the same smallLaParams object.
     */
    private ViewGroup.LayoutParams bigLaParams;
    private ViewGroup.LayoutParams smallLaParams;

    public static GoodsProcessFragment newInstance(String id, String orderType) {
        GoodsProcessFragment newFragment = new GoodsProcessFragment();
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        bundle.putString("orderType", orderType);
        newFragment.setArguments(bundle);
        return newFragment;
    }


    @Override
    public int setResourceId() {
        return R.layout.fragment_goods_process;
    }

    @Override
    public void setupUI(View mView, LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //获取附加信息
        Bundle mBundle = getArguments();
        // With no arguments both fields become empty strings, so neither id is set and the request
        // goes out with both null.
        orderType = mBundle != null ? mBundle.getString("orderType") : "";
        id = mBundle != null ? mBundle.getString("id") : "";

        // Only "Order" and "OrderChild" set an id; any other type leaves both ids null.
        if (orderType.equals("Order")) {
            requirementId = id;
        } else if (orderType.equals("OrderChild")) {
            inquiryId = id;
        }

        setTitleVisibility(View.GONE);
        initView(mView);

        new getOrderGoodsPercentTask().execute();
    }


    /**
     * 初始化布局
     */
    private void initView(View mView) {
        //设置切换控件的比例切换所需要的参数
        bigLaParams = new LinearLayout.LayoutParams(BaseUtils.dp2px(getContext(), 80), BaseUtils.dp2px(getContext(), 80));
        smallLaParams = new LinearLayout.LayoutParams(BaseUtils.dp2px(getContext(), 60), BaseUtils.dp2px(getContext(), 60));

        pgbar_wait = (CircleProgressBar) mView.findViewById(R.id.pgbar_wait);
        // Each indicator gets its own colour resource, passed for both colour slots.
        pgbar_wait.setAttribute(R.color.circle_progress_bar_wait, R.color.circle_progress_bar_wait);
        pgbar_wait.setOnClickListener(pgbarOnClickListener);

        pgbar_ing = (CircleProgressBar) mView.findViewById(R.id.pgbar_ing);
        pgbar_ing.setAttribute(R.color.circle_progress_bar_ing, R.color.circle_progress_bar_ing);
        pgbar_ing.setOnClickListener(pgbarOnClickListener);

        pgbar_complete = (CircleProgressBar) mView.findViewById(R.id.pgbar_complete);
        pgbar_complete.setAttribute(R.color.circle_progress_bar_complete, R.color.circle_progress_bar_complete);
        pgbar_complete.setOnClickListener(pgbarOnClickListener);

        pgbar_fail = (CircleProgressBar) mView.findViewById(R.id.pgbar_fail);
        pgbar_fail.setAttribute(R.color.circle_progress_bar_fail, R.color.circle_progress_bar_fail);
        pgbar_fail.setOnClickListener(pgbarOnClickListener);

        // Placeholder zeros are shown until data arrives. The failed-batch indicator uses the unit
        // 批 instead of %, because it shows a count rather than a share.
        pgbar_wait.setData("0", "%", 0.0);
        pgbar_ing.setData("0", "%", 0.0);
        pgbar_complete.setData("0", "%", 0.0);
        pgbar_fail.setData("0", "批", 0.0);

        //添加子进度碎片
        fragmentList = new ArrayList<>();

        Fragment waitOrderGoodFragment = WaitOrderGoodFragment.newInstance(id, orderType);
        // The in-transit and arrived tabs are the same fragment class, told apart only by the
        // status code they are given.
        Fragment ingGoodFragment = ConsignmentGoodsFragment.newInstance(id, "YSZ", orderType);
        Fragment arriveGoodFragment = ConsignmentGoodsFragment.newInstance(id, "YJH", orderType);
        Fragment qualityGoodFragment = QualityGoodFragment.newInstance(id, orderType);

        fragmentList.add(waitOrderGoodFragment);
        fragmentList.add(ingGoodFragment);
        fragmentList.add(arriveGoodFragment);
        fragmentList.add(qualityGoodFragment);

        // mcurrentContent is still null here, so this takes the first-add path in switchContent
        // and the not-arrived list shows at once.
        switchContent(fragmentList.get(0));

    }

    /**
     * 设置未到货、在途、已到货的百分比和不合格批次数
     */
    private void initPercentData() {
        if (mGoodsPercentBean != null) {
            // The bean's fraction is scaled to a percentage and then limited to two decimals, e.g.
            // a stored 0.25 becomes 25.0.
            double noArriveGoodsPercent = BaseUtils.getPointNumber(mGoodsPercentBean.noArriveGoodsPercent * 100.0, 2);//支持小数点后2位
            double ingGoodsPercent = BaseUtils.getPointNumber(mGoodsPercentBean.ingGoodsPercent * 100.0, 2);
            double arriveGoodsPercent = BaseUtils.getPointNumber(mGoodsPercentBean.arriveGoodsPercent * 100.0, 2);
            int unqualifiedNum = mGoodsPercentBean.unqualifiedNum;

            // The text comes from concatenating a double, so a value of 25.0 reads "25.0", not
            // "25".
            pgbar_wait.setData("" + noArriveGoodsPercent, "%", noArriveGoodsPercent);
            pgbar_ing.setData("" + ingGoodsPercent, "%", ingGoodsPercent);
            pgbar_complete.setData("" + arriveGoodsPercent, "%", arriveGoodsPercent);
            // The int count is widened to double to serve as the progress value.
            pgbar_fail.setData("" + unqualifiedNum, "批", unqualifiedNum);

            // Once data arrives, the not-arrived indicator is the one enlarged.
            selectPGbarItem(pgbar_wait);
        }
    }

    /**
     * 控件点击事件
     */
    View.OnClickListener pgbarOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.pgbar_wait:
                    selectPGbarItem(pgbar_wait);
                    switchContent(fragmentList.get(0));
                    break;
                case R.id.pgbar_ing:
                    selectPGbarItem(pgbar_ing);
                    switchContent(fragmentList.get(1));
                    break;
                case R.id.pgbar_complete:
                    selectPGbarItem(pgbar_complete);
                    switchContent(fragmentList.get(2));
                    break;
                case R.id.pgbar_fail:
                    selectPGbarItem(pgbar_fail);
                    switchContent(fragmentList.get(3));
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 放大选中的进度控件，其余缩小
     *
     * @param selectPG 当前选中的进度控件
     */
    private void selectPGbarItem(CircleProgressBar selectPG) {
        // All four are shrunk first and then the chosen one is enlarged, so exactly one is large
        // after each call.
        pgbar_wait.setLayoutParams(smallLaParams);
        pgbar_complete.setLayoutParams(smallLaParams);
        pgbar_ing.setLayoutParams(smallLaParams);
        pgbar_fail.setLayoutParams(smallLaParams);

        selectPG.setLayoutParams(bigLaParams);

    }

    //切换子布局
    public void switchContent(Fragment to) {

        // Choosing the child that is already showing does nothing here.
        if (mcurrentContent != null && mcurrentContent != to) {
            // isAdded stops the same fragment from being added twice. Children that were already
            // added are hidden and shown, never removed, so their loaded pages stay.
            if (!to.isAdded()) { // 先判断是否被add过
                getChildFragmentManager().beginTransaction().hide(mcurrentContent).add(R.id.fragment_child_container, to).commit(); // 隐藏当前的fragment，add下一个
            } else {
                getChildFragmentManager().beginTransaction().hide(mcurrentContent).show(to).commit(); // 隐藏当前的fragment，显示下一个
            }
        }
        // True only on the first call, when there is nothing to hide.
        if (mcurrentContent == null) {
            getChildFragmentManager().beginTransaction().add(R.id.fragment_child_container, to).commit(); // 首次添加fragment
        }

        // Updated on every call, including when the same child is chosen again.
        mcurrentContent = to;
    }


    //请求数据
    private class getOrderGoodsPercentTask extends AsyncTask<String, Void, BaseResult> {
        @Override
        protected BaseResult doInBackground(String... params) {
            // Both ids are sent; for a known orderType exactly one of them is non-null.
            return orderManager.getOrderGoodsPercent(getContext(), requirementId, inquiryId);
        }

        @Override
        protected void onPostExecute(BaseResult mode) {
            // When CommResult yields null, initPercentData leaves the zero placeholders in place.
            mGoodsPercentBean = CommResult(mode, GoodsPercentBean.class);
            initPercentData();
        }
    }
}
