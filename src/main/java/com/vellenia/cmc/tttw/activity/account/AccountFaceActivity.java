package com.vellenia.cmc.tttw.activity.account;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.ImageView;

import com.vellenia.cmc.tttw.R;
import com.vellenia.cmc.tttw.activity.BaseActivity;
import com.vellenia.cmc.tttw.dialog.MenuPopWindow;

/**
 * Avatar screen. The top-right button opens a bottom menu with three photo actions.
 */
public class AccountFaceActivity extends BaseActivity
{
    private ImageView img_face;

    private MenuPopWindow mPopupWindow;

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
        // The popup is built on the first tap only and then reused, so its size, input mode and
        // labels are set once.
        if (mPopupWindow == null)
        {
            mPopupWindow = new MenuPopWindow(AccountFaceActivity.this, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            mPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            mPopupWindow.setDataText("拍照", "选择相片", "下载");

        }
        // img_face only supplies the window token and parent. Gravity.BOTTOM with 0,0 offsets pins
        // the menu to the bottom edge.
        mPopupWindow.showAtLocation(img_face, Gravity.BOTTOM, 0, 0);

    }


}
