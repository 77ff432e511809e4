/*
 * Shows the consignments for one analysis status as a paged pull-to-refresh list, with a
 * batch-number and time filter. Every load runs the getAcceptabilityByStatus task with the current
 * status, filter strings and pageNum. Its result goes with mQAList to CommPageResult, whose return
 * replaces mQAList, and initData then binds or refreshes the adapter. Pull-down, a confirmed
 * filter and an update event for another status reset pageNum to 1; pull-up advances it. The first
 * load starts from whichever of setUserVisibleHint, onActivityCreated or setupUI finds the page
 * shown while mQAList is still null.
 */
package com.vellenia.cmc.tttw.activity.quality;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.vellenia.cmc.tttw.R;
import com.vellenia.cmc.tttw.activity.BaseFragment;
import com.vellenia.cmc.tttw.adapter.QAAdapter;
import com.vellenia.cmc.tttw.dialog.QAFilterPopWindow;
import com.vellenia.cmc.tttw.model.BaseResult;
import com.vellenia.cmc.tttw.model.MultipleTextViewBean;
import com.vellenia.cmc.tttw.model.quality.ConsignmentBean;
import com.vellenia.cmc.tttw.model.quality.QualityManager;
import com.vellenia.cmc.tttw.task.evenbus.QAUpdateListTask;
import com.vellenia.cmc.tttw.util.BaseUtils;
import com.vellenia.cmc.tttw.util.Constant;
import com.vellenia.cmc.tttw.util.ContentUtil;
import com.vellenia.cmc.tttw.widget.MultipleTextViewGroup;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 展示列表
 */
public class QAFragment extends BaseFragment implements View.OnClickListener {
    private QualityManager qualityManager = new QualityManager();

    private List<ConsignmentBean> mQAList;
    private QAAdapter mAdpter;
    private QAFilterPopWindow mPopupWindow;

    private PullToRefreshListView lv_qa;

    private TextView tv_filter;
    private LinearLayout layout_top;

    private MultipleTextViewGroup main_rl;
    private ArrayList<MultipleTextViewBean> filterList;

    /**
     * Status this page lists; it is sent with every query and compared against the page status of
     * update events.
     */
    private String analysisStatus;

    private String heatno = "";//批号

    private String reTime = "";//时间


    /**
     * The status is stored under the "analysisStatus" key, and setupUI reads it back from the
     * arguments.
     */
    public static QAFragment newInstance(String analysisStatus) {
        QAFragment newFragment = new QAFragment();
        Bundle bundle = new Bundle();
        bundle.putString("analysisStatus", analysisStatus);
        newFragment.setArguments(bundle);
        return newFragment;
    }

    @Override
    public int setResourceId() {
        return R.layout.fragment_qa;
    }

    @Override
    public void setupUI(View mView, LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setTitleVisibility(View.GONE);
        Bundle mBundle = getArguments();
        // Without arguments the status is the empty string, so no update event's page status equal
        // to a real status will match it.
        analysisStatus = mBundle != null ? mBundle.getString("analysisStatus") : "";
        // The guard matters because setupUI can run again for the same instance, and EventBus
        // rejects a second registration of one subscriber.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initView(mView);
        // A null bundle keeps heatno and reTime as they are and only rebuilds the filter chips
        // from them.
        initFilter(null);
        // Rerun from the no-network notice: the first load failed, so load again.
        if (isVisible() && getUserVisibleHint() && mQAList == null) {
            new getAcceptabilityByStatus().execute();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in setupUI so a destroyed fragment no longer receives update
        // events.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEventMainThread(QAUpdateListTask qaUpdateListTask) {
        // For the page that shows this status, keep the rows on pages before the changed position
        // and reload from that page on. Example: position 23 gives page 3, so 20 rows are kept and
        // page 3 is fetched again.
        if (qaUpdateListTask.getPageStatus().equals(analysisStatus)) {
            pageNum = qaUpdateListTask.getPosition() / ContentUtil.PageSize + 1;
            List<ConsignmentBean> templist = new ArrayList<ConsignmentBean>();
            // Keeps the rows that come before the reloaded page; for pageNum 1 this is an empty
            // range, so the whole list is fetched again.
            templist.addAll(mQAList.subList(0, (pageNum - 1) * ContentUtil.PageSize));
            mQAList.clear();
            mQAList.addAll(templist);
            new getAcceptabilityByStatus().execute();
        } else {
            // An update for another status still reloads this page, starting again from the first
            // page.
            pageNum = 1;
            new getAcceptabilityByStatus().execute();
        }
    }

    private void initView(View mView) {
        tv_filter = (TextView) mView.findViewById(R.id.tv_filter);
        main_rl = (MultipleTextViewGroup) mView.findViewById(R.id.main_rl);

        tv_filter.setOnClickListener(this);
        layout_top = (LinearLayout) mView.findViewById(R.id.layout_top);
        lv_qa = (PullToRefreshListView) mView.findViewById(R.id.lv_qa);
        lv_qa.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down always restarts from page 1, so initData builds a fresh adapter for
                // the result.
                pageNum = 1;
                new getAcceptabilityByStatus().execute();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // pageNum is advanced before the request, so the task asks for the next page.
                pageNum++;
                new getAcceptabilityByStatus().execute();
            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Loads only when the page becomes visible and has no data yet, so swiping back to a
        // loaded page does not fetch again.
        if (isVisibleToUser && isVisible() && mQAList == null) {
            showLoading();
            new getAcceptabilityByStatus().execute();
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Covers a page that is already the visible one when its activity is created, since no
        // later visibility change would trigger the load.
        if (getUserVisibleHint() && mQAList == null) {
            showLoading();
            new getAcceptabilityByStatus().execute();
        }
        super.onActivityCreated(savedInstanceState);
    }

    private void initData() {
        if (mQAList != null && mQAList.size() >= 0) {
            // Page 1 builds a new adapter, and later pages only notify the existing one, so a
            // page-1 load must have run before any later page arrives.
            if (pageNum == 1) {
                mAdpter = new QAAdapter(getActivity().getApplicationContext(), mQAList, analysisStatus);
                lv_qa.setAdapter(mAdpter);
            } else {
                mAdpter.notifyDataSetChanged();
            }
        }
        // isShowMoreBtn decides whether pull-up paging stays on; with PULL_FROM_START only
        // pull-down refresh is possible.
        if (isShowMoreBtn) {
            lv_qa.setMode(PullToRefreshBase.Mode.BOTH);
        } else {
            lv_qa.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_filter:
                to_filter();
                break;
        }
    }

    private void to_filter() {
        if (mPopupWindow == null) {
            // The popup is built once and reused, so its soft-input mode is set only on creation.
            mPopupWindow = new QAFilterPopWindow(getContext(), null);
            mPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
        // The popup opens showing the filter values currently in use.
        mPopupWindow.setFilter(reTime, heatno);
        // The handler is replaced on every opening; a confirmed filter arrives as a message whose
        // data bundle holds the new values.
        mPopupWindow.mHandler = new Handler() {
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case Constant.QAFilter://确定加载数据
                        Bundle bd = msg.getData();
                        initFilter(bd);
                        showLoading();
                        // A new filter changes the result set, so paging restarts at the first
                        // page.
                        pageNum = 1;
                        new getAcceptabilityByStatus().execute();
                        break;
                }
            }
        };
        mPopupWindow.showAsDropDown(layout_top);
    }

    private void initFilter(Bundle bd) {
        if (filterList == null) {
            filterList = new ArrayList<MultipleTextViewBean>();
        }
        if (bd != null) {
            // A missing key keeps the previous value, while an empty string clears that filter.
            reTime = bd.getString("reTime") == null ? reTime : bd.getString("reTime");
            heatno = bd.getString("heatno") == null ? heatno : bd.getString("heatno");
        }
        filterList.clear();
        // The chips are rebuilt from scratch each time, with the batch number first and the time
        // second; empty values add no chip.
        main_rl.removeAllViewsInLayout();
        if (!BaseUtils.isEmpty(heatno)) {
            MultipleTextViewBean mHeatNo = new MultipleTextViewBean();
            mHeatNo.setKey(heatno);
            filterList.add(mHeatNo);
        }
        if (!BaseUtils.isEmpty(reTime)) {
            MultipleTextViewBean mReTime = new MultipleTextViewBean();
            mReTime.setKey(reTime);
            filterList.add(mReTime);
        }
        main_rl.setTextViews(filterList, null);
    }

    private class getAcceptabilityByStatus extends AsyncTask<String, Void, BaseResult> {
        @Override
        protected BaseResult doInBackground(String... strings) {
            // Runs off the main thread and reads the status, filter and pageNum fields at the
            // moment it runs.
            return qualityManager.getAcceptabilityByStatus(getContext(), analysisStatus, heatno, reTime, pageNum, ContentUtil.PageSize);
        }

        @Override
        protected void onPostExecute(BaseResult mode) {
            // The refresh indicator is stopped before the result is merged, so it ends even when
            // the result holds no rows.
            lv_qa.onRefreshComplete();
            mQAList = CommPageResult(mode, ConsignmentBean.class, mQAList);
            initData();
        }

    }

}
