/*
 * Shows one page-by-page list of goods batches for an order or a child order, filtered by the
 * consignment status given in the fragment arguments. setupUI reads the arguments and maps the id
 * to requirementId or inquiryId according to orderType, then starts the first load. Pulling down
 * resets pageNum to 1 and pulling up increments it; both run getConsignmentGoodsTask again. Each
 * result is folded into mRequirementList by CommPageResult, and initData then rebuilds the left
 * name column, updates the adapter and sets the pull mode from isShowMoreBtn.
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
import com.vellenia.cmc.tttw.adapter.ConsigmentAdapter;
import com.vellenia.cmc.tttw.model.BaseResult;
import com.vellenia.cmc.tttw.model.SteelBean;
import com.vellenia.cmc.tttw.model.order.OrderManager;
import com.vellenia.cmc.tttw.widget.bothview.BothListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单货物进度详情
 * 发运在途  已到货
 */
public class ConsignmentGoodsFragment extends BaseFragment {
    /**
     * Does the network request in doInBackground; the fragment keeps no other connection state.
     */
    private OrderManager orderManager = new OrderManager();

    private String requirementId;//订单id
    private String inquiryId;//询价id
    /**
     * Copied into exactly one of requirementId or inquiryId below. The other stays null, and both
     * are always sent with the request.
     */
    private String id;//订单或询价id
    /**
     * GoodsProcessFragment passes "YSZ" for its in-transit tab and "YJH" for its arrived tab.
     */
    private String consignmentStatus;//此批货物将展示的状态类型
    private String orderType;//订单类型（Order，OrderChild）

    private BothListView lv_goodsprogress;
    private ConsigmentAdapter mConsigmentAdapter;//发运在途和已到货批次货物列表适配器

    /**
     * Holds one display name per entry of mRequirementList, in the same order, for the left column
     * of the list.
     */
    private List<String> leftlList;
    private List<SteelBean> mRequirementList;


    /**
     * Values go into the argument Bundle so setupUI can read them back, including after the system
     * recreates the fragment.
     */
    public static ConsignmentGoodsFragment newInstance(String id, String consignmentStatus, String orderType) {
        ConsignmentGoodsFragment newFragment = new ConsignmentGoodsFragment();
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        bundle.putString("consignmentStatus", consignmentStatus);
        bundle.putString("orderType", orderType);
        newFragment.setArguments(bundle);
        return newFragment;
    }


    @Override
    public int setResourceId() {
        return R.layout.fragment_consignment_goods;
    }

    @Override
    public void setupUI(View mView, LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //获取附加信息
        Bundle mBundle = getArguments();
        // With no arguments at all, each of the three fields becomes an empty string, so neither
        // branch below matches and both ids stay null.
        id = mBundle != null ? mBundle.getString("id") : "";
        consignmentStatus = mBundle != null ? mBundle.getString("consignmentStatus") : "";
        orderType = mBundle != null ? mBundle.getString("orderType") : "";

        // Only "Order" and "OrderChild" are mapped; any other type sends the request with both ids
        // null.
        if (orderType.equals("Order")) {
            requirementId = id;
        } else if (orderType.equals("OrderChild")) {
            inquiryId = id;
        }

        setTitleVisibility(View.GONE);

        initView(mView);

        //网络请求获取数据
        showLoading();
        new getConsignmentGoodsTask().execute();
    }

    private void initView(View mView) {
        lv_goodsprogress = (BothListView) mView.findViewById(R.id.lv_goodsprogress);
        lv_goodsprogress.setRightView(R.layout.consignment_listview_header);

        //上拉下拉刷新监听,实现分页
        lv_goodsprogress.refreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Going back to page 1 makes initData build a fresh adapter instead of notifying
                // the old one.
                pageNum = 1;
                new getConsignmentGoodsTask().execute();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // pageNum is raised before the task runs, so doInBackground requests the next
                // page.
                pageNum++;
                new getConsignmentGoodsTask().execute();
            }
        });
    }

    private void initData() {
        //货物类型展示数据
        if (mRequirementList != null && mRequirementList.size() > 0) {
            //组合左侧货物名称列表
            initLeftData();

            //货物进度详情展示数据
            if (pageNum == 1) {
                // Page 1 builds the adapter over the current list. Later pages reuse this adapter
                // and only notify it.
                mConsigmentAdapter = new ConsigmentAdapter(getContext(), mRequirementList);
            } else {
                mConsigmentAdapter.notifyDataSetChanged();
            }
            // pageNum goes to BothListView along with the left names and the adapter.
            lv_goodsprogress.setBothAdapter(leftlList, mConsigmentAdapter, pageNum);
        }

        //判断是否可上拉更多，不能时禁止上拉
        if (isShowMoreBtn) {
            // BOTH turns on pull-up, so the next page can be loaded; PULL_FROM_START allows only
            // refresh.
            lv_goodsprogress.refreshView.setMode(PullToRefreshBase.Mode.BOTH);
        } else {
            lv_goodsprogress.refreshView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        }
    }

    //组合左侧货物名称列表
    private void initLeftData() {
        if (leftlList == null) {
            leftlList = new ArrayList<>();
        }
        // Rebuilt from scratch each time so it matches the whole merged mRequirementList rather
        // than growing by duplicates.
        leftlList.clear();

        //货物名 = 类型 + 规格
        for (SteelBean bean : mRequirementList) {
            // Type and standard are joined with no separator, e.g. type "A" with standard "B"
            // shows as "AB".
            leftlList.add(bean.steelType + bean.steelStandard);
        }
    }


    //获取批次货物信息  订单或询价的
    private class getConsignmentGoodsTask extends AsyncTask<String, Void, BaseResult> {

        @Override
        protected BaseResult doInBackground(String... params) {
            // Runs off the main thread and reads pageNum as it is when the task starts.
            return orderManager.getConsignmentGoods(getContext(), pageNum, requirementId, inquiryId, consignmentStatus);
        }

        @Override
        protected void onPostExecute(BaseResult mode) {
            //结束刷新动作
            lv_goodsprogress.refreshView.onRefreshComplete();

            // CommPageResult gets the current list together with the response, and whatever it
            // returns replaces mRequirementList.
            mRequirementList = CommPageResult(mode, SteelBean.class, mRequirementList);
            initData();
        }

    }

}
