/*
 * Pages through the shipment records of one order in a ViewPager, one LogisticsFragment per
 * record, with a current/total counter. setupUI chooses which id the request uses from the order
 * type, wires the pager, then starts the first fetch. Each result is merged by CommPageResult into
 * mLogisticsList, and initData rebuilds the child fragments from the whole list. Reaching the last
 * loaded record triggers the next page, so paging is driven by swiping rather than by a pull
 * gesture.
 */
package com.vellenia.cmc.tttw.activity.order;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vellenia.cmc.tttw.R;
import com.vellenia.cmc.tttw.activity.BaseFragment;
import com.vellenia.cmc.tttw.adapter.FragmentAdapter;
import com.vellenia.cmc.tttw.model.BaseResult;
import com.vellenia.cmc.tttw.model.LogisticsBean;
import com.vellenia.cmc.tttw.model.order.OrderManager;
import com.vellenia.cmc.tttw.util.ContentUtil;

import java.util.ArrayList;
import java.util.List;

public class LogisticsParentFragment extends BaseFragment {

    private ViewPager logistics_pager;
    private TextView tv_currentPage;
    private TextView tv_allPage;
    private FragmentAdapter mLogisticsFragmentAdapter;
    private OrderManager orderManager=new OrderManager();
    private List<LogisticsBean> mLogisticsList;
    private ArrayList<Fragment> fragmentList=new ArrayList<>();
    private String requirementId;
    private String inquiryId;
    private String orderType;

    /**
     * The order type decides whether the id is used as requirementId or inquiryId.
     */
    public static LogisticsParentFragment newInstance(String id,String orderType) {
        LogisticsParentFragment newFragment = new LogisticsParentFragment();
        Bundle bundle = new Bundle();
        bundle.putString("id",id);
        bundle.putString("orderType",orderType);
        newFragment.setArguments(bundle);
        return newFragment;
    }
    
    @Override
    public int setResourceId() {
        return R.layout.fragment_logistics_parent;
    }

    @Override
    public void setupUI(View mView, LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        Bundle mBundle = getArguments();
        // Only "Order" and "OrderChild" set an id. For any other type, requirementId and inquiryId
        // both stay null and the request carries neither.
        orderType =mBundle!=null?mBundle.getString("orderType"):"";
        if(orderType.equals("Order"))
        {
            requirementId = mBundle != null ? mBundle.getString("id") : "";
        }else if(orderType.equals("OrderChild"))
        {
            inquiryId = mBundle != null ? mBundle.getString("id") : "";
        }

        initView(mView);
        initViewPager();
        showLoading();
        // The first fetch uses the inherited pageNum as it stands; later pages are requested from
        // onPageSelected.
        new getOrderTransportLocationTask().execute();

    }
    
    private void initView(View mView)
    {
        logistics_pager = (ViewPager)mView.findViewById(R.id.logistics_pager);
        tv_currentPage = (TextView)mView.findViewById(R.id.tv_currentPage);
        tv_allPage = (TextView)mView.findViewById(R.id.tv_allPage);
    }

    public void initViewPager()
    {
        logistics_pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Loads the next page when the user lands on the last loaded record and more
                // exist. For example, with 10 loaded and totalCount 25, selecting index 9 gives 10
                // == size and 10 < 25, so pageNum is raised and a fetch starts.
                if(isShowMoreBtn && i+1 == mLogisticsList.size() && i+1 < totalCount)
                {
                    pageNum++;
                    showLoading();
                    new getOrderTransportLocationTask().execute();
                }
                // Pads the one-based page label to two digits below ten: index 0 shows "01", index
                // 8 shows "09" and index 9 shows "10".
                if(i<9)
                {
                    tv_currentPage.setText("0"+(i+1));
                }else
                {
                    tv_currentPage.setText((i+1)+"");
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    private void initData(){
        if(mLogisticsList != null && mLogisticsList.size() > 0) {
            // The total shown is the count of records loaded so far, not the server total.
            tv_allPage.setText(mLogisticsList.size()+"");

            // The list is refilled in place rather than replaced. The adapter built on the first
            // load keeps working on this same list object, and notifyDataSetChanged picks up the
            // new fragments.
            fragmentList.clear();
            for(LogisticsBean logisticsBean : mLogisticsList){
                Fragment logisticsFragment = LogisticsFragment.newInstance(logisticsBean);
                fragmentList.add(logisticsFragment);
            }
            if(mLogisticsFragmentAdapter == null) {
                mLogisticsFragmentAdapter = new FragmentAdapter(getChildFragmentManager(), fragmentList);
                logistics_pager.setAdapter(mLogisticsFragmentAdapter);
            }else
            {
                mLogisticsFragmentAdapter.notifyDataSetChanged();
            }
            // Jumps to the first record of the page just loaded, assuming PageSize per page.
            // pageNum 1 gives item 0, and pageNum 3 gives item 20.
            logistics_pager.setCurrentItem((pageNum - 1) * ContentUtil.PageSize);
        }
    }
    //运输信息
    private class getOrderTransportLocationTask extends AsyncTask<String, Void, BaseResult>
    {
        @Override
        protected BaseResult doInBackground(String... strings) {
            return orderManager.getorderTransportLocation(getContext(),pageNum,requirementId,inquiryId);
        }

        @Override
        protected void onPostExecute(BaseResult mode){
            mLogisticsList = CommPageResult(mode,LogisticsBean.class,mLogisticsList);
            initData();
        }
    }

}
