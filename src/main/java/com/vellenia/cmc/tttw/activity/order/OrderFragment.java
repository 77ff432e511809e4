/*
 * Shows a paged list of orders filtered by a status string passed in through the fragment
 * arguments. Loading starts only when the fragment is visible to the user and has no list yet,
 * whichever of setUserVisibleHint or onActivityCreated sees that state first, and loads again on
 * each pull gesture. Every load runs getOrderTask, whose background call uses the inherited
 * pageNum. Its result goes with the current mOrderList through CommPageResult, whose return
 * replaces mOrderList before initData rebinds the list and picks the pull modes.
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
import com.vellenia.cmc.tttw.adapter.OrderAdpter;
import com.vellenia.cmc.tttw.model.BaseResult;
import com.vellenia.cmc.tttw.model.OrderBean;
import com.vellenia.cmc.tttw.model.order.OrderManager;

import java.util.List;

/***************************
 *
 *  我的订单----fragment
 **/

public class OrderFragment extends BaseFragment{

    private PullToRefreshListView lv_order;
    private OrderManager orderManager;
    private OrderAdpter mOrderAdpter;
    private List<OrderBean> mOrderList;
    private String orderStatus;//订单状态

    /**
     * The status is stored under the key "orderStatus", the same key setupUI reads back.
     */
    public static OrderFragment newInstance(String orderStatus) {
        //设置参数
        OrderFragment newFragment = new OrderFragment();

        Bundle bundle = new Bundle();

        bundle.putString("orderStatus", orderStatus);

        newFragment.setArguments(bundle);
        return newFragment;
    }

    @Override
    public int setResourceId() {
        return R.layout.fragment_order;
    }

    @Override
    public void setupUI(View mView, LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setTitleVisibility(View.GONE);

        Bundle mBundle = getArguments();
        // Without arguments the status falls back to an empty string rather than null.
        orderStatus = mBundle != null ? mBundle.getString("orderStatus") : "";

        initView(mView);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // isVisible() keeps the load from firing before the view exists, and the null check means
        // only the first visible showing loads. onActivityCreated covers a fragment that is
        // already visible when it is created.
        if (isVisibleToUser && isVisible() &&  mOrderList == null) {
            showLoading();
            new getOrderTask().execute();
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        if (getUserVisibleHint() && mOrderList == null) {
            showLoading();
            new getOrderTask().execute();
        }

        super.onActivityCreated(savedInstanceState);
    }

    @SuppressWarnings("unchecked")
	private void initView(View mView) {
        orderManager=new OrderManager();
        lv_order = (PullToRefreshListView) mView.findViewById(R.id.lv_order);
        lv_order.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                // Pulling down restarts from page 1, and each pull up advances one page, so two
                // pulls up after a refresh request pages 2 then 3.
                pageNum=1;
                new getOrderTask().execute();
            }

            @Override
            public void onPullUpToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                pageNum += 1;
                new getOrderTask().execute();

            }
        });
    }

    private void initData() {
        // A null or empty result leaves the adapter alone. Only page 1 builds and sets a new
        // adapter; later pages just notify the one built for page 1, which must therefore already
        // exist.
        if (mOrderList != null && mOrderList.size() > 0 ) {
            if (pageNum==1) {
                mOrderAdpter = new OrderAdpter(getActivity().getApplicationContext(), mOrderList);
                lv_order.setAdapter(mOrderAdpter);
            }else{
                mOrderAdpter.notifyDataSetChanged();
            }

        }
        // isShowMoreBtn comes from the base class. BOTH enables pull-up paging, while
        // PULL_FROM_START allows only pull-down refresh.
        if (isShowMoreBtn) {
            lv_order.setMode(PullToRefreshBase.Mode.BOTH);
        } else {
            lv_order.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        }
    }

    private class getOrderTask extends AsyncTask<String, Void, BaseResult> {

        @Override
        protected BaseResult doInBackground(String... arg0) {
            // Runs off the UI thread and reads the shared pageNum and orderStatus fields.
            return orderManager.getOrderList(getContext(),orderStatus,pageNum);
        }

        @SuppressWarnings("unchecked")
        @Override
        protected void onPostExecute(BaseResult mode) {
                // Runs on the UI thread. The refresh indicator is cleared first so it stops even
                // when the result is empty.
                lv_order.onRefreshComplete();

                mOrderList = CommPageResult(mode,OrderBean.class,mOrderList);

                initData();


        }
    }
}
