/*
 * Shows a payables dashboard. After setup binds the views, a background task fetches one summary
 * record, and its totals fill the money labels and progress bars. Five rows (overdue, 1–7, 8–14,
 * 15–30 and over 30 days) each toggle a detail list. Opening a list starts a task that fetches
 * that bucket's items, stores them in the bucket's own list field, builds a new adapter and
 * stretches the list to full height. Every request goes through one ReportFormsManager with
 * userType "2", and results are applied in onPostExecute on the main thread.
 */
package com.vellenia.cmc.tttw.activity.statements;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.vellenia.cmc.tttw.R;
import com.vellenia.cmc.tttw.activity.BaseFragment;
import com.vellenia.cmc.tttw.adapter.PayTrackAdpter;
import com.vellenia.cmc.tttw.model.BaseResult;
import com.vellenia.cmc.tttw.model.PayTrackBean;
import com.vellenia.cmc.tttw.model.reportforms.ReportFormsManager;
import com.vellenia.cmc.tttw.util.BaseBeanUtil;
import com.vellenia.cmc.tttw.widget.roundcornerprogressbar.RoundCornerProgressBar;

import java.util.List;

public class PayTrackFragment extends BaseFragment {
    /**
     * Stays null until getPayTrackTask returns a parsed result; initData does nothing while it is
     * null.
     */
    private PayTrackBean payTrackBean;
    /**
     * One manager instance serves the summary task and all five bucket tasks, each call getting
     * the fragment's context and userType.
     */
    private ReportFormsManager reportFormsManager = new ReportFormsManager();
    private RoundCornerProgressBar pg_orderallprice, pg_orderpriceed, pg_credit, pg_deposit;
    private TextView totalPrice, yfPrice, loan, yfk;
    private TextView tv_overdue, sevenDay, thirtyDay, fifteenDay, moreDay;

    // 报表type: 2--需求方（应付）; ReceiveFragment sets 1--报价方(应收)
    String userType = "2";

    public static PayTrackFragment newInstance(String title) {
        PayTrackFragment newFragment = new PayTrackFragment();
        Bundle bundle = new Bundle();
        bundle.putString("signType", "");
        newFragment.setArguments(bundle);
        return newFragment;
    }

    @Override
    public int setResourceId() {
        return R.layout.fragment_paytrack;
    }

    @Override
    public void setupUI(View mView, LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initView must run first, because the summary task's onPostExecute writes into the labels
        // and bars that initView binds.
        initView(mView);
        new getPayTrackTask().execute();
    }

    private void initView(View mView) {
        pg_orderallprice = (RoundCornerProgressBar) mView.findViewById(R.id.pg_orderallprice);
        pg_orderpriceed = (RoundCornerProgressBar) mView.findViewById(R.id.pg_orderpriceed);
        pg_credit = (RoundCornerProgressBar) mView.findViewById(R.id.pg_credit);
        pg_deposit = (RoundCornerProgressBar) mView.findViewById(R.id.pg_deposit);

        totalPrice = (TextView) mView.findViewById(R.id.totalPrice);
        yfPrice = (TextView) mView.findViewById(R.id.yfPrice);
        //信用额度
        loan = (TextView) mView.findViewById(R.id.loan);
        //已付货款
        yfk = (TextView) mView.findViewById(R.id.yfk);

        tv_overdue = (TextView) mView.findViewById(R.id.tv_overdue);
        sevenDay = (TextView) mView.findViewById(R.id.sevenDay);
        fifteenDay = (TextView) mView.findViewById(R.id.fifteenDay);
        thirtyDay = (TextView) mView.findViewById(R.id.thirtyDay);
        moreDay = (TextView) mView.findViewById(R.id.moreDay);


        // sl_parent is scrolled back to the top each time a bucket list is filled.
        sl_parent = (ScrollView) mView.findViewById(R.id.sl_parent);

        layout_overdue = (RelativeLayout) mView.findViewById(R.id.layout_overdue);
        // All five header rows share myClickListener, which tells them apart by view id.
        layout_overdue.setOnClickListener(myClickListener);
        rl_one_seven_day = (RelativeLayout) mView.findViewById(R.id.rl_one_seven_day);
        rl_one_seven_day.setOnClickListener(myClickListener);
        rl_seven_fifteen_day = (RelativeLayout) mView.findViewById(R.id.rl_seven_fifteen_day);
        rl_seven_fifteen_day.setOnClickListener(myClickListener);
        rl_fifteen_thirty_day = (RelativeLayout) mView.findViewById(R.id.rl_fifteen_thirty_day);
        rl_fifteen_thirty_day.setOnClickListener(myClickListener);
        rl_more_thirty_day = (RelativeLayout) mView.findViewById(R.id.rl_more_thirty_day);
        rl_more_thirty_day.setOnClickListener(myClickListener);

        lv_overdue = (ListView) mView.findViewById(R.id.lv_overdue);
        if(lv_overdue!=null){
            lv_overdue.addHeaderView(headView());
        }
        lv_one_seven_day = (ListView) mView.findViewById(R.id.lv_one_seven_day);
        // Headers are added before any adapter is set, so ListView wraps later adapters and the
        // header becomes row 0 of getAdapter().
        lv_one_seven_day.addHeaderView(headView());
        lv_seven_fifteen_day = (ListView) mView.findViewById(R.id.lv_seven_fifteen_day);
        lv_seven_fifteen_day.addHeaderView(headView());
        lv_fifteen_thirty_day = (ListView) mView.findViewById(R.id.lv_fifteen_thirty_day);
        lv_fifteen_thirty_day.addHeaderView(headView());
        lv_more_thirty_day = (ListView) mView.findViewById(R.id.lv_more_thirty_day);
        lv_more_thirty_day.addHeaderView(headView());
    }


    // 每个列表一个表头: a view can sit in one list only
    private View headView() {
        // Inflating with a null root returns the header's root view unattached, ready for
        // addHeaderView.
        return LayoutInflater.from(getActivity().getApplicationContext()).inflate(R.layout.pay_track_listview_header,null);
    }

    private void initData() {
        if (payTrackBean != null) {
            // Amounts are shown through changeMoneyUnit with a W suffix, and the same pattern
            // repeats for each label below.
            totalPrice.setText(BaseBeanUtil.changeMoneyUnit(payTrackBean.totalPrice) + "W");
            yfPrice.setText(BaseBeanUtil.changeMoneyUnit(payTrackBean.yfPrice) + "W");

            // The credit-limit label and its bar are fixed at zero rather than read from
            // payTrackBean.
            loan.setText("0.0W");
            yfk.setText(BaseBeanUtil.changeMoneyUnit(payTrackBean.yfk) + "W");

            // Bars take the raw amount divided by 10000, matching the W unit of the labels: a
            // totalPrice of 25000 sets progress 2.5.
            pg_orderallprice.setProgress((float) payTrackBean.totalPrice / 10000f);
            pg_orderpriceed.setProgress((float) payTrackBean.yfPrice / 10000f);

            pg_credit.setProgress(0f / 10000f);
            pg_deposit.setProgress((float) payTrackBean.yfk / 10000f);


            tv_overdue.setText(BaseBeanUtil.changeMoneyUnit(payTrackBean.overdueAmount) + "W");
            // Label names and data fields use different bucket edges: sevenDay shows
            // less8DayAmount (days 1–7), fifteenDay shows from8To14, thirtyDay shows from15To30
            // and moreDay shows large30. The detail tasks query the same ranges.
            sevenDay.setText(BaseBeanUtil.changeMoneyUnit(payTrackBean.less8DayAmount) + "W");
            fifteenDay.setText(BaseBeanUtil.changeMoneyUnit(payTrackBean.from8To14DayAmount) + "W");
            thirtyDay.setText(BaseBeanUtil.changeMoneyUnit(payTrackBean.from15To30DayAmount) + "W");
            moreDay.setText(BaseBeanUtil.changeMoneyUnit(payTrackBean.large30DayAmount) + "W");

        }
    }

    /************ 点击查看详情 ****************/

    private RelativeLayout layout_overdue, rl_one_seven_day, rl_seven_fifteen_day, rl_fifteen_thirty_day, rl_more_thirty_day;
    //逾期列表
    private ListView lv_overdue;
    //一至七天列表
    private ListView lv_one_seven_day;
    //七至十五天款列表
    private ListView lv_seven_fifteen_day;
    //十五至三十天列表
    private ListView lv_fifteen_thirty_day;
    //三十天以上货款列表
    private ListView lv_more_thirty_day;

    /**
     * There is one result list per bucket, and its index matches the adapter, ListView and task
     * numbers: 0 overdue, 1 days 1–7, 2 days 8–14, 3 days 15–30, 4 over 30. Each list is replaced
     * whenever its task completes.
     */
    private List<PayTrackBean> mPayTrackList0;
    private List<PayTrackBean> mPayTrackList1;
    private List<PayTrackBean> mPayTrackList2;
    private List<PayTrackBean> mPayTrackList3;
    private List<PayTrackBean> mPayTrackList4;

    private PayTrackAdpter mPayTrackAdpter0;
    private PayTrackAdpter mPayTrackAdpter1;
    private PayTrackAdpter mPayTrackAdpter2;
    private PayTrackAdpter mPayTrackAdpter3;
    private PayTrackAdpter mPayTrackAdpter4;

    private ScrollView sl_parent;


    /**
     * Each bucket row toggles its list. A visible list is hidden with its data kept; a hidden one
     * is shown and a new task refetches its items, so every reopen costs a request and rebuilds
     * the adapter.
     */
    View.OnClickListener myClickListener = new View.OnClickListener(){

        @Override
        public void onClick(View view) {
            switch (view.getId()){
                case R.id.layout_overdue:
                    if(lv_overdue.getVisibility() == View.VISIBLE){
                        lv_overdue.setVisibility(View.GONE);
                    }else{
                        lv_overdue.setVisibility(View.VISIBLE);
                        new getOverdueDataTask().execute();
                    }
                    break;
                case R.id.rl_one_seven_day:
                    if(lv_one_seven_day.getVisibility() == View.VISIBLE){
                        lv_one_seven_day.setVisibility(View.GONE);
                    }else{
                        lv_one_seven_day.setVisibility(View.VISIBLE);
                        new getPayTrackDataTask1().execute();
                    }
                    break;
                case R.id.rl_seven_fifteen_day:
                    if(lv_seven_fifteen_day.getVisibility() == View.VISIBLE){
                        lv_seven_fifteen_day.setVisibility(View.GONE);
                    }else{
                        lv_seven_fifteen_day.setVisibility(View.VISIBLE);
                        new getPayTrackDataTask2().execute();
                    }
                    break;
                case R.id.rl_fifteen_thirty_day:
                    if(lv_fifteen_thirty_day.getVisibility() == View.VISIBLE){
                        lv_fifteen_thirty_day.setVisibility(View.GONE);
                    }else{
                        lv_fifteen_thirty_day.setVisibility(View.VISIBLE);
                        new getPayTrackDataTask3().execute();
                    }
                    break;
                case R.id.rl_more_thirty_day:
                    if(lv_more_thirty_day.getVisibility() == View.VISIBLE){
                        lv_more_thirty_day.setVisibility(View.GONE);
                    }else{
                        lv_more_thirty_day.setVisibility(View.VISIBLE);
                        new getPayTrackDataTask4().execute();
                    }
                    break;
            }
        }
    };

    public void setItemSelected(View view, int index){

    }

    private void initData0() {
        // Builds a fresh adapter on every load instead of updating the old one; initData1 to
        // initData4 follow the same steps for their own bucket.
        mPayTrackAdpter0 = new PayTrackAdpter(getContext(),mPayTrackList0);
        lv_overdue.setAdapter(mPayTrackAdpter0);

        // Height must be recomputed after setAdapter, because it is measured from the new
        // adapter's rows.
        setListViewHeightBasedOnChildren(lv_overdue);
        sl_parent.smoothScrollTo(0,0);
    }

    private void initData1() {
        mPayTrackAdpter1 = new PayTrackAdpter(getContext(),mPayTrackList1);
        lv_one_seven_day.setAdapter(mPayTrackAdpter1);

        setListViewHeightBasedOnChildren(lv_one_seven_day);
        sl_parent.smoothScrollTo(0,0);
    }

    private void initData2() {

        mPayTrackAdpter2 = new PayTrackAdpter(getContext(),mPayTrackList2);
        lv_seven_fifteen_day.setAdapter(mPayTrackAdpter2);

        setListViewHeightBasedOnChildren(lv_seven_fifteen_day);
        sl_parent.smoothScrollTo(0,0);
    }

    private void initData3() {
        mPayTrackAdpter3 = new PayTrackAdpter(getContext(),mPayTrackList3);
        lv_fifteen_thirty_day.setAdapter(mPayTrackAdpter3);

        setListViewHeightBasedOnChildren(lv_fifteen_thirty_day);
        sl_parent.smoothScrollTo(0,0);
    }

    private void initData4() {
        mPayTrackAdpter4 = new PayTrackAdpter(getContext(),mPayTrackList4);
        lv_more_thirty_day.setAdapter(mPayTrackAdpter4);

        setListViewHeightBasedOnChildren(lv_more_thirty_day);
        sl_parent.smoothScrollTo(0,0);
    }

    //动态确定该ListView高度的方法
    public void setListViewHeightBasedOnChildren(ListView listView) {
        // 获取ListView对应的Adapter
        ListAdapter listAdapter = listView.getAdapter();
        // getAdapter returns the header-wrapping adapter, so the count includes the header row.
        // With three rows of 100 px and a 2 px divider, the height is 300 + 2 × 2 = 304.
        if (listAdapter != null) {
            int totalHeight = 0;
            for (int i = 0, len = listAdapter.getCount(); i < len; i++) { // listAdapter.getCount()返回数据项的数目
                View listItem = listAdapter.getView(i, null, listView);
                // Measure specs of 0 mean UNSPECIFIED, so each row reports the height it wants
                // with no width limit.
                listItem.measure(0, 0); // 计算子项View的宽高
                totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
            }

            ViewGroup.LayoutParams params = listView.getLayoutParams();
            params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
            // listView.getDividerHeight()获取子项间分隔符占用的高度
            // params.height最后得到整个ListView完整显示需要的高度
            listView.setLayoutParams(params);
        }
    }

    /**
     * 获取逾期详情
     */
    private class getOverdueDataTask extends AsyncTask<String, Void, BaseResult> {
        @Override
        protected BaseResult doInBackground(String... params) {
            // Overdue items come from receivableItemOverdue with a trailing 0. This runs on a
            // background thread, and onPostExecute then applies the result on the main thread.
            return reportFormsManager.receivableItemOverdue(getContext(), userType, 0);
        }

        @Override
        protected void onPostExecute(BaseResult baseResult) {
            // The previous list is passed in alongside the result, and whatever CommPageResult
            // returns becomes the bucket's list before the adapter is rebuilt.
            mPayTrackList0 = CommPageResult(baseResult, PayTrackBean.class, mPayTrackList0);
            initData0();
        }
    }

    /**
     * 获取一至七天货款列表
     */
    private class getPayTrackDataTask1 extends AsyncTask<String, Void, BaseResult> {
        @Override
        protected BaseResult doInBackground(String... params) {
            // Days 1 to 7 are requested as a two-bound range; tasks 2 and 3 use 8–14 and 15–30 the
            // same way.
            return reportFormsManager.receivableItemDouble(getContext(), userType,1,7);
        }

        @Override
        protected void onPostExecute(BaseResult baseResult) {
            mPayTrackList1 = CommPageResult(baseResult, PayTrackBean.class, mPayTrackList1);
            initData1();
        }
    }

    /**
     * 获取七至十五天货款列表
     */
    private class getPayTrackDataTask2 extends AsyncTask<String, Void, BaseResult> {
        @Override
        protected BaseResult doInBackground(String... params) {
            return reportFormsManager.receivableItemDouble(getContext(), userType,8,14);
        }

        @Override
        protected void onPostExecute(BaseResult baseResult) {
            mPayTrackList2 = CommPageResult(baseResult, PayTrackBean.class, mPayTrackList2);
            initData2();
        }
    }

    /**
     * 获取十五至三十天货款列表
     */
    private class getPayTrackDataTask3 extends AsyncTask<String, Void, BaseResult> {
        @Override
        protected BaseResult doInBackground(String... params) {
            return reportFormsManager.receivableItemDouble(getContext(), userType,15,30);
        }

        @Override
        protected void onPostExecute(BaseResult baseResult) {
            mPayTrackList3 = CommPageResult(baseResult, PayTrackBean.class, mPayTrackList3);
            initData3();
        }
    }

    /**
     * 获取三十天以上货款列表
     */
    private class getPayTrackDataTask4 extends AsyncTask<String, Void, BaseResult> {
        @Override
        protected BaseResult doInBackground(String... params) {
            // The open-ended bucket uses the single-bound call, with 31 as its lower edge.
            return reportFormsManager.receivableItemSingle(getContext(), userType,31);
        }

        @Override
        protected void onPostExecute(BaseResult baseResult) {
            mPayTrackList4 = CommPageResult(baseResult, PayTrackBean.class, mPayTrackList4);
            initData4();
        }
    }

    /**
     * 获取应付营销看板上数据
     */
    private class getPayTrackTask extends AsyncTask<String, Void, BaseResult> {
        @Override
        protected BaseResult doInBackground(String... params) {
            return reportFormsManager.payTrack(getContext(), userType);
        }

        @Override
        protected void onPostExecute(BaseResult baseResult) {
            // CommResult turns the response into one PayTrackBean, and initData then fills the
            // summary only if that bean is non-null.
            payTrackBean = CommResult(baseResult, PayTrackBean.class);
            initData();
        }
    }


}
