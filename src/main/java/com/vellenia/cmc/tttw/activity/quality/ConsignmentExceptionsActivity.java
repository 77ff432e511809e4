/*
 * Lists the exception records of one consignment, passed in as a serialized LogisticsBean.
 * initView finds the views, shows the consignment id and enables pull-down refresh. The initial
 * load and each pull-down run the same background request by consignment id. On return the refresh
 * indicator is stopped, and the response goes through CommNoPageResult together with the current
 * list. The result is shown through a new adapter.
 */
package com.vellenia.cmc.tttw.activity.quality;

import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.vellenia.cmc.tttw.R;
import com.vellenia.cmc.tttw.activity.BaseActivity;
import com.vellenia.cmc.tttw.adapter.ConsigmentExceptionsAdapter;
import com.vellenia.cmc.tttw.model.BaseResult;
import com.vellenia.cmc.tttw.model.ConsignmentExceptionBean;
import com.vellenia.cmc.tttw.model.LogisticsBean;
import com.vellenia.cmc.tttw.model.order.OrderManager;

import java.util.List;

/**
 * 异常信息
 */
public class ConsignmentExceptionsActivity extends BaseActivity {
    private LogisticsBean logisticsBean;
    private TextView tv_consignmentId;
    private PullToRefreshListView lv_delivery_exception;
    private List<ConsignmentExceptionBean> mConsignmentExceptionList;
    private OrderManager orderManager = new OrderManager();

    @Override
    public void setupUI(Bundle savedInstanceState) {
        setContentView(R.layout.activity_consignment_exceptions);
        setTitle("异常信息");
        Bundle mBundle = getIntent().getExtras();
        if (mBundle == null) {
            showToast("参数异常");
        } else {
            logisticsBean = (LogisticsBean) mBundle.getSerializable("logisticsBean");
            // Without a usable bean nothing else is set up: no views are looked up and no request
            // is started.
            if (logisticsBean == null) {
                showToast("参数异常");
            } else {
                initView();
                showLoading();
                new getConsignmentExceptionsTask().execute();
            }
        }
    }

    private void initView() {
        tv_consignmentId = (TextView) findViewById(R.id.tv_consignmentId);
        lv_delivery_exception = (PullToRefreshListView) findViewById(R.id.lv_delivery_exception);
        // Only pull-down is enabled, so the empty pull-up handler below is not reached.
        lv_delivery_exception.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

        tv_consignmentId.setText(logisticsBean.consignmentId);
        lv_delivery_exception.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                new getConsignmentExceptionsTask().execute();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

            }
        });
    }

    private void initData() {
        // There is no emptiness check here, so every response replaces the adapter whatever the
        // list holds.
        ConsigmentExceptionsAdapter exceptionsAdapter = new  ConsigmentExceptionsAdapter(this,mConsignmentExceptionList);
        lv_delivery_exception.setAdapter(exceptionsAdapter);
    }

    /**
     * 异步获取异常
     */
    private class getConsignmentExceptionsTask extends AsyncTask<String, Void, BaseResult> {

        @Override
        protected BaseResult doInBackground(String... parms) {
            // Runs off the main thread. logisticsBean is set before the task starts and is not
            // changed afterwards.
            return orderManager.getConsignmentException(ConsignmentExceptionsActivity.this, logisticsBean.consignmentId);
        }

        @Override
        protected void onPostExecute(BaseResult mode) {
            lv_delivery_exception.onRefreshComplete();
            // The current list is passed along with the response, and whatever is returned
            // replaces the field.
            mConsignmentExceptionList = CommNoPageResult(mode, ConsignmentExceptionBean.class, mConsignmentExceptionList);
            initData();
        }
    }
}
