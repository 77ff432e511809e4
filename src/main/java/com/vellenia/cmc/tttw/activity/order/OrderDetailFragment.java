/*
 * Shows the goods of one order in a two-part list: a left column of spec labels and a right column
 * driven by OrderDetailAdpter, with pull-to-refresh paging. setupUI accepts the fragment only when
 * an inquiryId or requirementId argument is present, and only then does initView create the
 * OrderManager and wire the list. Loading waits until the tab is visible. Each fetch result is
 * merged by CommPageResult into mOrderGoodsList before initData rebuilds the labels and updates
 * the list.
 */
package com.vellenia.cmc.tttw.activity.order;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.vellenia.cmc.tttw.R;
import com.vellenia.cmc.tttw.activity.BaseFragment;
import com.vellenia.cmc.tttw.adapter.OrderDetailAdpter;
import com.vellenia.cmc.tttw.model.BaseResult;
import com.vellenia.cmc.tttw.model.GoodsBean;
import com.vellenia.cmc.tttw.model.order.OrderManager;
import com.vellenia.cmc.tttw.util.BaseUtils;
import com.vellenia.cmc.tttw.widget.bothview.BothListView;

import java.util.ArrayList;
import java.util.List;

public class OrderDetailFragment extends BaseFragment {
    private BothListView lv_order;
    private List<GoodsBean> mOrderGoodsList;
    private List<String> leftlList;
    private OrderDetailAdpter mOrderAdpter;

    private OrderManager orderManager;

    private String inquiryId;
    private String requirementId;

    @Override
    public int setResourceId() {
        return R.layout.fragment_order_detail;
    }

    @Override
    public void setupUI(View mView, LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setTitleVisibility(View.GONE);

        Bundle mBundle = getArguments();
        if(mBundle == null)
        {
            showToast("参数异常");
        }
        else {
            // Missing keys default to an empty string. Either id alone is enough, and the request
            // sends both.
            inquiryId = mBundle.getString("inquiryId", "");
            requirementId = mBundle.getString("requirementId","");
            if(BaseUtils.isEmpty(inquiryId) && BaseUtils.isEmpty(requirementId))
            {
                showToast("参数异常");
                return;
            }
            initView(mView);
        }
    }

    //实现延迟加载数据
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // orderManager is non-null only after initView, so without valid ids no load starts. The
        // mOrderGoodsList == null check keeps a loaded tab from fetching again.
        if (isVisibleToUser && isVisible() && mOrderGoodsList == null && orderManager != null) {
            showLoading();
            new getOrderGoodsTask().execute();
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Handles a tab that is visible at creation, before setUserVisibleHint could start the
        // load. Without ids initView never ran, so there is nothing to load.
        if (getUserVisibleHint() && mOrderGoodsList == null && orderManager != null) {
            showLoading();
            new getOrderGoodsTask().execute();
        }
        super.onActivityCreated(savedInstanceState);
    }

    private void initView(View view)
    {
        orderManager = new OrderManager();
        lv_order = (BothListView)view.findViewById(R.id.lv_order);
        lv_order.setRightView(R.layout.order_listview_header);
        lv_order.setLeftText("规格");
        lv_order.refreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Pull-down restarts at page 1 and pull-up moves to the next page; both run the
                // same task.
                pageNum = 1;
                new getOrderGoodsTask().execute();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                pageNum++;
                new getOrderGoodsTask().execute();
            }
        });
    }

    private void initData()
    {
        if(mOrderGoodsList != null && mOrderGoodsList.size() > 0) {
            // The labels are rebuilt before the adapter is touched, so both columns are passed
            // together with matching lengths.
            initLeftData();
            // Page 1 makes a new adapter over the returned list, and later pages notify the
            // existing one. Either way, setBothAdapter is called again with the labels, the
            // adapter and the current page.
            if(pageNum==1) {
                mOrderAdpter = new OrderDetailAdpter(getContext(), mOrderGoodsList);
            }else
            {
                mOrderAdpter.notifyDataSetChanged();
            }
            lv_order.setBothAdapter(leftlList, mOrderAdpter,pageNum);
        }

        // Pull-up is offered only while isShowMoreBtn is set; otherwise only pull-down refresh
        // remains.
        if (isShowMoreBtn) {
            lv_order.refreshView.setMode(PullToRefreshBase.Mode.BOTH);
        } else {
            lv_order.refreshView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        }
    }

    private void initLeftData() {
        if (leftlList == null) {
            leftlList = new ArrayList<>();
        }
        leftlList.clear();
        // Each label joins steel type and steel standard with no separator; for example, type "A"
        // and standard "1" give "A1". There is one label per goods row, in list order.
        for (GoodsBean goodsbean : mOrderGoodsList) {
            leftlList.add(goodsbean.requirementDetail.steelType+goodsbean.requirementDetail.steelStandard);
        }
    }

    private class getOrderGoodsTask extends AsyncTask<String, Void, BaseResult>
    {
        @Override
        protected BaseResult doInBackground(String... strings) {
            return orderManager.getOrderGoods(getContext(),pageNum,requirementId,inquiryId);
        }

        @Override
        protected void onPostExecute(BaseResult mode){
            // Stops the refresh indicator first, even when the fetch brought no data.
            lv_order.refreshView.onRefreshComplete();
            mOrderGoodsList = CommPageResult(mode,GoodsBean.class,mOrderGoodsList);
            initData();
        }
    }
}
