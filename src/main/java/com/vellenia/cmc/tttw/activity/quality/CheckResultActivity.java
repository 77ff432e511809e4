/*
 * Shows the quality check results for one consignment and steel batch, passed in as a serialized
 * ConsignmentBean. After ButterKnife binds the views, initView fills the two header texts and
 * enables pull-down refresh. The first load and each pull-down start the same background query by
 * consignment id and batch number. On return the refresh indicator is stopped, and the response
 * goes through the base class into the QAGoodsBean list. A new adapter is set when that list has
 * rows.
 */
package com.vellenia.cmc.tttw.activity.quality;

import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.vellenia.cmc.tttw.R;
import com.vellenia.cmc.tttw.activity.BaseActivity;
import com.vellenia.cmc.tttw.adapter.QACheckResultAdapter;
import com.vellenia.cmc.tttw.model.BaseResult;
import com.vellenia.cmc.tttw.model.quality.ConsignmentBean;
import com.vellenia.cmc.tttw.model.quality.QAGoodsBean;
import com.vellenia.cmc.tttw.model.quality.QualityManager;

import java.util.List;

/**
 * 查看结果页面
 */
public class CheckResultActivity extends BaseActivity {
    /**
     * Package-private rather than private, so the generated binder in this package can assign it
     * directly.
     */
    @Bind(R.id.tv_steel_batchno)
    TextView tvSteelBatchno;
    @Bind(R.id.tv_consignmentId)
    TextView tvConsignmentId;
    @Bind(R.id.lv_check_result)
    PullToRefreshListView lvCheckResult;

    private ConsignmentBean consignmentBean;
    private QualityManager qualityManager = new QualityManager();
    private List<QAGoodsBean> mQAList;
    private QACheckResultAdapter adapter;
    private String result;

    @Override
    public void setupUI(Bundle savedInstanceState) {
        setContentView(R.layout.activity_check_results);
        setTitle("查看结果");
        Bundle mBundle = getIntent().getExtras();
        if (mBundle == null) {
            showToast("参数异常");
        } else {
            consignmentBean = (ConsignmentBean) mBundle.getSerializable("consignmentBean");
            // Optional extra: if it is absent, the value is null and is passed to the adapter as
            // is.
            result = mBundle.getString("result");
            if(consignmentBean==null){
                showToast("参数异常");
            }else {
                // Binding happens only in this branch, so initView, which reads the bound fields,
                // must stay after it.
                ButterKnife.bind(this);
                initView();
                showLoading();
                new selectAcceptabilityDetail().execute();
            }
        }
    }

    private void initView() {
        tvSteelBatchno.setText(consignmentBean.steelBatchno);
        tvConsignmentId.setText(consignmentBean.consignmentId);
        lvCheckResult.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        lvCheckResult.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                new selectAcceptabilityDetail().execute();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

            }
        });
    }

    private void initData() {
        // An empty or null result leaves the earlier adapter in place, so a refresh that returns
        // no rows keeps showing the previous ones.
        if (mQAList != null && mQAList.size() > 0) {
            adapter = new QACheckResultAdapter(this, mQAList,result);
            lvCheckResult.setAdapter(adapter);
        }
    }

    /**
     * 异步获取质检结果明细
     */
    private class selectAcceptabilityDetail extends AsyncTask<String, Void, BaseResult> {

        @Override
        protected BaseResult doInBackground(String... parms) {
            return qualityManager.selectAcceptabilityDetail(CheckResultActivity.this, consignmentBean.consignmentId,consignmentBean.steelBatchno);
        }

        @Override
        protected void onPostExecute(BaseResult mode) {
            // Also called after the initial load, where no pull is in progress, so it runs on
            // every response.
            lvCheckResult.onRefreshComplete();
            mQAList = CommPageResult(mode, QAGoodsBean.class, mQAList);
            initData();
        }
    }
}
