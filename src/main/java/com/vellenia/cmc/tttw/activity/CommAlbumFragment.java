/*
 * Manages a grid of up to photoNum images that mixes local photos, kept as compressed Bitmaps from
 * the camera or picker, with remote URL strings. Tapping an image offers view or delete, and
 * tapping past the last image offers camera or album, whose results come back through
 * onActivityResult and are appended. mBitmapList and mFilePathList stay index-parallel, with an
 * empty path for each URL, so one position serves both for viewing and removal. getFilePathList
 * and getBitmapList expose only the local entries.
 */
package com.vellenia.cmc.tttw.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;

import com.vellenia.cmc.tttw.R;
import com.vellenia.cmc.tttw.adapter.AddAlbumGridAdapter;
import com.vellenia.cmc.tttw.dialog.SelectPopWindow;
import com.vellenia.cmc.tttw.util.ActivityUtil;
import com.vellenia.cmc.tttw.util.BaseUtils;
import com.vellenia.cmc.tttw.util.Constant;
import com.vellenia.cmc.tttw.util.PermissionUtils;
import com.vellenia.cmc.tttw.util.PhotoUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class CommAlbumFragment extends Fragment {

    private View mView;
    private GridView photo_grid;
    private AddAlbumGridAdapter mAdapter;
    /**
     * Holds Bitmap or String entries and is shared with the adapter, so each change is followed by
     * notifyDataSetChanged.
     */
    private List<Object> mBitmapList = new ArrayList<Object>();
    /**
     * Saved file path for each entry in mBitmapList, or an empty string for a URL entry.
     */
    private List<String> mFilePathList = new ArrayList<String>();
    /**
     * Set on each grid tap; true means the tap fell past the last image and the popup works in add
     * mode.
     */
    private boolean addPhoto;
    private int currentPosition;
    private SelectPopWindow selectPopWindow;
    /**
     * Created before launching the camera or picker; onActivityResult writes the compressed photo
     * into it.
     */
    private File tempfile;
    /**
     * Static, so the limit from the latest newInstance call applies to every instance.
     */
    private static int photoNum = 8;

    public static CommAlbumFragment newInstance(int photoNumNew) {
        CommAlbumFragment newFragment = new CommAlbumFragment();
        photoNum = photoNumNew;
        return newFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mView == null) {
            mView = inflater.inflate(R.layout.fragment_comm_album, container, false);
            initView(mView);
        }
        return mView;
    }

    private void initView(View mView) {
        photo_grid = (GridView) mView.findViewById(R.id.photo_grid);
        mAdapter = new AddAlbumGridAdapter(getContext(), mBitmapList);
        photo_grid.setAdapter(mAdapter);
        photo_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                currentPosition = position;
                // Any position at or beyond the list size counts as the add slot.
                if (position < mBitmapList.size()) {
                    addPhoto = false;
                } else {
                    addPhoto = true;
                }
                openSelectPopup(mView);
            }
        });
    }

    /**
     * 拍照前++++++++++++++++++++++++++++++++++++++++++++++++++++
     ***/
    private void openSelectPopup(View mView) {
        // The popup is built once, but its listener and labels are reset on every open to match
        // the current mode.
        if (selectPopWindow == null) {
            selectPopWindow = new SelectPopWindow(getContext(), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            selectPopWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            selectPopWindow.showAtLocation(mView, Gravity.BOTTOM, 0, 0);
        }
        // Option meaning depends on mode. In add mode, 0 is camera and 1 is album. Otherwise, 0
        // views the large image (through to_photograph, with no camera permission needed) and 1
        // deletes (through to_select_album).
        selectPopWindow.setOnItemClickListener(new SelectPopWindow.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                switch (position) {
                    case 0:
                        if (!addPhoto) {
                            to_photograph();
                            break;
                        }
                        // Camera permission is requested only for capture; the answer arrives
                        // through onRequestPermissionsResult, which forwards it to
                        // PermissionUtils.
                        PermissionUtils.requestPermissionsResult(getContext(), 101, new String[]{Manifest.permission.CAMERA}
                                , new PermissionUtils.OnPermissionListener() {
                                    @Override
                                    public void onPermissionGranted() {
                                        to_photograph();
                                    }

                                    @Override
                                    public void onPermissionDenied() {
                                        PermissionUtils.showTipsDialog(getContext(), "相机");
                                    }
                                });
                        break;
                    case 1:
                        to_select_album();
                        break;
                    default:
                        break;
                }
            }
        });
        if (addPhoto) {
            selectPopWindow.setDataText("拍照上传", "选择相片");
        } else {
            selectPopWindow.setDataText("查看大图", "删除");
        }
        selectPopWindow.showAtLocation(mView, Gravity.BOTTOM, 0, 0);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding lets PermissionUtils deliver the granted or denied callback registered in
        // openSelectPopup.
        PermissionUtils.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * 启动照相机
     * **/
    private void to_photograph() {
        if (addPhoto) {
            // Counts every entry, URLs included, since each has a path slot; e.g. with photoNum 8,
            // 3 URLs plus 5 photos already blocks another.
            if(mFilePathList.size()>=photoNum){
                ActivityUtil.showToast(getContext(),"不能大于"+photoNum+"张图片");
                return;
            }
            // 照相机生成文件
            tempfile = PhotoUtil.createOnlyTempImageFile(getContext());
            Uri uri = Uri.fromFile(tempfile);
            Intent capture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            capture.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            capture.putExtra("return-data", true);
            capture.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
            startActivityForResult(capture, Constant.selectTakePhoto);
        } else {
            if (mBitmapList.size() > 0) {
                Bundle mBundle = new Bundle();
                // 列表中既有本地图片也有网络地址，按点击位置取对应项
                Object item = mBitmapList.get(currentPosition);
                if (item instanceof Bitmap) {
                    // A bitmap is too large for the intent: its saved file goes instead.
                    mBundle.putString("bitmapPath", mFilePathList.get(currentPosition));
                } else {
                    mBundle.putString("resultPath", String.valueOf(item));
                }
                ActivityUtil.startActivity(getActivity(), BigImageActivity.class, mBundle);
            }
        }
        selectPopWindow.dismiss();
    }

    /**
     * 启动系统相册
     * **/
    private void to_select_album() {
        if (addPhoto) {
            if(mFilePathList.size()>=photoNum){
                ActivityUtil.showToast(getContext(),"不能大于"+photoNum+"张图片");
                return;
            }
            // The picked image's compressed copy is written here, so the recorded path is this
            // copy, not the original file.
            tempfile = PhotoUtil.createOnlyTempImageFile(getContext());
            Uri uri = Uri.fromFile(tempfile);
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_GET_CONTENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("image/*");
            intent.putExtra("return-data", true);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
            startActivityForResult(intent, Constant.selectLocalPhoto);
        } else {
            // Both lists drop the same index so they stay aligned.
            mFilePathList.remove(currentPosition);
            mBitmapList.remove(currentPosition);
            mAdapter.notifyDataSetChanged();
        }
        selectPopWindow.dismiss();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode,Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == Constant.selectTakePhoto) {
                // The camera wrote to tempfile through EXTRA_OUTPUT; the version compressed to the
                // 1000 by 1000 arguments overwrites the same file.
                if (tempfile != null && tempfile.exists()) {
                    Bitmap photo = PhotoUtil.CompresPhoto(tempfile.getAbsolutePath(),1000,1000);
                    PhotoUtil.SaveBitmapFile(photo,tempfile);
                    mBitmapList.add(photo);
                    mFilePathList.add(tempfile.getPath());
                    mAdapter.notifyDataSetChanged();
                } else {
                    ActivityUtil.showToast(getContext(),"文件不存在");
                }
            } else if (requestCode == Constant.selectLocalPhoto) {
                if (data == null || "".equals(data)) {
                    ActivityUtil.showToast(getContext(),"选择图片失败");
                    return;
                }
                // The path is resolved from the returned intent; nothing is added if it comes back
                // empty.
                if(!BaseUtils.isEmpty(PhotoUtil.GetPhotoPath(getContext(),data))){
                    Bitmap photo = PhotoUtil.CompresPhoto(PhotoUtil.GetPhotoPath(getContext(),data),1000,1000);
                    PhotoUtil.SaveBitmapFile(photo,tempfile);
                    mBitmapList.add(photo);
                    mFilePathList.add(tempfile.getPath());
                    mAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Skips the empty paths of URL entries, so only saved local files are returned.
     */
    public List<String> getFilePathList(){
        List<String> tempList = new ArrayList<String>();
        for (String url:mFilePathList){
            if(!BaseUtils.isEmpty(url)){
                tempList.add(url);
            }
        }
        return tempList;
    }

    /**
     * Keeps only Bitmap entries, dropping URL strings.
     */
    public List<Bitmap> getBitmapList(){
        List<Bitmap> tempList = new ArrayList<Bitmap>();
        for (Object mObject:mBitmapList){
            if(mObject instanceof Bitmap){
                tempList.add((Bitmap)mObject);
            }
        }
        return tempList;
    }

    /**
     * Each URL gets an empty path to keep both lists aligned; the photoNum limit is not checked
     * here.
     */
    public void addImageUrl(List<String> urlList){
        for (String url:urlList){
            mBitmapList.add(url);
            mFilePathList.add("");
        }
        mAdapter.notifyDataSetChanged();
    }

    public void addImageUrl(String url){
        if(!BaseUtils.isEmpty(url)){
            // Example: u1,u2 adds two entries and two empty paths.
            String[] mlist = url.split(",");
            for (String str:mlist) {
                mBitmapList.add(str);
                mFilePathList.add("");
            }
            mAdapter.notifyDataSetChanged();
        }
    }
}
