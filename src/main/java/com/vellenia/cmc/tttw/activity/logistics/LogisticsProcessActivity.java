/*
 * Loads the details of one consignment, identified by a "consignmentId" string extra, on a
 * background task. The resulting LogisticsBean is handed to a LogisticsFragment placed in the
 * fragment container. A missing bundle or an empty id shows a toast and closes the screen before
 * any request is sent.
 */
package com.vellenia.cmc.tttw.activity.logistics;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.vellenia.cmc.tttw.R;
import com.vellenia.cmc.tttw.activity.BaseActivity;
import com.vellenia.cmc.tttw.activity.order.LogisticsFragment;
import com.vellenia.cmc.tttw.model.BaseResult;
import com.vellenia.cmc.tttw.model.LogisticsBean;
import com.vellenia.cmc.tttw.model.logistics.LogisticsManager;
import com.vellenia.cmc.tttw.util.BaseUtils;

public class LogisticsProcessActivity extends BaseActivity {

    private String consignmentId;
    private LogisticsManager logisticsManager = new LogisticsManager();
    private LogisticsBean bean;

    @Override
    public void setupUI(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_logistics_process);
        setTitle("物流信息");
        Bundle mBundle = getIntent().getExtras();
        if (mBundle == null) {
            showToast("参数异常");
            finish();
        } else {
            // The default of "" turns a missing key into the same empty case that
            // BaseUtils.isEmpty rejects.
            consignmentId = mBundle.getString("consignmentId", "");
            if (BaseUtils.isEmpty(consignmentId)) {
                showToast("参数异常");
                finish();
            } else {
                showLoading();
                new getConsignmentDetailTask().execute();
            }
        }
    }

    private void initData() {
        // If bean is null, no fragment is added and the container stays empty.
        if (bean != null) {
            Fragment mFragment = LogisticsFragment.newInstance(bean);
            // commitAllowingStateLoss lets the transaction go through even when the result arrives
            // after the activity's state was saved, where commit would throw.
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, mFragment).commitAllowingStateLoss();
        }
    }

    private class getConsignmentDetailTask extends AsyncTask<String, Void, BaseResult> {

        @Override
        protected BaseResult doInBackground(String... strings) {
            return logisticsManager.getConsignmentDetail(LogisticsProcessActivity.this, consignmentId);
        }

        @Override
        protected void onPostExecute(BaseResult result) {
            bean = CommResult(result, LogisticsBean.class);
            initData();
        }
    }
}
