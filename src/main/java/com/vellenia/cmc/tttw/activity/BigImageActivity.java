/*
 * Full-screen image viewer that reads its extras, then pages through each comma-separated path in
 * resultPath or a single bitmap, one BigImageFragment per page, with a depth transition and a page
 * counter.
 */
package com.vellenia.cmc.tttw.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.vellenia.cmc.tttw.R;
import com.vellenia.cmc.tttw.activity.base.BigImageFragment;
import com.vellenia.cmc.tttw.adapter.FragmentAdapter;
import com.vellenia.cmc.tttw.util.BaseUtils;
import com.vellenia.cmc.tttw.widget.DepthPageTransformer;

import java.util.ArrayList;

/**
 * Shows either a comma-separated list of image paths or a single Bitmap, passed as extras (a
 * local photo as the path of its file).
 */
public class BigImageActivity extends BaseActivity {

    private ViewPager pager;
    private TextView tv_allPage;
    private TextView tv_currentPage;
    private String resultPath;
    private Bitmap mBitmap;

    @Override
    public void setupUI(Bundle savedInstanceState) {
        setContentView(R.layout.activity_big_image_qa);
        setTitle("查看大图");
        Bundle mBundle = getIntent().getExtras();
        // Missing extras, or neither a path list nor a bitmap, ends in a toast and finish().
        if(mBundle == null){
            showToast("参数异常");
            this.finish();
        }else {
            resultPath = mBundle.getString("resultPath");
            // When bitmapPath is also present, the bitmap decoded from that file replaces this
            // parcelable one.
            mBitmap = mBundle.getParcelable("mBitmap");
            // A local photo comes as the path of its saved file.
            if (mBundle.getString("bitmapPath") != null) {
                mBitmap = BitmapFactory.decodeFile(mBundle.getString("bitmapPath"));
            }
            if(BaseUtils.isEmpty(resultPath) && mBitmap == null){
               showToast("参数异常");
               this.finish();
            }else {
                //开启对应的方法
                initView();
                // A non-empty resultPath wins over a bitmap when both are given.
                if (!BaseUtils.isEmpty(resultPath)) {
                    initViewPager();
                }else if (mBitmap != null) {
                    initBitmapPager();
                }
            }
        }
    }

    /**
     * Must run before either pager setup, since both use these views.
     */
    private void initView(){
        pager = (ViewPager) findViewById(R.id.pager);
        tv_currentPage = (TextView) findViewById(R.id.tv_currentPage);
        tv_allPage = (TextView) findViewById(R.id.tv_allPage);
    }

    /**
     * 路径列表加载
     * **/
    public void initViewPager() {
        // Example: a.jpg,b.jpg gives two pages and a total of 2; resultPath was checked non-empty
        // before this point.
        String[] pathList = resultPath.split(",");
        if (pathList != null && pathList.length > 0) {
            // Total page count; the current-page label changes only when a page is selected.
            tv_allPage.setText(String.valueOf(pathList.length));
            ArrayList<Fragment> fragmentList = new ArrayList<Fragment>();
            for (int i=0;i<pathList.length;i++){
                Fragment mFragment = BigImageFragment.newInstance(pathList[i]);
                fragmentList.add(mFragment);
            }
            pager.setAdapter(new FragmentAdapter(getSupportFragmentManager(), fragmentList));
            pager.setCurrentItem(0);
            pager.setPageTransformer(true, new DepthPageTransformer());
            pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }
                @Override
                public void onPageSelected(int position) {
                    // Positions are zero-based, so the second page shows 2.
                    tv_currentPage.setText(String.valueOf(position + 1));
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });
        }
    }
    /**
     * BitMap加载
     * **/
    public void initBitmapPager() {
        // A single page holding the bitmap; the total label is not set on this path.
        ArrayList<Fragment> fragmentList = new ArrayList<Fragment>();
        Fragment mFragment = BigImageFragment.newInstance(mBitmap);
        fragmentList.add(mFragment);
        pager.setAdapter(new FragmentAdapter(getSupportFragmentManager(), fragmentList));
        pager.setCurrentItem(0);
        pager.setPageTransformer(true, new DepthPageTransformer());
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                tv_currentPage.setText(String.valueOf(position + 1));
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }
}
