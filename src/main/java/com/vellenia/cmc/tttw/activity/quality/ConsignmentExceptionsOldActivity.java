/*
 * Older exception screen for one consignment: it shows the consignment id and the bean's exception
 * text, then loads exception records in the background and shows them in a grid. When records
 * arrive, their image paths are joined into one comma-separated string. Tapping any cell opens
 * BigImageActivity with that whole string rather than the tapped entry alone. There is no refresh,
 * so the request and initData run once per successful setup.
 */
package com.vellenia.cmc.tttw.activity.quality;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.vellenia.cmc.tttw.R;
import com.vellenia.cmc.tttw.activity.BaseActivity;
import com.vellenia.cmc.tttw.activity.BigImageActivity;
import com.vellenia.cmc.tttw.adapter.ConsigmentExceptionsOldAdapter;
import com.vellenia.cmc.tttw.model.BaseResult;
import com.vellenia.cmc.tttw.model.ConsignmentExceptionBean;
import com.vellenia.cmc.tttw.model.LogisticsBean;
import com.vellenia.cmc.tttw.model.order.OrderManager;
import com.vellenia.cmc.tttw.util.ActivityUtil;

import java.util.List;

/**
 * 异常信息
 */
public class ConsignmentExceptionsOldActivity extends BaseActivity {
    private LogisticsBean logisticsBean;
    private TextView tv_consignmentId, tv_exception;
    private GridView gv_exception;
    private List<ConsignmentExceptionBean> mConsignmentExceptionList;
    private OrderManager orderManager = new OrderManager();
    /**
     * Starts empty and is appended to in initData. The grid's click handler sends this value, so
     * it stays empty when no records came back.
     */
    private String pathList = "";

    @Override
    public void setupUI(Bundle savedInstanceState) {
        setContentView(R.layout.activity_consignment_exceptions_old);
        setTitle("异常信息");
        Bundle mBundle = getIntent().getExtras();
        if (mBundle == null) {
            showToast("参数异常");
        } else {
            logisticsBean = (LogisticsBean) mBundle.getSerializable("logisticsBean");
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
        tv_exception = (TextView) findViewById(R.id.tv_exception);
        tv_consignmentId = (TextView) findViewById(R.id.tv_consignmentId);
        gv_exception = (GridView) findViewById(R.id.gv_exception);

        tv_consignmentId.setText(logisticsBean.consignmentId);
        tv_exception.setText(logisticsBean.ycInfo);
    }

    private void initData() {
        if (mConsignmentExceptionList != null && mConsignmentExceptionList.size() > 0) {
            for (int i = 0; i < mConsignmentExceptionList.size(); i++) {
                // Each path is followed by a comma. For example, paths a and b build a,b, here,
                // and the substring below drops the final comma to leave a,b.
                pathList += mConsignmentExceptionList.get(i).imagePath + ",";
            }
            // Kept inside the size check, because with no records the string is empty and
            // substring would get an end index of minus one.
            pathList = pathList.substring(0, pathList.length() - 1);
            gv_exception.setAdapter(new ConsigmentExceptionsOldAdapter(this, mConsignmentExceptionList));
        }
        // The listener is set even when no records arrived. The position is ignored, and the
        // joined path string is passed under the key resultPath.
        gv_exception.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle mBundle = new Bundle();
                mBundle.putString("resultPath", pathList);
                ActivityUtil.startActivity(ConsignmentExceptionsOldActivity.this, BigImageActivity.class, mBundle);
            }
        });
    }

    /**
     * 异步获取异常
     */
    private class getConsignmentExceptionsTask extends AsyncTask<String, Void, BaseResult> {

        @Override
        protected BaseResult doInBackground(String... parms) {
            return orderManager.getConsignmentExceptions(ConsignmentExceptionsOldActivity.this, logisticsBean.consignmentId);
        }

        @Override
        protected void onPostExecute(BaseResult mode) {
            mConsignmentExceptionList = CommNoPageResult(mode, ConsignmentExceptionBean.class, mConsignmentExceptionList);
            initData();
        }
    }
}
