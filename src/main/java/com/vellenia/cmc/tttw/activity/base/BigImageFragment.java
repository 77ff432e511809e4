/*
 * Shows one image full-screen in a PinchImageView, either downloaded from a relative path or taken
 * from a bitmap handed in directly. Each factory method prepares the arguments. setupUI then hides
 * the title, finds the view and picks the source, and a non-empty path wins over a bitmap.
 */
package com.vellenia.cmc.tttw.activity.base;

import com.vellenia.cmc.tttw.util.ContentUtil;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.vellenia.cmc.tttw.R;
import com.vellenia.cmc.tttw.activity.BaseFragment;
import com.vellenia.cmc.tttw.util.BaseUtils;
import com.vellenia.cmc.tttw.widget.PinchImageView;

/**
 * 大图片显示
 */
public class BigImageFragment extends BaseFragment {
    /**
     * Read from the arguments in setupUI. An empty or missing value sends setupUI to the bitmap
     * branch.
     */
    private String imagePath;
    private Bitmap mBitmap;
    private PinchImageView imageView;

    public static BigImageFragment newInstance(String imagePath) {

        BigImageFragment newFragment = new BigImageFragment();
        Bundle bundle = new Bundle();
        bundle.putString("imagePath", imagePath);
        newFragment.setArguments(bundle);
        return newFragment;
    }

    /**
     * Keeps the bitmap in the fragment instead of loading it from a path. It stays out of the
     * arguments, which are saved with the state and would carry the whole bitmap.
     */
    public static BigImageFragment newInstance(Bitmap mBitmap) {

        BigImageFragment newFragment = new BigImageFragment();
        Bundle bundle = new Bundle();
        newFragment.mBitmap = mBitmap;
        // The empty bundle is still needed, because setupUI does nothing at all when
        // getArguments() returns null.
        newFragment.setArguments(bundle);
        return newFragment;
    }

    @Override
    public int setResourceId() {
        return R.layout.fragment_bigimage;
    }

    @Override
    public void setupUI(View mView, LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle mBundle = getArguments();
        if (mBundle != null) {
            imagePath = mBundle.getString("imagePath");

            setTitleVisibility(View.GONE);
            initView(mView);
            // The path is tried first and the bitmap second. The bitmap lives only in this field,
            // so it is null again if the system rebuilds the fragment from its arguments.
            if (!BaseUtils.isEmpty(imagePath)) {
                initData();
            } else if (mBitmap != null) {
                initBitmapData();
            }
        }
    }

    private void initView(View mView) {
        imageView = (PinchImageView) mView.findViewById(R.id.pic);
    }

    private void initData() {
        if (!BaseUtils.isEmpty(imagePath)) {
            // The stored path is relative and is appended to ContentUtil.IMAGE_URL. The loader
            // fetches the image off the main thread and then fills imageView.
            ImageLoader.getInstance().displayImage(ContentUtil.IMAGE_URL + imagePath, imageView);
        }
    }

    private void initBitmapData() {
        imageView.setImageBitmap(mBitmap);
    }

    /**
     * Replaces the shown image. imageView is only found in setupUI, so this works only after the
     * view has been built.
     */
    public void setImageView(Bitmap mBitmap) {
        imageView.setImageBitmap(mBitmap);
    }
}
