/*
 * Lists order goods awaiting receipt in a BothListView, a two-sided view whose left side holds one
 * label per row and whose right side uses RequirementAdapter under a fixed header. The id argument
 * becomes requirementId or inquiryId according to orderType. Loading starts in setupUI and again
 * on each pull of the view's refreshView. getWaitOrderGoodsTask fetches a page, CommPageResult
 * returns the new mRequirementList, and initData rebuilds the left labels from the whole list,
 * then hands both sides plus pageNum to the view.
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
import com.vellenia.cmc.tttw.adapter.RequirementAdapter;
import com.vellenia.cmc.tttw.model.BaseResult;
import com.vellenia.cmc.tttw.model.SteelBean;
import com.vellenia.cmc.tttw.model.order.OrderManager;
import com.vellenia.cmc.tttw.widget.bothview.BothListView;
import com.vellenia.cmc.tttw.widget.bothview.BothListViewLeftAdapter;

import java.util.ArrayList;
import java.util.List;

/**************************
 *
 *  我的订单----待收货
 **/
public class WaitOrderGoodFragment extends BaseFragment{


    private OrderManager orderManager = new OrderManager();
    private List<String> leftlList;
    private List<SteelBean> mRequirementList;
    private BothListView lv_goodsprogress;
    private RequirementAdapter mRequirementAdapter;
    private BothListViewLeftAdapter leftdapter;
    private String requirementId;//订单id
    private String inquiryId;//子订单id
    private String id;
    private String orderType;
    
    /**
     * The keys "id" and "orderType" are the ones setupUI reads back.
     */
    public static WaitOrderGoodFragment newInstance(String id, String orderType) {
        //设置参数
        WaitOrderGoodFragment newFragment = new WaitOrderGoodFragment();

        Bundle bundle = new Bundle();

        bundle.putString("id", id);

        bundle.putString("orderType", orderType);

        newFragment.setArguments(bundle);
        return newFragment;
    }

    @Override
    public int setResourceId() {
        return R.layout.fragment_wait_order_good;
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
        showLoading();
        new getWaitOrderGoodsTask().execute();
    }

    @SuppressWarnings("unchecked")
	private void initView(View mView) {

        //商品进度表
        lv_goodsprogress = (BothListView) mView.findViewById(R.id.lv_goodsprogress);
        // The header layout is given to the right side before any data is bound.
        lv_goodsprogress.setRightView(R.layout.goods_bothlistview_header);
        // Pull events come from the view's public refreshView, a pull-to-refresh ScrollView rather
        // than a list. Pulling down resets to page 1, and pulling up moves one page on.
        lv_goodsprogress.refreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {

            @Override
            public void onPullDownToRefresh(
                    PullToRefreshBase<ScrollView> refreshView) {
                pageNum=1;
                new getWaitOrderGoodsTask().execute();
            }

            @Override
            public void onPullUpToRefresh(
                    PullToRefreshBase<ScrollView> refreshView) {
                pageNum += 1;
                new getWaitOrderGoodsTask().execute();

            }
        });
    }

    private void initData() {
        if (mRequirementList != null && mRequirementList.size() > 0) {
            // The left labels are rebuilt before binding so they match the rows one to one.
            initLeftData();
            if (pageNum == 1) {
                // The page 1 adapter is not set on the view here. setBothAdapter receives it on
                // every page, together with the labels and pageNum.
                mRequirementAdapter=new RequirementAdapter(getContext(), mRequirementList);
            } else {
                mRequirementAdapter.notifyDataSetChanged();
            }
            lv_goodsprogress.setBothAdapter(leftlList, mRequirementAdapter, pageNum);

        }

        // BOTH allows pulling up for the next page, while PULL_FROM_START allows only refresh, as
        // chosen by isShowMoreBtn from the base class.
        if (isShowMoreBtn) {
            lv_goodsprogress.refreshView.setMode(PullToRefreshBase.Mode.BOTH);
        } else {
            lv_goodsprogress.refreshView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        }

    }

    private void initLeftData() {
        // The label list is created once, then cleared and refilled from the whole row list each
        // time, so its size always equals the size of mRequirementList.
        if (leftlList == null) {
            leftlList = new ArrayList<String>();
        }
        leftlList.clear();
        for (SteelBean bean : mRequirementList) {
            // Each label joins type and standard with no separator; for example, type "HRB400" and
            // standard "12" give "HRB40012".
            leftlList.add(bean.steelType+bean.steelStandard);
        }
    }

    private class getWaitOrderGoodsTask extends AsyncTask<String, Void, BaseResult> {

        @Override
        protected BaseResult doInBackground(String... arg0) {
            // Runs on a worker thread. Here pageNum comes before the two ids, unlike the other
            // order calls in these fragments.
            return orderManager.getWaitOrderGoods(getContext(),pageNum,requirementId,inquiryId);
        }

        @SuppressWarnings("unchecked")
        @Override
        protected void onPostExecute(BaseResult mode) {
            // Ends the refresh animation first, so it stops even when the page comes back empty.
            lv_goodsprogress.refreshView.onRefreshComplete();
            mRequirementList = CommPageResult(mode, SteelBean.class,mRequirementList);
            initData();
        }
    }

}
