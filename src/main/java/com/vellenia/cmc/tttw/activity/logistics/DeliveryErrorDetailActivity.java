/*
 * Lets the receiver record, view or clear a surface exception for one row of a consignment.
 * setupUI reads the row bean, the consignment status and the row position from the intent, binds
 * the views, adds a CommAlbumFragment and loads any exception already on record into the form.
 * submit validates the form, copies its values into fields and uploads them; modify asks the
 * server to set the row back to normal. Each success posts a DeliveryErrorEventTask with the row
 * position and the new status, which DeliveryActivity uses to update that row, and then closes the
 * screen.
 */
package com.vellenia.cmc.tttw.activity.logistics;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.vellenia.cmc.tttw.R;
import com.vellenia.cmc.tttw.activity.BaseActivity;
import com.vellenia.cmc.tttw.activity.CommAlbumFragment;
import com.vellenia.cmc.tttw.model.BaseResult;
import com.vellenia.cmc.tttw.model.ExceptionBean;
import com.vellenia.cmc.tttw.model.ScanLogisticsBean;
import com.vellenia.cmc.tttw.model.logistics.LogisticsManager;
import com.vellenia.cmc.tttw.task.evenbus.DeliveryErrorEventTask;
import com.vellenia.cmc.tttw.util.BaseUtils;
import com.vellenia.cmc.tttw.util.PermissionUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class DeliveryErrorDetailActivity extends BaseActivity {

    @Bind(R.id.et_arrive_count)
    EditText etArriveCount;
    @Bind(R.id.et_exception_count)
    EditText etExceptionCount;
    @Bind(R.id.fragment_container)
    FrameLayout fragmentContainer;
    @Bind(R.id.et_remark)
    EditText etRemark;
    @Bind(R.id.tv_btn)
    TextView tvBtn;
    @Bind(R.id.tv_modify)
    TextView tv_modify;

    /**
     * The row being edited; its consignment and detail ids key all three requests.
     */
    private ScanLogisticsBean mScanLogisticsBean;

    /**
     * arriveCount, exceptionCount and strRemark are filled in submit on the main thread before the
     * upload task starts, so the worker reads fixed values instead of the live views.
     */
    private int arriveCount;
    private int exceptionCount;
    private String strRemark;
    @Bind(R.id.view)
    View view;
    private String consignmentStatus;
    private CommAlbumFragment commAlbumFragment;
    private LogisticsManager logisticsManager = new LogisticsManager();
    private List<Bitmap> fileList;

    private ExceptionBean exceptionBean;
    /**
     * Row index sent back in the result event; it stays 0 when the intent carries no "postion"
     * string.
     */
    private int postion=0;
    @Override
    public void setupUI(Bundle savedInstanceState) {
        setContentView(R.layout.activity_delivery_error_detail);
        setTitle("提交异常");
        // Must follow setContentView, because binding looks the views up in the inflated layout,
        // and must come before the visibility changes below that use those fields.
        ButterKnife.bind(this);
        Bundle mBundle = getIntent().getExtras();
        if (mBundle == null) {
            showToast("参数异常");
            DeliveryErrorDetailActivity.this.finish();
        } else {
            mScanLogisticsBean = (ScanLogisticsBean) mBundle.getSerializable("mScanLogisticsBean");
            consignmentStatus = mBundle.getString("consignmentStatus");
            if (mScanLogisticsBean == null || BaseUtils.isEmpty(consignmentStatus)) {
                showToast("参数异常");
                DeliveryErrorDetailActivity.this.finish();
            } else {
                commAlbumFragment = CommAlbumFragment.newInstance(3);
                //"ZC"-正常  "YC"-异常
                if (mScanLogisticsBean.exceptionStatus.equals("YC")) {
                    tv_modify.setVisibility(View.VISIBLE);
                    view.setVisibility(View.VISIBLE);
                }
                // A consignment in status "YJH" is read-only here; because this runs after the
                // check above, it hides submit and modify even for an exceptional row.
                if (consignmentStatus.equals("YJH")) {
                    tvBtn.setVisibility(View.GONE);
                    tv_modify.setVisibility(View.GONE);
                    view.setVisibility(View.GONE);
                }
                // The album is added in every mode, so saved images still appear on a read-only
                // page.
                getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, commAlbumFragment).commit();

                // The position arrives as a string extra and is parsed with BaseUtils.tryPaseInt.
                if (getIntent().getExtras() != null && getIntent().getExtras().getString("postion") != null) {
                    this.postion = BaseUtils.tryPaseInt(getIntent().getExtras().getString("postion"));
                    }
                showLoading();
                // Prefills the form from the server record for this row.
                new getConsignmentDetailExceptionsTask().execute();
            }
        }
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // CommAlbumFragment asks through this activity, so the result is handed on to its listener.
        PermissionUtils.onRequestPermissionsResult(requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * 提交异常
     *
     * @param v
     */
    @OnClick(R.id.tv_btn)
    public void submit(View v) {
        if (checkValue()) {
            arriveCount = Integer.parseInt(etArriveCount.getText().toString());
            exceptionCount = Integer.parseInt(etExceptionCount.getText().toString());
            strRemark = etRemark.getText().toString();
            // Takes the album's current bitmaps; checkValue has already required at least one.
            fileList = commAlbumFragment.getBitmapList();
            showLoading();
            new submitExceptionTask().execute();
        }
    }

    //修改正常
    @OnClick(R.id.tv_modify)
    public void modify(View view) {
        showLoading();
        // No form checks apply here, because clearing the exception needs only the row ids.
        new backToNormalTask().execute();
    }

    private void initData() {
        // Without a saved record the form stays blank for a new entry.
        if (exceptionBean != null) {
            etArriveCount.setText(exceptionBean.arriveCount);
            etExceptionCount.setText(exceptionBean.surfaceExceptionCount);
            etRemark.setText(exceptionBean.remark);
            commAlbumFragment.addImageUrl(exceptionBean.imagePath);
        }
    }

    /**
     * The checks run in form order and stop at the first failure, so only one toast appears. The
     * arrival count, the exception count and at least one photo are all required.
     */
    private boolean checkValue() {
        boolean result = true;
        if (BaseUtils.isEmpty(etArriveCount.getText().toString())) {
            result = false;
            showToast("实际到货数量不能为空");
        } else if (BaseUtils.isEmpty(etExceptionCount.getText().toString())) {
            result = false;
            showToast("外观异常数量不能为空");
        } else if (BaseUtils.isEmpty(commAlbumFragment.getBitmapList())) {
            result = false;
            showToast("异常图片不能为空");
        }
        return result;
    }

    /**
     * 恢复正常list
     */
    private class backToNormalTask extends AsyncTask<String, Void, BaseResult> {

        @Override
        protected BaseResult doInBackground(String... strings) {
            return logisticsManager.backToNormal(DeliveryErrorDetailActivity.this, mScanLogisticsBean.consignmentId, mScanLogisticsBean.consignmentDetailId);
        }

        @Override
        protected void onPostExecute(BaseResult result) {
            if (CommErrorResult(result)) {
                // Sends "ZC", so DeliveryActivity marks the row normal again without reloading.
                EventBus.getDefault().post(new DeliveryErrorEventTask(postion,"ZC"));
                finish();
            }
        }
    }

    /**
     * 提交异常
     */
    private class submitExceptionTask extends AsyncTask<String, Void, BaseResult> {

        @Override
        protected BaseResult doInBackground(String... strings) {
            // Sends the values copied in submit, together with the row's batch number and the
            // bitmaps.
            return logisticsManager.submitException(DeliveryErrorDetailActivity.this, mScanLogisticsBean.consignmentId,
                    mScanLogisticsBean.consignmentDetailId, mScanLogisticsBean.steelBatchno, arriveCount, exceptionCount, strRemark, fileList);
        }

        @Override
        protected void onPostExecute(BaseResult result) {

            if (CommErrorResult(result)) {
                // The row is marked "YC" in DeliveryActivity's list before this screen closes.
                EventBus.getDefault().post(new DeliveryErrorEventTask(postion,"YC"));
                showToast("提交成功");
                finish();
            }
        }
    }

    //获取线上异常信息
    private class getConsignmentDetailExceptionsTask extends AsyncTask<String, Void, BaseResult> {

        @Override
        protected BaseResult doInBackground(String... strings) {
            return logisticsManager.exceptionStatusDetail(DeliveryErrorDetailActivity.this, mScanLogisticsBean.consignmentId,
                    mScanLogisticsBean.consignmentDetailId, mScanLogisticsBean.steelBatchno);
        }

        @Override
        protected void onPostExecute(BaseResult result) {
            // If CommResult gives null, initData changes nothing.
            exceptionBean = CommResult(result, ExceptionBean.class);
            initData();
        }
    }

}
