/*
 * Lists partner companies of one type ("TC" or "GC", passed in by HomeFriendActivity) in a
 * pull-to-refresh list with paging. The first page loads when the view is set up. Pulling down
 * restarts at page 1 and pulling up asks for the next page, each through CompanyListTask. pageNum,
 * isShowMoreBtn, showLoading and CommPageResult come from BaseFragment. The task result passes
 * through CommPageResult into companyInfoList, and then initData binds the list and sets the pull
 * mode.
 */
package com.vellenia.cmc.tttw.activity.business;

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
import com.vellenia.cmc.tttw.adapter.FriendAdpter;
import com.vellenia.cmc.tttw.model.BaseResult;
import com.vellenia.cmc.tttw.model.CompanyInfoBean;
import com.vellenia.cmc.tttw.model.account.UserManager;

import java.util.List;

/**
 * 合作商：tc gc
 */
public class FriendFragment extends BaseFragment {
    private PullToRefreshListView lv_friend;
    private FriendAdpter mFriendAdpter;
    private UserManager userManager = new UserManager();
    private String type;//TC gc
    private List<CompanyInfoBean> companyInfoList;

    public static FriendFragment newInstance(String type) {
        FriendFragment newFragment = new FriendFragment();
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        newFragment.setArguments(bundle);
        return newFragment;
    }

    @Override
    public int setResourceId() {
        return R.layout.fragment_friend;
    }

    @Override
    public void setupUI(View mView, LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle mBundle = getArguments();
        // Without arguments, type is "" and the request is sent with an empty type.
        type = (mBundle != null ? mBundle.getString("type") : "");

        initView(mView);
        showLoading();
        new CompanyListTask().execute();
    }

    private void initView(View mView) {
        lv_friend = (PullToRefreshListView) mView.findViewById(R.id.lv_friend);
        lv_friend.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                pageNum = 1;
                new CompanyListTask().execute();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pulling up moves the page on before the request is sent, for example from 2 to
                // 3.
                pageNum++;
                new CompanyListTask().execute();
            }
        });
    }

    private void initData() {
        if (companyInfoList != null && companyInfoList.size() > 0) {
            // Page 1 builds a new adapter on the current list. Later pages only redraw, so the
            // adapter must still hold the list that CommPageResult returned. An empty or null
            // result leaves the list on screen unchanged.
            if (pageNum == 1) {
                mFriendAdpter = new FriendAdpter(getContext(), companyInfoList);
                lv_friend.setAdapter(mFriendAdpter);
            } else {
                mFriendAdpter.notifyDataSetChanged();
            }
        }
        // BOTH lets the user pull up for more rows. PULL_FROM_START allows only a refresh, which
        // ends paging.
        if (isShowMoreBtn) {
            lv_friend.setMode(PullToRefreshBase.Mode.BOTH);
        } else {
            lv_friend.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        }
    }

    private class CompanyListTask extends AsyncTask<String, Void, BaseResult> {
        @Override
        protected BaseResult doInBackground(String... strings) {
            return userManager.getCompanyListByType(getContext(), pageNum, type);
        }

        @Override
        protected void onPostExecute(BaseResult mode) {
            // Stops the refresh spinner first, whatever the result.
            lv_friend.onRefreshComplete();
            companyInfoList = CommPageResult(mode, CompanyInfoBean.class, companyInfoList);
            initData();
        }
    }
}
