/*
 * Lists the user's receiving orders page by page and opens a consignment from a scanned code.
 * getReceiveGoodsTask fetches the page held in the inherited pageNum and passes it, with
 * mLogisticsList, to CommPageResult. It then calls initData, which builds the adapter on page 1
 * and on later pages only refreshes it. A pull-down resets to page 1, a pull-up advances one page,
 * and a DeliveryCompleterEventTask from DeliveryActivity also reloads page 1. Camera and storage
 * permissions are requested at start and again before each scan. A scan result with a consignment
 * id opens DeliveryActivity; anything else opens ScanErrorActivity.
 */
package com.vellenia.cmc.tttw.activity.logistics;

import android.Manifest;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.mining.app.zxing.activity.MipcaActivityCapture;
import com.vellenia.cmc.tttw.R;
import com.vellenia.cmc.tttw.activity.BaseActivity;
import com.vellenia.cmc.tttw.adapter.LogisticsCenterAdpter;
import com.vellenia.cmc.tttw.model.BaseResult;
import com.vellenia.cmc.tttw.model.LogisticsBean;
import com.vellenia.cmc.tttw.model.ScanResultBean;
import com.vellenia.cmc.tttw.model.logistics.LogisticsManager;
import com.vellenia.cmc.tttw.task.evenbus.DeliveryCompleterEventTask;
import com.vellenia.cmc.tttw.util.ActivityUtil;
import com.vellenia.cmc.tttw.util.BaseUtils;
import com.vellenia.cmc.tttw.util.JsonUtil;
import com.vellenia.cmc.tttw.util.PermissionUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class LogisticsCenterActivity extends BaseActivity {



    private PullToRefreshListView lv_lopgistics;
    private LogisticsCenterAdpter mLogisticsCenterAdpter;
    private List<LogisticsBean> mLogisticsList;
    private LogisticsManager logisticsManager = new LogisticsManager();


    /**
     * Must match the request code checked in onActivityResult, which is how the scanner's result
     * is told apart from other results.
     */
    private final static int REQUEST_CODE_SCAN = 0;
    /**
     * Extra name under which the scanner returns the decoded text.
     */
    private static final String DECODED_CONTENT_KEY = "codedContent";

    /**
     * The last parsed scan, replaced by each new scan result.
     */
    private ScanResultBean res;


    @Override
    public void setupUI(Bundle savedInstanceState) {
        setContentView(R.layout.activity_logistics_center);
        // setupUI runs again from the no-network notice; a second register would throw.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        setTitle("收货中心");
        initView();
        initPermission();
        showLoading();
        new getReceiveGoodsTask().execute();
    }



    /**
     * Requests at start; a grant needs no action here, while a denial shows the camera tips
     * dialog.
     */
    private void initPermission() {
        PermissionUtils.requestPermissionsResult(this, 101
                , new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}
                , new PermissionUtils.OnPermissionListener() {
                    @Override
                    public void onPermissionGranted() {

                    }

                    @Override
                    public void onPermissionDenied() {

                        PermissionUtils.showTipsDialog(LogisticsCenterActivity.this, "相机");
                    }
                });

    }


    private void initView() {
        lv_lopgistics = (PullToRefreshListView) findViewById(R.id.lv_lopgistics);
        lv_lopgistics.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

                // Going back to page 1 makes initData build a new adapter.
                pageNum = 1;
                new getReceiveGoodsTask().execute();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

                // Advanced before the fetch, so the task requests the following page.
                pageNum++;
                new getReceiveGoodsTask().execute();

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    private void initData() {
        if (mLogisticsList != null) {
            // Page 1 replaces the adapter, while later pages only notify the existing one. The
            // list CommPageResult returns must therefore be the one that adapter already holds.
            if (pageNum == 1) {
                mLogisticsCenterAdpter = new LogisticsCenterAdpter(this, mLogisticsList);
                lv_lopgistics.setAdapter(mLogisticsCenterAdpter);
            } else {
                mLogisticsCenterAdpter.notifyDataSetChanged();

            }
        }

        // Pull-up paging is enabled only while isShowMoreBtn is set; otherwise only pull-down
        // reloads work.
        if (isShowMoreBtn) {
            lv_lopgistics.setMode(PullToRefreshBase.Mode.BOTH);
        } else {
            lv_lopgistics.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        }

    }

    @Subscribe
    public void onEventMainThread(DeliveryCompleterEventTask event) {
        // This event arrives after DeliveryActivity's confirm succeeds, and the list restarts from
        // page 1 to reflect it.
        pageNum = 1;
        new getReceiveGoodsTask().execute();
    }


    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // Hands the result to PermissionUtils, the helper the listeners in this class were
        // registered with.
        PermissionUtils.onRequestPermissionsResult(requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * 扫码
     *
     * @param v
     */
    public void to_QR(View v) {
        // The scanner opens only after the permissions are granted; both permission requests share
        // code 101.
        PermissionUtils.requestPermissionsResult(this, 101
                , new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}
                , new PermissionUtils.OnPermissionListener() {
                    @Override
                    public void onPermissionGranted() {

                        Intent intent = new Intent(LogisticsCenterActivity.this, MipcaActivityCapture.class);
                        startActivityForResult(intent, REQUEST_CODE_SCAN);

                    }

                    @Override
                    public void onPermissionDenied() {
                        PermissionUtils.showTipsDialog(LogisticsCenterActivity.this, "相机");
                    }
                });

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //处理扫描结果
        if (requestCode == REQUEST_CODE_SCAN && resultCode == RESULT_OK) {
            if (data != null) {
                String content = data.getStringExtra(DECODED_CONTENT_KEY);
                // The decoded text is parsed as JSON into a ScanResultBean.
                res = JsonUtil.toObject(ScanResultBean.class, content);
                // A code that fails to parse or has no consignmentId goes to ScanErrorActivity
                // instead.
                if (res != null && !BaseUtils.isEmpty(res.consignmentId)) {
                    showToast("扫描成功");
                    Bundle mBundle = new Bundle();
                    // This is the key DeliveryActivity reads its id from.
                    mBundle.putString("consignmentId", res.consignmentId);
                    ActivityUtil.startActivity(LogisticsCenterActivity.this, DeliveryActivity.class, mBundle);
                } else {
                    ActivityUtil.startActivity(LogisticsCenterActivity.this, ScanErrorActivity.class);
                }


            }
        }
    }


    private class getReceiveGoodsTask extends AsyncTask<String, Void, BaseResult> {

        @Override
        protected BaseResult doInBackground(String... strings) {
            // pageNum is read when the task runs, so it reflects the change made just before
            // execute.
            return logisticsManager.getReceiveOrderList(LogisticsCenterActivity.this, pageNum);
        }

        @Override
        protected void onPostExecute(BaseResult result) {
            // Ends the pull indicator whatever the result.
            lv_lopgistics.onRefreshComplete();
            mLogisticsList = CommPageResult(result, LogisticsBean.class, mLogisticsList);
            initData();
        }
    }


}
