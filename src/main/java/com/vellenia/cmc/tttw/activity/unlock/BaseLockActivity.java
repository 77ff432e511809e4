/*
 * Base for gesture-lock screens; it exposes findViewById as getViewById and unregisters each
 * activity with ActivityUtil when it is destroyed.
 */
package com.vellenia.cmc.tttw.activity.unlock;

import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.vellenia.cmc.tttw.util.ActivityUtil;

/**
 * 手势密码页面的基类:自带布局,没有标题栏
 */
public class BaseLockActivity extends AppCompatActivity {

  public View getViewById(int id) {
    return findViewById(id);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    ActivityUtil.removeActivity(this);
  }
}
