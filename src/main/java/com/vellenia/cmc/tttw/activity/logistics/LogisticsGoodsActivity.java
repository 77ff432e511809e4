/*
 * Shows the goods in one consignment. The serialized LogisticsBean from the intent supplies the
 * total weight and the consignment id, a background task fetches the goods list, and the result
 * fills a two-pane BothListView. The inherited pageNum counter is reset by pull-down and advanced
 * by pull-up, and initData reads it to choose between building a new adapter and refreshing the
 * current one. Each task result goes through the inherited CommPageResult together with the
 * current list, and its return value replaces mRequirementList.
 */
package com.vellenia.cmc.tttw.activity.logistics;

import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.ScrollView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.vellenia.cmc.tttw.R;
import com.vellenia.cmc.tttw.activity.BaseActivity;
import com.vellenia.cmc.tttw.adapter.ConsigmentAdapter;
import com.vellenia.cmc.tttw.model.BaseResult;
import com.vellenia.cmc.tttw.model.LogisticsBean;
import com.vellenia.cmc.tttw.model.SteelBean;
import com.vellenia.cmc.tttw.model.order.OrderManager;
import com.vellenia.cmc.tttw.util.MathUtil;
import com.vellenia.cmc.tttw.widget.bothview.BothListView;

import java.util.ArrayList;
import java.util.List;

public class LogisticsGoodsActivity extends BaseActivity {

    /**
     * Set only from the intent extras. Every later step reads its consignmentWeight and
     * consignmentId, so the view and the task start only once it is non-null.
     */
    private LogisticsBean logisticsBean;
    private String id;
    private String inquiryId;
    private String requirementId;
    private String consignmentStatus;
    private BothListView lv_goodsprogress;
    private ConsigmentAdapter mConsigmentAdapter;
    private List<String> leftlList;
    private String orderType;
    private List<SteelBean> mRequirementList;
    private OrderManager orderManager = new OrderManager();

    @Override
    public void setupUI(Bundle savedInstanceState) {
        setContentView(R.layout.activity_logistics_goods);
        setTitle(R.string.logistics_goods_detail);

        Bundle mBundle = getIntent().getExtras();
        if (mBundle == null) {
            showToast("参数异常");
        } else {
            // The bean must be stored under the key "logisticsBean" as a Serializable. A missing
            // key leaves it null and takes the toast branch, where no view is built and no request
            // is made.
            logisticsBean = (LogisticsBean) mBundle.getSerializable("logisticsBean");
            if (logisticsBean == null) {
                showToast("参数异常");
            } else {
                // initView must run before the task starts, because onPostExecute calls refresh
                // methods on lv_goodsprogress.
                initView();
                showLoading();
                new getGoodsByConsignmentIdTask().execute();
            }
        }
    }

    private void initView() {
        TextView tv_consignmentWeight = (TextView) findViewById(R.id.tv_consignmentWeight);
        tv_consignmentWeight.setText(MathUtil.mathFormat(logisticsBean.consignmentWeight, 3) + "吨");

        lv_goodsprogress = (BothListView) findViewById(R.id.lv_orderProcess);
        lv_goodsprogress.setRightView(R.layout.consignment_listview_header);
        lv_goodsprogress.refreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Pull-down restarts at the first page, which makes initData build a fresh
                // adapter.
                pageNum = 1;
                new getGoodsByConsignmentIdTask().execute();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Pull-up moves to the next page, for example from 1 to 2, so initData only
                // notifies the existing adapter.
                pageNum++;
                new getGoodsByConsignmentIdTask().execute();
            }
        });
    }

    private void initData() {
        // A null or empty result leaves the rows as they were, but the pull mode below is still
        // updated.
        if (mRequirementList != null && mRequirementList.size() > 0) {
            initLeftData();
            if (pageNum == 1) {
                mConsigmentAdapter = new ConsigmentAdapter(this, mRequirementList);
            } else {
                // The adapter keeps the list it was built with, so this redraw relies on that list
                // being the one that now holds the new rows.
                mConsigmentAdapter.notifyDataSetChanged();
            }

            // The left column labels come from leftlList, built just above from the same list, so
            // both panes get their rows in the same order.
            lv_goodsprogress.setBothAdapter(leftlList, mConsigmentAdapter, pageNum);
        }
        // isShowMoreBtn is inherited state. While it is false only pull-down stays enabled, which
        // stops further pull-up paging.
        if (isShowMoreBtn) {
            lv_goodsprogress.refreshView.setMode(PullToRefreshBase.Mode.BOTH);
        } else {
            lv_goodsprogress.refreshView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        }
    }

    private void initLeftData() {
        if (leftlList == null) {
            leftlList = new ArrayList<String>();
        }
        // The list is cleared before refilling, so the labels match mRequirementList one for one
        // instead of piling up across pages.
        leftlList.clear();

        for (SteelBean bean : mRequirementList) {
            // Each label joins type and standard with no separator, so type "A" and standard "B"
            // give "AB".
            leftlList.add(bean.steelType + bean.steelStandard);
        }

    }

    private class getGoodsByConsignmentIdTask extends AsyncTask<String, Void, BaseResult> {

        @Override
        protected BaseResult doInBackground(String... strings) {
            return orderManager.getGoodsByConsignmentId(LogisticsGoodsActivity.this, logisticsBean.consignmentId);
        }

        @Override
        protected void onPostExecute(BaseResult result) {
            // The refresh is ended first, whatever the result, so the pull indicator does not keep
            // spinning.
            lv_goodsprogress.refreshView.onRefreshComplete();
            mRequirementList = CommPageResult(result, SteelBean.class, mRequirementList);
            initData();
        }
    }
}
