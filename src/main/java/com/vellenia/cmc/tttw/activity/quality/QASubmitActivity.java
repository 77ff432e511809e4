/*
 * Records a qualified or unqualified verdict for one consignment, which arrives in the intent
 * extras as a serializable ConsignmentBean under "ConsignmentBean". isQualifie holds the choice: 1
 * means qualified and is the default, 0 means unqualified. The two click handlers flip it and swap
 * the icons and the upload area. The title-bar submit maps the choice to status HG or BHG, takes
 * photo paths from the embedded CommAlbumFragment only for BHG, and runs submitAcceptabilityTask,
 * whose result goes to CommErrorResult.
 */
package com.vellenia.cmc.tttw.activity.quality;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vellenia.cmc.tttw.R;
import com.vellenia.cmc.tttw.activity.BaseActivity;
import com.vellenia.cmc.tttw.activity.CommAlbumFragment;
import com.vellenia.cmc.tttw.model.BaseResult;
import com.vellenia.cmc.tttw.model.quality.ConsignmentBean;
import com.vellenia.cmc.tttw.model.quality.QualityManager;
import com.vellenia.cmc.tttw.util.PermissionUtils;

import java.util.List;

public class QASubmitActivity extends BaseActivity {
    QualityManager qualityManager = new QualityManager();
    private ConsignmentBean mConsignmentBean;

    private List<String> mFilePathList;

    private LinearLayout ll_update;
    private ImageView qualified;
    private ImageView unqualified;
    private TextView tv_steel_batchno;

    private String status;
    private int isQualifie = 1;

    private CommAlbumFragment commAlbumFragment;

    @Override
    public void setupUI(Bundle savedInstanceState) {
        setContentView(R.layout.activity_qasubmit);
        setTitle("质检结果");
        setTitleRightTxt("提交");
        Bundle mBundle = getIntent().getExtras();
        // Missing extras or a missing bean show a toast and close the screen before initView, so
        // no view field is ever bound in that case.
        if (mBundle == null) {
            showToast("参数异常");
            finish();
        } else {
            mConsignmentBean = (ConsignmentBean) mBundle.getSerializable("ConsignmentBean");
            if (mConsignmentBean == null) {
                showToast("参数异常");
                finish();
            } else {
                initView();
                initData();
            }
        }
    }

    private void initView() {
        ll_update = (LinearLayout) findViewById(R.id.ll_update);
        qualified = (ImageView) findViewById(R.id.qualified);
        unqualified = (ImageView) findViewById(R.id.unqualified);
        tv_steel_batchno = (TextView) findViewById(R.id.tv_steel_batchno);
    }
    
    
    private void initData() {
        tv_steel_batchno.setText(mConsignmentBean.steelBatchno);
        commAlbumFragment = new CommAlbumFragment();
        // The album fragment is added into fragment_container; the commit is asynchronous, so the
        // fragment is attached later.
        getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, commAlbumFragment).commit();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // CommAlbumFragment asks through this activity, so the result is handed on to its listener.
        PermissionUtils.onRequestPermissionsResult(requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public void to_qualified(View v) {
        // The guard makes repeated taps on the already chosen option do nothing.
        if (isQualifie == 0) {
            ll_update.setVisibility(View.GONE);
            qualified.setImageDrawable(ContextCompat.getDrawable(this, R.mipmap.qualified_pre));
            unqualified.setImageDrawable(ContextCompat.getDrawable(this, R.mipmap.unqualified_nor));
            isQualifie = 1;
        }
    }

    public void to_unQualified(View v) {
        if (isQualifie == 1) {
            // The photo upload area is shown only while unqualified is chosen.
            ll_update.setVisibility(View.VISIBLE);
            unqualified.setImageDrawable(ContextCompat.getDrawable(this, R.mipmap.unqualified_pre));
            qualified.setImageDrawable(ContextCompat.getDrawable(this, R.mipmap.qualified_nor));
            isQualifie = 0;
        }
    }

    @Override
    public void base_topright(View v) {
        showLoading();
        if (isQualifie == 1) {
            status = "HG";
            // A qualified verdict sends no photos, even if some were picked while unqualified was
            // chosen.
            mFilePathList = null;
        } else if (isQualifie == 0){
            status = "BHG";
            // The photo list is read from the album fragment at submit time, so it holds whatever
            // the user picked up to this point.
            mFilePathList = commAlbumFragment.getFilePathList();
        }
        new submitAcceptabilityTask().execute();
    }

    private class submitAcceptabilityTask extends AsyncTask<String, Void, BaseResult> {
        @Override
        protected BaseResult doInBackground(String... strings) {
            return null;
        }

        @Override
        protected void onPostExecute(BaseResult mode) {
            // The success toast appears only when CommErrorResult returns true for the result.
            if(CommErrorResult(mode)){
                showToast("提交成功");
            }
        }
    }

}
