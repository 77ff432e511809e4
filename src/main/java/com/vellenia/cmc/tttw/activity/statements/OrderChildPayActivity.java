/*
 * Shows a paged, pull-to-refresh list of sub-orders for the requirementId passed in the launching
 * intent's extras. setupUI checks that extra, closes the screen if it is absent, and then starts
 * the first background load. Pulling down resets the inherited pageNum to 1 and pulling up
 * advances it; each pull fires a new getSubOrderTask. The task fetches the page off the main
 * thread. On completion it merges the page into mList through CommPageResult, and initData then
 * binds the list and sets which pull directions are allowed.
 */
package com.vellenia.cmc.tttw.activity.statements;

import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.vellenia.cmc.tttw.R;
import com.vellenia.cmc.tttw.activity.BaseActivity;
import com.vellenia.cmc.tttw.adapter.OrderChildPayAdapter;
import com.vellenia.cmc.tttw.model.BaseResult;
import com.vellenia.cmc.tttw.model.OrderPayBean;
import com.vellenia.cmc.tttw.model.reportforms.ReportFormsManager;

import java.util.List;

/**
 * Package: com.vellenia.cmc.tttw.activity.statements
 *
 * Description: 子订单列表
 */
public class OrderChildPayActivity extends BaseActivity {

    private PullToRefreshListView lv_orderchild_pay;
    private ReportFormsManager reportFormsManager = new ReportFormsManager();
    private List<OrderPayBean> mList = null;
    private OrderChildPayAdapter mOrderAdapter;
    private String requirementId;

    @Override
    public void setupUI(Bundle savedInstanceState) {
        setContentView(R.layout.activity_order_child_pay);
        setTitle("子订单");

        Bundle mBundle = getIntent().getExtras();
        // A missing extras bundle or a missing requirementId ends the activity before initView, so
        // no request is ever sent without an id.
        if (mBundle == null) {
            showToast("参数异常");
            finish();
            return;
        }

        requirementId = mBundle.getString("requirementId");
        if (requirementId == null) {
            showToast("参数异常");
            finish();
            return;
        }

        initView();

        // The loading state is shown only for the first load. Later refreshes rely on the list's
        // own pull indicator.
        showLoading();
        new getSubOrderTask().execute();
    }

    private void initView() {
        lv_orderchild_pay = (PullToRefreshListView) findViewById(R.id.lv_orderchild_pay);

        lv_orderchild_pay.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down restarts paging from page 1. Pull-up asks for the next page; for
                // example, after pages 1 and 2 it requests page 3.
                pageNum = 1;
                new getSubOrderTask().execute();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                pageNum++;
                new getSubOrderTask().execute();
            }
        });
    }

    private void initData() {
        // Nothing is rebound while the merged list is null or empty. On page 1 a new adapter is
        // created over mList, and later pages only notify the adapter built then.
        if (mList != null && mList.size() > 0) {
            if (pageNum == 1) {
                mOrderAdapter = new OrderChildPayAdapter(this, mList);
                lv_orderchild_pay.setAdapter(mOrderAdapter);
            } else {
                mOrderAdapter.notifyDataSetChanged();
            }
        }
        // isShowMoreBtn is not set in this class. It decides whether pull-up for more pages is
        // offered (BOTH) or only pull-down refresh (PULL_FROM_START).
        if (isShowMoreBtn) {
            lv_orderchild_pay.setMode(PullToRefreshBase.Mode.BOTH);
        } else {
            lv_orderchild_pay.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        }
    }

    private class getSubOrderTask extends AsyncTask<String, Void, BaseResult> {

        @Override
        protected BaseResult doInBackground(String... params) {
            // pageNum is read when the task runs, so it holds the value the listener set just
            // before execute.
            return reportFormsManager.transactionSpecific(OrderChildPayActivity.this, requirementId, pageNum);
        }

        @Override
        protected void onPostExecute(BaseResult result) {
            // Stops the refresh indicator first, whatever the result. mList is then replaced by
            // the merged result before initData rebinds.
            lv_orderchild_pay.onRefreshComplete();
            mList = CommPageResult(result, OrderPayBean.class, mList);
            initData();
        }
    }

}
