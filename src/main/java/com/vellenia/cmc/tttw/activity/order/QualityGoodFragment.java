/*
 * Lists the goods of an order that failed quality acceptance, page by page with pull-to-refresh.
 * The id argument is routed to either requirementId or inquiryId depending on orderType, and both
 * fields go to the server call, with one of them left null. The first page loads as soon as
 * setupUI runs, and later loads come from pull gestures. Each load runs
 * getUnAcceptabilityGoodsTask, whose result replaces mConsignmentList via CommPageResult before
 * initData rebinds the list.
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
import com.vellenia.cmc.tttw.adapter.UnAcceptabilityGoodsAdapter;
import com.vellenia.cmc.tttw.model.BaseResult;
import com.vellenia.cmc.tttw.model.order.OrderManager;
import com.vellenia.cmc.tttw.model.quality.ConsignmentBean;

import java.util.List;

/***************************
 *
 *  我的订单----不合格商品
 **/
public class QualityGoodFragment extends BaseFragment {

    private OrderManager orderManager = new OrderManager();
    private UnAcceptabilityGoodsAdapter mUnAcceptabilityGoodsAdapter;
    private List<ConsignmentBean> mConsignmentList;
    private PullToRefreshListView lv_goodsprogress;
    private String requirementId;//订单id
    private String inquiryId;//子订单id
    private String id;
    private String orderType;
    /**
     * The keys "id" and "orderType" are the ones setupUI reads back.
     */
    public static QualityGoodFragment newInstance(String id, String orderType) {
        //设置参数
        QualityGoodFragment newFragment = new QualityGoodFragment();

        Bundle bundle = new Bundle();

        bundle.putString("id", id);

        bundle.putString("orderType", orderType);

        newFragment.setArguments(bundle);
        return newFragment;
    }

    @Override
    public int setResourceId() {
        return R.layout.fragment_quality_good;
    }

    @Override
    public void setupUI(View mView, LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle mBundle = getArguments();
        id = mBundle!=null?mBundle.getString("id"):"";
        orderType = mBundle!=null?mBundle.getString("orderType"):"";
        // With "Order" the id is a requirement id, and with "OrderChild" it is an inquiry id. Any
        // other type leaves both fields null.
        if (orderType.equals("Order")){
            requirementId=id;
        }else if (orderType.equals("OrderChild")){
            inquiryId=id;
        }
        setTitleVisibility(View.GONE);
        initView(mView);
        // Fetching starts here on every view setup, not when the fragment becomes visible.
        showLoading();
        new getUnAcceptabilityGoodsTask().execute();

    }



    @SuppressWarnings("unchecked")
	private void initView(View mView) {

        //商品进度表
        lv_goodsprogress = (PullToRefreshListView) mView.findViewById(R.id.lv_goodsprogress);
        lv_goodsprogress.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pulling down restarts at page 1, and pulling up asks for pageNum plus one.
                pageNum=1;
                new getUnAcceptabilityGoodsTask().execute();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                pageNum += 1;
                new getUnAcceptabilityGoodsTask().execute();

            }
        });

    }

    private void initData() {

        // Nothing is rebound for a null or empty result. Page 1 creates and sets the adapter, and
        // later pages only notify it.
        if (mConsignmentList != null && mConsignmentList.size() > 0 ) {
            if (pageNum==1) {
                mUnAcceptabilityGoodsAdapter = new UnAcceptabilityGoodsAdapter(getContext(),mConsignmentList);
                lv_goodsprogress.setAdapter(mUnAcceptabilityGoodsAdapter);
            }else{
                mUnAcceptabilityGoodsAdapter.notifyDataSetChanged();
            }
        }
        // BOTH allows pulling up for the next page, while PULL_FROM_START allows only refresh, as
        // chosen by isShowMoreBtn from the base class.
        if (isShowMoreBtn) {
            lv_goodsprogress.setMode(PullToRefreshBase.Mode.BOTH);
        } else {
            lv_goodsprogress.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        }


    }

    private class getUnAcceptabilityGoodsTask extends AsyncTask<String, Void, BaseResult> {

        @Override
        protected BaseResult doInBackground(String... arg0) {
            // Runs on a worker thread with the current pageNum, passing requirementId and
            // inquiryId as they were set in setupUI.
            return orderManager.getunAcceptabilityGoods(getContext(),requirementId,inquiryId,pageNum);
        }

        @SuppressWarnings("unchecked")
        @Override
        protected void onPostExecute(BaseResult mode) {
            // Ends the refresh animation before the result is handled, so it stops even for an
            // empty page.
            lv_goodsprogress.onRefreshComplete();
            mConsignmentList = CommPageResult(mode, ConsignmentBean.class,mConsignmentList);
            initData();
        }
    }


}
