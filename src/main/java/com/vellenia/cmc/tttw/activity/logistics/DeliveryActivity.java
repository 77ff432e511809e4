/*
 * Loads one consignment's delivery detail and lets the receiver confirm it. setupUI takes the
 * consignment id from the intent, registers on the EventBus and starts
 * scanGetConsignmentDetailTask. The task's result becomes logisticsBean, which initData writes
 * into the header views and a new row adapter; each pull-down reruns the same fetch. Row status
 * changes come back as DeliveryErrorEventTask events and patch mScanLogisticsList in place.
 * on_check sends confirmDelivery and, when it succeeds, posts DeliveryCompleterEventTask and
 * closes the screen.
 */
package com.vellenia.cmc.tttw.activity.logistics;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.vellenia.cmc.tttw.R;
import com.vellenia.cmc.tttw.activity.BaseActivity;
import com.vellenia.cmc.tttw.adapter.DeliveryAdapter;
import com.vellenia.cmc.tttw.model.BaseResult;
import com.vellenia.cmc.tttw.model.LogisticsBean;
import com.vellenia.cmc.tttw.model.ScanLogisticsBean;
import com.vellenia.cmc.tttw.model.logistics.LogisticsManager;
import com.vellenia.cmc.tttw.task.evenbus.DeliveryCompleterEventTask;
import com.vellenia.cmc.tttw.task.evenbus.DeliveryErrorEventTask;
import com.vellenia.cmc.tttw.util.BaseUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 *
 * Desc:      运单详情
 */
public class DeliveryActivity extends BaseActivity {
    private PullToRefreshListView lv_addDeliver;

    private LogisticsManager logisticsManager = new LogisticsManager();
    private Button bt_add_delivery;

    /**
     * Set once from the intent extras and sent with both the detail request and the confirm
     * request.
     */
    private String consignmentId;
    private LogisticsBean logisticsBean;

    private List<LogisticsBean> mLogisticsList;
    /**
     * The same list instance is handed to deliveryAdapter, so the event handler can change one
     * element and only needs to notify the adapter.
     */
    private List<ScanLogisticsBean> mScanLogisticsList;
    private DeliveryAdapter deliveryAdapter;
    private TextView tv_consignmentId;
    private TextView tv_consignmentCount;
    private TextView tv_trafficWeight;

    @Override
    public void setupUI(Bundle savedInstanceState) {
        setContentView(R.layout.activity_add_delivery);
        setTitle(R.string.delivery);
        Bundle mBundle = getIntent().getExtras();
        if (mBundle == null) {
            showToast("参数异常");
            finish();
        } else {
            // A missing key yields the empty default, so the single emptiness check below rejects
            // both an absent id and a blank one.
            consignmentId = mBundle.getString("consignmentId", "");
            if (BaseUtils.isEmpty(consignmentId)) {
                showToast("参数异常");
                finish();
            } else {
                initView();
                // 异常页提交或恢复正常后,通过DeliveryErrorEventTask更新对应行
                if (!EventBus.getDefault().isRegistered(this)) {
                    EventBus.getDefault().register(this);
                }
                // The loading state is shown only for this first load, not for pull-to-refresh
                // reloads.
                showLoading();
                new scanGetConsignmentDetailTask().execute();
            }
        }

    }

    private void initView() {
        lv_addDeliver = (PullToRefreshListView) findViewById(R.id.lv_addDelivery);
        bt_add_delivery = (Button) findViewById(R.id.bt_add_delivery);
        tv_consignmentId = (TextView) findViewById(R.id.tv_consignmentId);
        tv_consignmentCount = (TextView) findViewById(R.id.tv_consignmentCount);
        tv_trafficWeight = (TextView) findViewById(R.id.tv_trafficWeight);
        lv_addDeliver.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Reruns the same fetch; the task's onPostExecute ends the pull indicator.
                new scanGetConsignmentDetailTask().execute();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register in setupUI, so a destroyed activity stops receiving row events.
        EventBus.getDefault().unregister(this);
    }

    private void initData() {
        if (logisticsBean != null) {
            tv_trafficWeight.setText("(" + logisticsBean.consignmentWeight + "吨)");
            tv_consignmentCount.setText(logisticsBean.consignmentCount + "支");
            tv_consignmentId.setText(consignmentId);
            // For status "YJH" the confirm button is hidden, and nothing here shows it again, so
            // later reloads keep it hidden.
            if (logisticsBean.consignmentStatus.equals("YJH")) {
                bt_add_delivery.setVisibility(View.GONE);
            }
            mScanLogisticsList = logisticsBean.consignmentDetails;
            // With no detail rows no adapter is set, and the list keeps whatever it showed before.
            if (mScanLogisticsList != null && mScanLogisticsList.size() > 0) {
                // The consignment status goes to the adapter along with the rows, and a fresh
                // adapter is built on every load.
                deliveryAdapter = new DeliveryAdapter(this, mScanLogisticsList, logisticsBean.consignmentStatus);
                lv_addDeliver.setAdapter(deliveryAdapter);
                deliveryAdapter.notifyDataSetChanged();
            }
            // Pull from start only; this screen loads a single consignment and has no paging, a
            // pull reloads it.
            lv_addDeliver.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        }
    }

    @Subscribe
    public void onEventMainThread(DeliveryErrorEventTask event) {
        // The event's position indexes mScanLogisticsList directly, so it must match the row's
        // index in this list; the sent status replaces that row's exceptionStatus.
        mScanLogisticsList.get(event.getPosition()).exceptionStatus = event.getStatus();
        //ZC-正常 ”YC”-异常
        deliveryAdapter.notifyDataSetChanged();
    }

    public void on_check(View view) {
        showLoading();
        // The screen closes only if this confirm request succeeds.
        new confirmDeliveryTask().execute();
    }

    private class scanGetConsignmentDetailTask extends AsyncTask<String, Void, BaseResult> {

        @Override
        protected BaseResult doInBackground(String... strings) {
            // Runs on the worker thread and passes the activity to the manager as its context.
            return logisticsManager.scanGetConsignmentDetail(DeliveryActivity.this, consignmentId);
        }

        @Override
        protected void onPostExecute(BaseResult result) {
            lv_addDeliver.onRefreshComplete();
            // If CommResult gives null, initData leaves every view as it was.
            logisticsBean = CommResult(result, LogisticsBean.class);
            initData();
        }
    }

    private class confirmDeliveryTask extends AsyncTask<String, Void, BaseResult> {

        @Override
        protected BaseResult doInBackground(String... strings) {
            return logisticsManager.confirmDelivery(DeliveryActivity.this, consignmentId);
        }

        @Override
        protected void onPostExecute(BaseResult result) {
            // Only a result that CommErrorResult accepts moves on; otherwise the activity stays
            // open.
            if (CommErrorResult(result)) {
                showToast("收货成功");
                // LogisticsCenterActivity listens for this event and reloads its first page, so
                // its order list is current when the user returns there.
                EventBus.getDefault().post(new DeliveryCompleterEventTask());
                finish();
            }
        }
    }

}
