/*
 * Shows a row's stored result image and replaces it with a new photo, taken with the camera or
 * chosen from the album, which is uploaded as a BHG result. base_topright opens a two-item popup;
 * the camera path first asks for the camera permission, and both paths create a fresh tempfile
 * before starting the other app. onActivityResult compresses the returned image, saves it into
 * tempfile, shows it in the single pager page and passes tempfile's path to
 * UpdateAcceptabilityTask. On success the task posts a QAResultEventTask with the row position,
 * BHG and the server's resultPath, which QASubmitResultActivity applies to its row, and the screen
 * closes.
 */
package com.vellenia.cmc.tttw.activity.quality;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.vellenia.cmc.tttw.R;
import com.vellenia.cmc.tttw.activity.BaseActivity;
import com.vellenia.cmc.tttw.activity.base.BigImageFragment;
import com.vellenia.cmc.tttw.adapter.FragmentAdapter;
import com.vellenia.cmc.tttw.dialog.SelectPopWindow;
import com.vellenia.cmc.tttw.model.BaseResult;
import com.vellenia.cmc.tttw.model.quality.ConsignmentBean;
import com.vellenia.cmc.tttw.model.quality.QAGoodsBean;
import com.vellenia.cmc.tttw.model.quality.QualityManager;
import com.vellenia.cmc.tttw.task.evenbus.QAResultEventTask;
import com.vellenia.cmc.tttw.util.ActivityUtil;
import com.vellenia.cmc.tttw.util.BaseUtils;
import com.vellenia.cmc.tttw.util.Constant;
import com.vellenia.cmc.tttw.util.PermissionUtils;
import com.vellenia.cmc.tttw.util.PhotoUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class UnusualImageActivity extends BaseActivity {
    private QAGoodsBean qaGoodsBean;
    /**
     * Row index in the result list, taken from the extras and only passed back in the
     * QAResultEventTask; the upload itself uses qaGoodsBean.consignmentDetailId.
     */
    private int position;
    private ConsignmentBean consignmentBean;
    private QualityManager qualityManager = new QualityManager();
    private SelectPopWindow mSelectPopWindow;
    /**
     * The pager's only page; onActivityResult shows each new bitmap through it.
     */
    private Fragment mFragment;
    /**
     * File for the pending camera or album request: it is the camera's output target and always
     * the file that gets uploaded.
     */
    private File tempfile;
    private ViewPager pager;
    private String resultPath;

    @Override
    public void setupUI(Bundle savedInstanceState) {
        setContentView(R.layout.activity_unusual_image);
        setTitle("质检报告");
        setTitleRightTxt("上传图片");
        Bundle mBundle = getIntent().getExtras();
        // The screen expects position, consignmentBean and qaGoodsBean in its extras; position
        // falls back to 0 when absent.
        position = mBundle.getInt("position");
        consignmentBean = (ConsignmentBean) mBundle.getSerializable("consignmentBean");
        qaGoodsBean = (QAGoodsBean) mBundle.getSerializable("qaGoodsBean");
        // A screen recreated while the camera or album was open gets its file back for the result.
        if (savedInstanceState != null && savedInstanceState.getString("tempfile") != null) {
            tempfile = new File(savedInstanceState.getString("tempfile"));
        }
        initView();
        initViewPager();
    }

    private void initView() {
        pager = (ViewPager) findViewById(R.id.pager);
    }

    /**
     * 加载viewpager
     */
    public void initViewPager() {
        // One page with a single BigImageFragment; onActivityResult swaps its image through
        // mFragment. A recreated screen keeps its restored page, which the pager shows again.
        resultPath = qaGoodsBean.resultPath;
        ArrayList<Fragment> fragmentList = new ArrayList<Fragment>();
        mFragment = getSupportFragmentManager().findFragmentById(R.id.pager);
        if (mFragment == null) {
            mFragment = BigImageFragment.newInstance(resultPath);
        }
        fragmentList.add(mFragment);
        pager.setAdapter(new FragmentAdapter(getSupportFragmentManager(), fragmentList));
        pager.setCurrentItem(0);
    }

    @Override
    public void base_topright(View view) {
        // The popup is built once and reused, but its item listener is set again on every tap,
        // replacing the previous one.
        if (mSelectPopWindow == null) {
            mSelectPopWindow = new SelectPopWindow(this, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            mSelectPopWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            mSelectPopWindow.setDataText("拍照上传", "选择相册");
        }
        mSelectPopWindow.showAtLocation(pager,
                Gravity.BOTTOM, 0, 0);
        mSelectPopWindow.setOnItemClickListener(new SelectPopWindow.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // This position is the tapped item index (0 camera, 1 album) and shadows the
                // activity's row position field.
                switch (position) {
                    case 0:
                        // This permission request and the camera result (Constant.selectTakePhoto)
                        // both use 101; they arrive through different callbacks.
                        PermissionUtils.requestPermissionsResult(UnusualImageActivity.this, 101, new String[]{Manifest.permission.CAMERA}, new PermissionUtils.OnPermissionListener() {
                            @Override
                            public void onPermissionGranted() {
                                to_photograph();
                            }

                            @Override
                            public void onPermissionDenied() {
                                PermissionUtils.showTipsDialog(UnusualImageActivity.this, "相机");
                            }
                        });
                        break;
                    case 1:
                        // The album path makes no runtime permission request here.
                        to_select_album();
                        break;
                }

            }
        });
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the path is saved; setupUI rebuilds the File from it.
        if (tempfile != null) {
            outState.putString("tempfile", tempfile.getPath());
        }
    }

    // 接收权限返回信息
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the result on to PermissionUtils, the helper that received the listener in
        // base_topright.
        PermissionUtils.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * 去拍照
     */
    private void to_photograph() {
        // The camera writes into tempfile through EXTRA_OUTPUT; for selectTakePhoto only this file is
        // read, not the returned intent.
        tempfile = PhotoUtil.createTempImageFile(this);
        Uri uri = Uri.fromFile(tempfile);
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        cameraIntent.putExtra("return-data", true);
        cameraIntent.putExtra("outputFormat",
                Bitmap.CompressFormat.JPEG.toString());
        startActivityForResult(cameraIntent, Constant.selectTakePhoto);
        mSelectPopWindow.dismiss();
    }

    /**
     * 去选择相册
     */
    private void to_select_album() {
        // The album path also gets a new tempfile; in onActivityResult the picked image is located
        // through the returned intent, and only a compressed copy is written into this file.
        tempfile = PhotoUtil.createTempImageFile(this);
        Uri uri = Uri.fromFile(tempfile);
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("image/*");
        intent.putExtra("return-data", true);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        intent.putExtra("outputFormat",
                Bitmap.CompressFormat.JPEG.toString());
        startActivityForResult(intent, Constant.selectLocalPhoto);
        mSelectPopWindow.dismiss();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed picks end here with no message and no upload.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == Constant.selectLocalPhoto) {
            if (data == null || "".equals(data)) {
                ActivityUtil.showToast(this, "选择图片失败");
            } else {
                // An empty path from GetPhotoPath ends without a toast or an upload.
                if (!BaseUtils.isEmpty(PhotoUtil.GetPhotoPath(this, data))) {
                    // The picked image is compressed with bounds 1000 and 1000, written over
                    // tempfile and shown before the upload starts, so the new image is visible
                    // while the request runs.
                    Bitmap photo = PhotoUtil.CompresPhoto(PhotoUtil.GetPhotoPath(this, data), 1000, 1000);
                    PhotoUtil.SaveBitmapFile(photo, tempfile);
                    if (mFragment instanceof BigImageFragment)
                        ((BigImageFragment) mFragment).setImageView(photo);
                    updateTask(tempfile.getPath());
                }
            }
        } else if (requestCode == Constant.selectTakePhoto) {
            // The camera result is read only from tempfile; if no file exists there, a toast is
            // shown and nothing is uploaded.
            if (tempfile != null && tempfile.exists()) {
                // Compression reads and rewrites the same file, so tempfile ends up holding the
                // compressed image that is uploaded.
                Bitmap photo = PhotoUtil.CompresPhoto(tempfile.getAbsolutePath(), 1000, 1000);
                PhotoUtil.SaveBitmapFile(photo, tempfile);
                if (mFragment instanceof BigImageFragment)
                    ((BigImageFragment) mFragment).setImageView(photo);
                updateTask(tempfile.getPath());
            } else {
                ActivityUtil.showToast(this, "文件不存在");
            }
        }
    }

    /**
     * 更新
     *
     * @param path 上传的图片路径
     */
    public void updateTask(String path) {
        showLoading();
        // Parameters travel as strings in a fixed order: row position, status, file path; position
        // 2 becomes "2", then "BHG", then the path.
        new UpdateAcceptabilityTask().execute(position + "", "BHG", path);
    }

    // 更新
    private class UpdateAcceptabilityTask extends AsyncTask<String, Void, BaseResult> {
        /**
         * Parsed from the first parameter only for the event posted in onPostExecute.
         */
        int position = 0;

        @Override
        protected BaseResult doInBackground(String... parms) {
            List<String> mFilePathList = new ArrayList<String>();
            // The upload is a one-element list holding the saved image path.
            mFilePathList.add(parms[2]);
            position = BaseUtils.tryPaseInt(parms[0]);
            return qualityManager.updateAcceptability(UnusualImageActivity.this, consignmentBean.consignmentId, consignmentBean.steelBatchno, qaGoodsBean.consignmentDetailId, parms[1], mFilePathList);
        }

        @Override
        protected void onPostExecute(BaseResult mode) {
            dismissProgressDialog();
            // On a null result or a negative reCode the screen stays open and no event is posted,
            // so the user can pick again.
            if (mode == null)
                showToast("无法连接服务器,请稍后重试");
            else if (mode.reCode < 0)
                showToast(mode.reMsg);
            else {
                showToast("上传成功");
                // The stored path comes from the response's resultPath field, not from the local
                // tempfile; finish follows, leaving the result screen to apply the event.
                EventBus.getDefault().post(new QAResultEventTask(position, "BHG", mode.getStringField("resultPath")));
                finish();
            }
        }
    }
}
