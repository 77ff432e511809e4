package com.vellenia.cmc.tttw.activity.business;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.vellenia.cmc.tttw.R;
import com.vellenia.cmc.tttw.adapter.FriendStockAdpter;
import com.vellenia.cmc.tttw.dialog.FilterPopWindow;
import com.vellenia.cmc.tttw.model.StockBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 友商现货列表
 */
public class FriendStockFragment extends Fragment {
    private PullToRefreshListView lv_stock;
    private RelativeLayout ll_title;

    private View mView;
    private FilterPopWindow mPopupWindow;

    public static FriendStockFragment newInstance() {
        FriendStockFragment newFragment = new FriendStockFragment();
        Bundle bundle = new Bundle();
        bundle.putString("signType", "");
        newFragment.setArguments(bundle);
        return newFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is built once and reused, so the list and click listener are set up only on the
        // first call.
        if (mView == null) {
            mView = inflater.inflate(R.layout.fragment_friend_stock, container, false);
            initView(mView);
            initData();
        }
        return mView;
    }

    private void initView(View mView) {
        lv_stock = (PullToRefreshListView) mView.findViewById(R.id.lv_stock);
        ll_title = (RelativeLayout) mView.findViewById(R.id.ll_title);

        // Tapping the title bar opens the filter popup.
        ll_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                to_filter();
            }
        });


    }

    /**
     * Fills the list with ten default StockBean rows. Nothing is loaded from elsewhere.
     */
    private void initData() {
        List<StockBean> mStockBeanList = new ArrayList<>();
        StockBean mStockBean;
        for (int i = 0; i < 10; i++) {
            mStockBean = new StockBean();
            mStockBeanList.add(mStockBean);
        }
        FriendStockAdpter mStockAdpter = new FriendStockAdpter(getContext(), mStockBeanList);
        lv_stock.setAdapter(mStockAdpter);

    }

    /**
     * The popup is created on first use and reused afterward, so its state carries over between
     * openings.
     */
    private void to_filter() {
        if (mPopupWindow == null) {
            mPopupWindow = new FilterPopWindow(getContext(), null);
        }
        // Shown at the bottom of the window that holds the list, with no offset.
        mPopupWindow.showAtLocation(lv_stock, Gravity.BOTTOM, 0, 0);
    }
}
