/*
 * Lets the user replace the displayed avatar or save a copy of it. The top-right button opens a
 * menu with three actions: take a photo (after a camera permission request), pick an image, or
 * save the current image. Both capture actions create tempfile before they launch the outside
 * activity, and onActivityResult later uses that file. The result is compressed, written over
 * tempfile and shown in img_face. Saving writes the displayed bitmap to a timestamped file in the
 * app's pictures folder.
 */
package com.vellenia.cmc.tttw.activity.account;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.ImageView;

import com.vellenia.cmc.tttw.R;
import com.vellenia.cmc.tttw.activity.BaseActivity;
import com.vellenia.cmc.tttw.dialog.MenuPopWindow;
import com.vellenia.cmc.tttw.util.BaseUtils;
import com.vellenia.cmc.tttw.util.Constant;
import com.vellenia.cmc.tttw.util.PermissionUtils;
import com.vellenia.cmc.tttw.util.PhotoUtil;

import java.io.File;

public class AccountFaceActivity extends BaseActivity
{
    private ImageView img_face;

    private MenuPopWindow mPopupWindow;
    /**
     * Temp image shared by the two launch methods and onActivityResult. It is null until a capture
     * or pick has started. The camera writes into it, and the compressed result is saved into it.
     */
    private File tempfile;

    @Override
    public void setupUI(Bundle savedInstanceState)
    {
        setContentView(R.layout.activity_account_face);
        setTitle("头像");
        setShowTitleImage(R.mipmap.change_photo);
        initView();
    }


    private void initView()
    {
        img_face = (ImageView) findViewById(R.id.img_face);
    }


    @Override
    public void base_topright(View view)
    {
        // The menu and its three listeners are built on the first tap only; later taps just show
        // the same popup again.
        if (mPopupWindow == null)
        {
            mPopupWindow = new MenuPopWindow(AccountFaceActivity.this, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            mPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            mPopupWindow.setDataText("拍照", "选择相片", "下载");
            mPopupWindow.setOnFirstClickListener(new MenuPopWindow.OnFirstClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // Request code 101 and this listener go to PermissionUtils;
                    // onRequestPermissionsResult below forwards the system's answer back to it.
                    PermissionUtils.requestPermissionsResult(AccountFaceActivity.this, 101, new String[]{Manifest.permission.CAMERA}, new PermissionUtils.OnPermissionListener()
                    {
                        @Override
                        public void onPermissionGranted()
                        {
                            to_photograph();
                        }

                        @Override
                        public void onPermissionDenied()
                        {
                            PermissionUtils.showTipsDialog(AccountFaceActivity.this, "相机");
                        }
                    });
                }
            });
            mPopupWindow.setOnSecClickListener(new MenuPopWindow.OnSecClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    to_select_album();
                }
            });
            mPopupWindow.setOnThridClickListener(new MenuPopWindow.OnThridClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    to_download();
                }
            });

        }
        // The popup is sized to match the parent in both directions and anchored at the bottom
        // with zero offsets.
        mPopupWindow.showAtLocation(img_face, Gravity.BOTTOM, 0, 0);

    }

    // 接收权限返回信息
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding the result to PermissionUtils is what lets the listener registered in the
        // first menu item run to_photograph or the denial tip.
        PermissionUtils.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * 去拍照
     */
    private void to_photograph()
    {
        tempfile = PhotoUtil.createTempImageFile(this);
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera writes the full image to the file URI in EXTRA_OUTPUT rather than returning
        // it in the result intent. That is why onActivityResult reads tempfile for this request.
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempfile));
        startActivityForResult(cameraIntent, Constant.selectTakePhoto);
    }

    /**
     * 去选择相册
     */
    private void to_select_album()
    {
        // A temp file is made here too, even though the picked image comes back through data;
        // onActivityResult saves the compressed pick into it.
        tempfile = PhotoUtil.createTempImageFile(this);
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("image/*");
        startActivityForResult(intent, Constant.selectLocalPhoto);
    }

    /**
     * 下载:把显示的头像保存到图片目录
     */
    private void to_download()
    {
        Drawable drawable = img_face.getDrawable();
        File dir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        // The millisecond timestamp gives each save its own file name, so earlier saves are not
        // overwritten.
        File file = new File(dir, "face_" + System.currentTimeMillis() + ".jpg");
        // Only a BitmapDrawable can be saved. An empty view or any other drawable kind
        // short-circuits the && and shows the failure toast without writing a file.
        if (drawable instanceof BitmapDrawable && PhotoUtil.SaveBitmapFile(((BitmapDrawable) drawable).getBitmap(), file))
        {
            showToast("已保存到" + file.getPath());
        } else
        {
            showToast("保存失败");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed result leaves the current avatar and tempfile as they were.
        if (resultCode != Activity.RESULT_OK)
        {
            return;
        }
        String path = null;
        // For a gallery pick the path comes from the returned intent; for the camera, tempfile is
        // used only if it now exists. Any other request code leaves path null.
        if (requestCode == Constant.selectLocalPhoto && data != null)
        {
            path = PhotoUtil.GetPhotoPath(this, data);
        } else if (requestCode == Constant.selectTakePhoto && tempfile != null && tempfile.exists())
        {
            path = tempfile.getAbsolutePath();
        }
        // An empty path skips decoding. Otherwise the image is compressed with 1000 and 1000 as
        // the size arguments, and a null bitmap from either branch ends in the toast.
        Bitmap photo = BaseUtils.isEmpty(path) ? null : PhotoUtil.CompresPhoto(path, 1000, 1000);
        if (photo == null)
        {
            showToast("选择图片失败");
            return;
        }
        // The compressed bitmap replaces the file's content before it is shown, so tempfile holds
        // the same image as img_face.
        PhotoUtil.SaveBitmapFile(photo, tempfile);
        img_face.setImageBitmap(photo);
    }
}
