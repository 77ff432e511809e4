/*
 * Shows the payment detail for one order from a serialized OrderPayBean and a title taken from the
 * intent extras, and closes with a toast if either is missing. Otherwise it fills a header from
 * the bean and loads the transaction rows in the background. initView must run before the task
 * starts, because the task sends the id that initView picks. When the task returns, its result
 * goes through the base class into a ReportPayBean list and is shown through a fresh adapter.
 */
package com.vellenia.cmc.tttw.activity.pay;

import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.vellenia.cmc.tttw.R;
import com.vellenia.cmc.tttw.activity.BaseActivity;
import com.vellenia.cmc.tttw.adapter.ReceivePayDetailAdpter;
import com.vellenia.cmc.tttw.model.BaseResult;
import com.vellenia.cmc.tttw.model.OrderPayBean;
import com.vellenia.cmc.tttw.model.ReportPayBean;
import com.vellenia.cmc.tttw.model.reportforms.ReportFormsManager;
import com.vellenia.cmc.tttw.util.BaseBeanUtil;
import com.vellenia.cmc.tttw.util.BaseUtils;

import java.util.List;

public class ReceivePayDetailctivity extends BaseActivity {
    private ListView lv_receivepay;
    private TextView tv_consignmentId, header_amount, header_time;
    private OrderPayBean orderPayBean;
    private List<ReportPayBean> mList;
    private String title, id, totalPrice,orderDate;
    private ReportFormsManager reportFormsManager = new ReportFormsManager();
    @Override
    public void setupUI(Bundle savedInstanceState) {
        setContentView(R.layout.activity_receive_pay_detail);
        Bundle mBundle = getIntent().getExtras();
        if (mBundle == null) {
            showToast("参数异常");
            finish();
        } else {
            orderPayBean = (OrderPayBean) mBundle.getSerializable("orderPayBean");
            title = mBundle.getString("title");
            // Both extras are required, and an empty title counts as missing under
            // BaseUtils.isEmpty. The screen closes before any view is looked up.
            if (orderPayBean == null || BaseUtils.isEmpty(title)) {
                showToast("参数异常");
                finish();
            } else {
                setTitle(title);
                initView();
                new getTransactionDetailTask().execute();
            }
        }
    }

    private void initView() {
        lv_receivepay = (ListView) findViewById(R.id.lv_receivepay);
        tv_consignmentId = (TextView) findViewById(R.id.consignmentId);
        header_amount = (TextView) findViewById(R.id.header_amount);
        header_time = (TextView) findViewById(R.id.header_time);

        // inquiryId takes precedence, as in the list rows; requirementId is used only when
        // inquiryId is null. The chosen id is both displayed and sent to transactionDetail.
        if(orderPayBean.inquiryId==null){
            id = orderPayBean.requirementId;
        }else {
            id = orderPayBean.inquiryId;
        }
        tv_consignmentId.setText(id);
        // The amount is whatever changeMoneyUnit returns for totalPrice, with 万 appended. The date
        // is formatted by passing null as the second argument to timeStamp2Date.
        header_amount.setText(BaseBeanUtil.changeMoneyUnit(orderPayBean.totalPrice)+"万");
        header_time.setText(BaseUtils.timeStamp2Date(orderPayBean.orderDate,null));
    }

    private void initData() {
        // A new adapter is built for every result, so the list stays empty until the request
        // returns; no list (error or no data) leaves it empty.
        if (mList == null) return;
        lv_receivepay.setAdapter(new ReceivePayDetailAdpter(this, mList));
    }

    /**
     * 异步获取交易明细
     */
    private class getTransactionDetailTask extends AsyncTask<String, Void, BaseResult> {

        @Override
        protected BaseResult doInBackground(String... parms) {
            // Runs off the main thread and reads the id field set in initView. The activity is
            // passed as the context for the request.
            return reportFormsManager.transactionDetail(ReceivePayDetailctivity.this, id);
        }

        @Override
        protected void onPostExecute(BaseResult mode) {
            // Back on the main thread, the previous list is passed along with the response, and
            // whatever comes back replaces mList before the adapter is rebuilt.
            mList = CommNoPageResult(mode, ReportPayBean.class, mList);
            initData();
        }
    }
}
