/*
 * Pages transaction records into a pull-to-refresh list. It calls the same transactionSpecific
 * request as OrderChildPayActivity, but with an empty id. setupUI finds the list, reads the stored
 * userType preference, shows the loading state and starts loading page data. Pulling down resets
 * pageNum to 1 and pulling up advances it; each pull runs a new getTransactionSpecificTask.
 * CommPageResult merges the task's result into mList, and initData then binds the adapter and
 * chooses the allowed pull directions.
 */
package com.vellenia.cmc.tttw.activity.statements;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.vellenia.cmc.tttw.R;
import com.vellenia.cmc.tttw.activity.BaseFragment;
import com.vellenia.cmc.tttw.adapter.OrderPayAdapter;
import com.vellenia.cmc.tttw.model.BaseResult;
import com.vellenia.cmc.tttw.model.OrderPayBean;
import com.vellenia.cmc.tttw.model.reportforms.ReportFormsManager;
import com.vellenia.cmc.tttw.util.BaseUtils;

import java.util.List;

/**
 * Package: com.vellenia.cmc.tttw.activity.statements
 *
 * Description: 交易明细Fragment
 */
public class OrderPayFragment extends BaseFragment {

    private PullToRefreshListView lv_order_pay;
    private ReportFormsManager reportFormsManager = new ReportFormsManager();
    private List<OrderPayBean> mList;
    private OrderPayAdapter mOrderAdapter;
    private OrderPayBean orderPayBean;

    private String id;
    private String userType = "";

    /**
     * Builds the fragment with an arguments bundle that holds signType as an empty string.
     * setArguments is called here, before the fragment is attached, as the framework requires.
     */
    public static OrderPayFragment newInstance(String type) {
        OrderPayFragment newFragment = new OrderPayFragment();
        Bundle bundle = new Bundle();
        bundle.putString("signType", "");
        newFragment.setArguments(bundle);
        return newFragment;
    }

    @Override
    public int setResourceId() {
        return R.layout.fragment_order_pay;
    }

    @Override
    public void setupUI(View mView, LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // initView must come before the task starts, because onPostExecute calls onRefreshComplete
        // on lv_order_pay.
        initView(mView);

        userType = BaseUtils.getPreference(getContext(), "userType");

        showLoading();
        new getTransactionSpecificTask().execute();

    }


    private void initView(View mView) {

        lv_order_pay = (PullToRefreshListView) mView.findViewById(R.id.lv_order_pay);

        lv_order_pay.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // A pull-down reloads from page 1. A pull-up asks for the next page, so after page
                // 2 it requests page 3.
                pageNum = 1;
                new getTransactionSpecificTask().execute();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                pageNum++;
                new getTransactionSpecificTask().execute();
            }
        });
    }

    private void initData() {

        // An empty or null merged list leaves the current adapter untouched. Page 1 creates a
        // fresh adapter over mList, and later pages only notify the existing one.
        if (mList != null && mList.size() > 0) {
            if (pageNum == 1) {
                mOrderAdapter = new OrderPayAdapter(getActivity(), mList);
                lv_order_pay.setAdapter(mOrderAdapter);
            } else {
                mOrderAdapter.notifyDataSetChanged();
            }
        }

        // BOTH allows pull-up paging when more pages are flagged by the inherited isShowMoreBtn.
        // Otherwise only pull-down refresh stays available.
        if (isShowMoreBtn) {
            lv_order_pay.setMode(PullToRefreshBase.Mode.BOTH);
        } else {
            lv_order_pay.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        }
    }

    private class getTransactionSpecificTask extends AsyncTask<String, Void, BaseResult> {
        @Override
        protected BaseResult doInBackground(String... params) {
            // An empty string is passed where the sub-order screen passes its requirementId, with
            // the current pageNum.
            return reportFormsManager.transactionSpecific(getContext(), "", pageNum);
        }

        @Override
        protected void onPostExecute(BaseResult result) {
            // The refresh indicator is cleared before merging, so it stops even when the result
            // brings no rows.
            lv_order_pay.onRefreshComplete();
            mList = CommPageResult(result, OrderPayBean.class, mList);
            initData();
        }
    }
}
