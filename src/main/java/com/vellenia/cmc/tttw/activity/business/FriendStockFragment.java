/*
 * Lists a partner's stock in a pull-to-refresh list, filled for now with ten blank StockBean rows,
 * and offers a filter popup opened from the title bar. On first view creation it binds the
 * placeholder rows and starts getSteelFilterStockTask, whose result becomes filterBean. The popup
 * can be opened only after that result has arrived. The popup is built once, and its handler
 * refills the list when it receives Constant.Filter.
 */
package com.vellenia.cmc.tttw.activity.business;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.vellenia.cmc.tttw.R;
import com.vellenia.cmc.tttw.adapter.FriendStockAdpter;
import com.vellenia.cmc.tttw.dialog.FilterPopWindow;
import com.vellenia.cmc.tttw.model.BaseResult;
import com.vellenia.cmc.tttw.model.FilterStockBean;
import com.vellenia.cmc.tttw.model.StockBean;
import com.vellenia.cmc.tttw.model.steel.SteelManager;
import com.vellenia.cmc.tttw.util.Constant;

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
    private FilterStockBean filterBean;

    public static FriendStockFragment newInstance() {
        FriendStockFragment newFragment = new FriendStockFragment();
        Bundle bundle = new Bundle();
        bundle.putString("signType", "");
        newFragment.setArguments(bundle);
        return newFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Because mView is cached, the filter task runs only once per fragment instance, like the
        // rest of the setup. A failed load is not retried while the instance lives.
        if (mView == null) {
            mView = inflater.inflate(R.layout.fragment_friend_stock, container, false);
            initView(mView);
            initData();
            new getSteelFilterStockTask().execute();
        }
        return mView;
    }

    private void initView(View mView) {
        lv_stock = (PullToRefreshListView) mView.findViewById(R.id.lv_stock);
        ll_title = (RelativeLayout) mView.findViewById(R.id.ll_title);

        ll_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                to_filter();
            }
        });


    }

    private void initData() {
        List<StockBean> mStockBeanList = new ArrayList<>();
        StockBean mStockBean;
        // Each call makes a new adapter over ten fresh default beans, so the handler's refresh
        // resets the list.
        for (int i = 0; i < 10; i++) {
            mStockBean = new StockBean();
            mStockBeanList.add(mStockBean);
        }
        FriendStockAdpter mStockAdpter = new FriendStockAdpter(getContext(), mStockBeanList);
        lv_stock.setAdapter(mStockAdpter);

    }

    private void to_filter() {
        // The options come from getSteelFilterStockTask, as on the Taiwan stock screen.
        if (filterBean == null) {
            Toast.makeText(getContext(), "数据暂时未完成,等待数据加载完成", Toast.LENGTH_SHORT).show();
            return;
        }
        // The popup is built once with the filterBean present at that moment and is reused on
        // later taps, so its handler is set only once.
        if (mPopupWindow == null) {
            mPopupWindow = new FilterPopWindow(getContext(), filterBean);
            // A Handler made without a Looper binds to the current thread's Looper, here the main
            // thread's, so initData runs on the UI thread.
            mPopupWindow.mHandler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    // Constant.Filter: the filter was saved; the list has no endpoint yet, so it is
                    // refilled with its placeholder rows.
                    if (msg.what == Constant.Filter) {
                        initData();
                    }
                }
            };
        }
        // lv_stock only supplies the window token. The popup sits at the bottom of the screen with
        // no offset.
        mPopupWindow.showAtLocation(lv_stock, Gravity.BOTTOM, 0, 0);
    }

    private class getSteelFilterStockTask extends AsyncTask<String, Void, BaseResult> {

        @Override
        protected BaseResult doInBackground(String... params) {
            // Runs off the main thread, and a fresh SteelManager is made for each run.
            return new SteelManager().getSteelFilterStock(getContext());
        }

        @Override
        protected void onPostExecute(BaseResult result) {
            // A null result or a negative reCode leaves filterBean null, so every tap on the title
            // keeps showing the waiting toast.
            if (result != null && result.reCode >= 0) {
                filterBean = result.toObject(FilterStockBean.class);
            }
        }
    }
}
