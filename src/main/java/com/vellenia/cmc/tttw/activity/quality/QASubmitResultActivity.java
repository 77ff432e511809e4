/*
 * Shows the inspection rows of one consignment and batch, tracks which rows still lack a result,
 * and submits the whole batch once every row has one. setupUI reads the caller's extras, registers
 * on EventBus and starts two background loads: the row list, which fills the adapter through
 * initData, and the history counts, which fill the tag banner through initDataInfo. A row's result
 * changes either through updateTask or through a QAResultEventTask posted by the image screen.
 * Both paths refresh the adapter and call sureIsComplete, which offers the final submission once
 * no row is empty or WJC. ConfirmAccepteTask then posts QAUpdateListTask with the caller's
 * position and page status and closes the screen.
 */
package com.vellenia.cmc.tttw.activity.quality;

import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.vellenia.cmc.tttw.R;
import com.vellenia.cmc.tttw.activity.BaseActivity;
import com.vellenia.cmc.tttw.adapter.SubmitResultAdapter;
import com.vellenia.cmc.tttw.dialog.ConfirmDialog;
import com.vellenia.cmc.tttw.model.AcceptabilityBean;
import com.vellenia.cmc.tttw.model.BaseResult;
import com.vellenia.cmc.tttw.model.quality.ConsignmentBean;
import com.vellenia.cmc.tttw.model.quality.QAGoodsBean;
import com.vellenia.cmc.tttw.model.quality.QualityManager;
import com.vellenia.cmc.tttw.task.evenbus.QAResultEventTask;
import com.vellenia.cmc.tttw.task.evenbus.QAUpdateListTask;
import com.vellenia.cmc.tttw.util.BaseUtils;
import com.vellenia.cmc.tttw.util.animation.AnimationHelper;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class QASubmitResultActivity extends BaseActivity {

    @Bind(R.id.tv_steel_batchno)
    TextView tvSteelBatchno;
    @Bind(R.id.tv_consignmentId)
    TextView tvConsignmentId;
    @Bind(R.id.lv_result)
    PullToRefreshListView lvResult;
    @Bind(R.id.layout_tag)
    RelativeLayout layoutTag;
    @Bind(R.id.tv_tag)
    TextView tvTag;

    private ConsignmentBean consignmentBean;
    private String pageStatus;
    private List<QAGoodsBean> mQAList;
    private SubmitResultAdapter adapter;
    /**
     * Index of this consignment in the calling list, sent back unchanged with pageStatus in
     * QAUpdateListTask so the caller can update that row.
     */
    private int beforePostion;
    private QualityManager qualityManager = new QualityManager();
    /**
     * Set only by the back button; it makes sureIsComplete and the first listener of its dialog
     * call finish instead of only updating the title.
     */
    private boolean isfinshing = false;
    /**
     * Null until getAcceptabilityInfo returns, and stays null when CommResult yields nothing;
     * initDataInfo then hides the banner.
     */
    private AcceptabilityBean acceptabilityBean;
    /**
     * Created on the first banner tap and reused afterwards; its title, message and listeners are
     * set again on each tap.
     */
    private ConfirmDialog confirmDialog;

    @Override
    public void setupUI(Bundle savedInstanceState) {
        setContentView(R.layout.activity_qa_submit_results);
        setTitle("提交结果");

        Bundle mBundle = getIntent().getExtras();
        // Without extras or a consignment the screen stops here: the views stay unbound, no
        // subscription is made and no request starts.
        if (mBundle == null) {
            showToast("参数异常");
            return;
        }
        pageStatus = mBundle.getString("pageStatus");
        beforePostion = mBundle.getInt("beforePostion");
        consignmentBean = (ConsignmentBean) mBundle.getSerializable("consignmentBean");
        if (consignmentBean == null) {
            showToast("参数异常");
            return;
        }
        // Binding must follow setContentView and precede initView, which writes to these fields.
        ButterKnife.bind(this);
        // EventBus rejects registering the same subscriber twice, so the check guards against
        // that.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        initView();
        showLoading();
        // Both tasks use AsyncTask's default serial executor, so the history request starts only
        // after the row list request finishes; each updates its own part of the UI in
        // onPostExecute.
        new selectAcceptabilityDetail().execute();

        new getAcceptabilityInfo().execute();

    }


    private void initView() {
        //显示每个订单的信息
        tvSteelBatchno.setText(consignmentBean.steelBatchno);
        tvConsignmentId.setText(consignmentBean.consignmentId);
        // Only pull-down is enabled, so the empty pull-up callback is not expected to fire; a pull
        // reloads the row list, and that task's onRefreshComplete stops the spinner.
        lvResult.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        lvResult.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                new selectAcceptabilityDetail().execute();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void initData() {
        // A null or empty list leaves the previous adapter and the title text as they are.
        if (!(mQAList == null) && mQAList.size() > 0) {
            adapter = new SubmitResultAdapter(this, mQAList, consignmentBean);
            lvResult.setAdapter(adapter);
            // The right text is shown first and cleared at the first row whose analysisStatus is
            // empty or WJC; for statuses HG, BHG, WJC it is cleared at the third row and the loop
            // ends there.
            setTitleRightTxt("完成质检");
            for (QAGoodsBean bean : mQAList) {
                if (BaseUtils.isEmpty(bean.analysisStatus) || bean.analysisStatus.equals("WJC")) {
                    setTitleRightTxt(null);
                    return;
                }
            }
        }
    }

    private void initDataInfo() {
        //显示该炉批号合格，不合格次数
        if (acceptabilityBean == null) {
            // The banner appears only when the history request returned data.
            layoutTag.setVisibility(View.GONE);
        } else {
            layoutTag.setVisibility(View.VISIBLE);
            AnimationHelper.ShowOrHideView(tvTag, layoutTag, View.VISIBLE, 1500, BaseUtils.dp2px(this, 30));
            // With qualifiedCount 3 and unQualifiedCount 1 the banner reads (点击查看)历史质检结果:合格次数3次
            // 不合格次数1次.
            tvTag.setText("(点击查看)历史质检结果:合格次数" + acceptabilityBean.qualifiedCount + "次 不合格次数" + acceptabilityBean.unQualifiedCount + "次");
            layoutTag.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    if (null == confirmDialog)
                        confirmDialog = new ConfirmDialog(v.getContext());
                    confirmDialog.setTitle("历史质检结果");
                    confirmDialog.setMsg("该炉批号历史质检结果如下:\n合格次数" + acceptabilityBean.qualifiedCount + "次\n不合格次数" + acceptabilityBean.unQualifiedCount + "次");
                    // With the edit text and the cancel button hidden, the dialog is a plain
                    // message, and both listeners only dismiss it.
                    confirmDialog.hideEditText();
                    confirmDialog.hideCancel();
                    confirmDialog.setClickListener(new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            confirmDialog.dismiss();
                        }
                    }, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            confirmDialog.dismiss();
                        }
                    });
                    confirmDialog.show();
                }
            });
        }
    }

    /**
     * 更新任务监听
     */
    @Subscribe
    public void onEventMainThread(QAResultEventTask eventTask) {
        // The event's position indexes mQAList directly, so it must be the row index the image
        // screen was opened with, and mQAList and adapter must already be loaded.
        mQAList.get(eventTask.getPosition()).analysisStatus = eventTask.getAnalysisStatus();
        mQAList.get(eventTask.getPosition()).resultPath = eventTask.getImgPath();
        adapter.notifyDataSetChanged();
        // When this was the last row without a result, this opens the completion dialog.
        sureIsComplete();
    }

    @Override
    public void base_topright(View v) {
        // The title's right button submits at once, without the confirmation dialog that
        // sureIsComplete shows.
        showLoading();
        new ConfirmAccepteTask().execute();//完成质检
    }

    @Override
    public void base_back(View view) {
        // Back runs the completion check first: with rows still open the screen finishes at once;
        // with every row done it asks first and finishes only through the dialog's first listener.
        isfinshing = true;
        sureIsComplete();
    }

    public void sureIsComplete() {
        // Cleared up front and set again only when every row has a result, so it stays cleared
        // while any row is open.
        setTitleRightTxt(null);
        // A null or empty list means there is nothing to submit: no dialog is shown, and the
        // screen closes only when leaving via back.
        if (!BaseUtils.isEmpty(mQAList)) {
            boolean isExistWithOut = false;
            for (QAGoodsBean bean : mQAList) {
                if (BaseUtils.isEmpty(bean.analysisStatus) || bean.analysisStatus.equals("WJC")) {
                    isExistWithOut = true;
                    break;
                }
            }
            if (isExistWithOut) {
                if (isfinshing)
                    finish();
                return;
            } else {
                setTitleRightTxt("完成质检");
                final ConfirmDialog mConfirmDialog = new ConfirmDialog(this);
                mConfirmDialog.setTitle("是否完成质检?");
                mConfirmDialog.setTitleColor(this, R.color.yellow);
                mConfirmDialog.setMsg("该炉批号下的所有规格已质检完毕,是否完成质检[完成后将无法修改]");
                mConfirmDialog.hideEditText();
                mConfirmDialog.setCommit_text("取消");
                mConfirmDialog.setCancel_text("确定");
                // The first listener only dismisses, and also closes the screen when leaving via
                // back; the second submits the whole batch through ConfirmAccepteTask.
                mConfirmDialog.setClickListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        mConfirmDialog.dismiss();
                        if (isfinshing)
                            finish();

                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        mConfirmDialog.dismiss();
                        showLoading();
                        new ConfirmAccepteTask().execute();//完成质检
                    }
                });
                mConfirmDialog.show();
            }
        }
        else {
            if (isfinshing)
                finish();
        }

    }

    //更新
    public void updateTask(String position, String analysisStatus) {
        // position is the row index as a string, which the task parses back; on success
        // onPostExecute sets that row's status to HG and clears its resultPath.
        showLoading();
        new UpdateAcceptabilityTask().execute(position, analysisStatus);
    }

    // 更新
    private class UpdateAcceptabilityTask extends AsyncTask<String, Void, BaseResult> {
        /**
         * Kept from doInBackground so onPostExecute updates the same row; it is 0 until parsed.
         */
        int position = 0;

        @Override
        protected BaseResult doInBackground(String... parms) {
            position = BaseUtils.tryPaseInt(parms[0]);
            // No files are sent (the last argument is null); the row is identified to the server
            // by its consignmentDetailId.
            return qualityManager.updateAcceptability(QASubmitResultActivity.this, consignmentBean.consignmentId, consignmentBean.steelBatchno, mQAList.get(position).consignmentDetailId, parms[1], null);
        }

        @Override
        protected void onPostExecute(BaseResult mode) {
            dismissProgressDialog();
            // Null means no response, and a negative reCode is a failure whose reMsg is shown; in
            // both cases the row stays unchanged.
            if (mode == null)
                showToast("无法连接服务器,请稍后重试");
            else {
                if (mode.reCode < 0)
                    showToast(mode.reMsg);
                else {
                    mQAList.get(position).analysisStatus = "HG";
                    mQAList.get(position).resultPath = "";
                    adapter.notifyDataSetChanged();
                    sureIsComplete();
                }
            }
        }
    }

    /**
     * 获取质检结果详情
     */
    private class selectAcceptabilityDetail extends AsyncTask<String, Void, BaseResult> {
        @Override
        protected BaseResult doInBackground(String... strings) {
            return qualityManager.selectAcceptabilityDetail(QASubmitResultActivity.this, consignmentBean.consignmentId, consignmentBean.steelBatchno);
        }

        @Override
        protected void onPostExecute(BaseResult mode) {
            // Called first so the pull spinner stops even when the load fails.
            lvResult.onRefreshComplete();
            mQAList = CommPageResult(mode, QAGoodsBean.class, mQAList);
            initData();
        }
    }

    /**
     * 完成质检
     */
    private class ConfirmAccepteTask extends AsyncTask<String, Void, BaseResult> {


        @Override
        protected BaseResult doInBackground(String... parms) {
            return qualityManager.confirmAccepte(QASubmitResultActivity.this, consignmentBean.consignmentId, consignmentBean.steelBatchno);
        }

        @Override
        protected void onPostExecute(BaseResult mode) {
            // Only when CommErrorResult reports success is the caller sent status JCWC and the
            // screen closed; otherwise the screen stays open.
            if (CommErrorResult(mode)) {
                showToast("完成质检成功");
                EventBus.getDefault().post(new QAUpdateListTask(beforePostion, pageStatus, "JCWC"));
                finish();
            }
        }
    }

    /**
     * 获取质检历史信息
     */
    private class getAcceptabilityInfo extends AsyncTask<String, Void, BaseResult> {
        @Override
        protected BaseResult doInBackground(String... strings) {
            return qualityManager.getAcceptabilityInfo(QASubmitResultActivity.this, consignmentBean.consignmentId, consignmentBean.steelBatchno);
        }

        @Override
        protected void onPostExecute(BaseResult mode) {
            acceptabilityBean = CommResult(mode, AcceptabilityBean.class);
            initDataInfo();
        }
    }
}
