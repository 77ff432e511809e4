/*
 * Shows one paged, pull-to-refresh list of orders, filtered by a status and a requirement id, as
 * one tab of OrderChildActivity. setupUI binds the list and reads the arguments. The first load
 * waits until the tab is visible; later loads come from pull gestures. Every fetch runs
 * getOrderChidTask, whose result CommPageResult merges into mOrderList before initData updates the
 * adapter and the pull modes.
 */
package com.vellenia.cmc.tttw.activity.order;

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
import com.vellenia.cmc.tttw.adapter.OrderChildAdpter;
import com.vellenia.cmc.tttw.model.BaseResult;
import com.vellenia.cmc.tttw.model.OrderBean;
import com.vellenia.cmc.tttw.model.order.OrderManager;
import com.vellenia.cmc.tttw.util.BaseUtils;
import com.vellenia.cmc.tttw.util.ContentUtil;

import java.util.List;

public class OrderChildFragment extends BaseFragment {

    private List<OrderBean> mOrderList;
    private PullToRefreshListView lv_order;
    private OrderChildAdpter mOrderChildAdpter;
    private String orderStatus;
    private String requirementId;
    private String userType = "";
    private String roles = "";

    private OrderManager orderManager=new OrderManager();

    /**
     * Both values are stored under the keys that setupUI reads back. An empty orderStatus is what
     * the all-orders tab passes.
     */
    public static OrderChildFragment newInstance(String orderStatus,String requirementId) {
        OrderChildFragment newFragment = new OrderChildFragment();
        Bundle bundle = new Bundle();
        bundle.putString("orderStatus",orderStatus);
        bundle.putString("id",requirementId);
        newFragment.setArguments(bundle);
        return newFragment;
    }

    @Override
    public int setResourceId() {
        return R.layout.fragment_order;
    }
    @Override
    public void setupUI(View mView, LayoutInflater inflater,ViewGroup container, Bundle savedInstanceState) {
        setTitleVisibility(View.GONE);

        initView(mView);

        userType = BaseUtils.getPreference(getContext(), "userType");
        roles = BaseUtils.getPreference(getContext(), "roleId");
        Bundle mBundle = getArguments();
        orderStatus = mBundle != null ? mBundle.getString("orderStatus") : "";
        requirementId = mBundle != null ? mBundle.getString("id") : "";
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Lazy load: a fetch starts only when this tab becomes visible after its view exists and
        // nothing is loaded yet. Switching back to a loaded tab therefore makes no request.
        if (isVisibleToUser && isVisible() && mOrderList == null) {
            showLoading();
            new getOrderChidTask().execute();
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Covers a tab that is already visible when created. setUserVisibleHint can run before the
        // view exists, and in that case it skips the load.
        if (getUserVisibleHint() && mOrderList == null) {
            showLoading();
            new getOrderChidTask().execute();
        }
        super.onActivityCreated(savedInstanceState);
    }

    private void initView(View mView)
    {
        lv_order = (PullToRefreshListView)mView.findViewById(R.id.lv_order);
        lv_order.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down restarts from page 1 and pull-up asks for the next page. Unlike the
                // first load, neither calls showLoading.
                pageNum = 1;
                new getOrderChidTask().execute();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                pageNum++;
                new getOrderChidTask().execute();
            }
        });
    }

    private void  initData()
    {
        if (mOrderList != null && mOrderList.size()>0){
            // Page 1 gets a fresh adapter over the returned list. Later pages only notify the
            // existing adapter, so they rely on an adapter created by an earlier page-1 load.
            if(pageNum==1){
                mOrderChildAdpter = new OrderChildAdpter(getActivity().getApplicationContext(),mOrderList);
                lv_order.setAdapter(mOrderChildAdpter);
            } else {
                mOrderChildAdpter.notifyDataSetChanged();
            }
        }

        // Pull-up is enabled only while isShowMoreBtn is set. Otherwise the list can be pulled
        // down but not up.
        if (isShowMoreBtn) {
            lv_order.setMode(PullToRefreshBase.Mode.BOTH);
        } else {
            lv_order.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        }
    }

    private class getOrderChidTask extends AsyncTask<String, Void, BaseResult>
    {
        @Override
        protected BaseResult doInBackground(String... strings) {
            return orderManager.getOrderChildList(getContext(),orderStatus,requirementId,pageNum,ContentUtil.PageSize);
        }

        @Override
        protected void onPostExecute(BaseResult mode){
            // Ends the refresh animation before the result is processed, whether or not the fetch
            // returned data.
            lv_order.onRefreshComplete();
            mOrderList = CommPageResult(mode,OrderBean.class,mOrderList);
            initData();
        }
    }

}
