/*
 * Checks the saved gesture pattern before entry. A match opens HomeActivity and clears the "count"
 * preference. Each failure is saved in "count", and once the lock view reports no tries left,
 * LoginActivity opens after a 600 ms delay. initView runs before the pattern is loaded, so the
 * tries left from earlier visits are on the view before any drawing starts.
 */
package com.vellenia.cmc.tttw.activity.unlock;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.vellenia.cmc.tttw.R;
import com.vellenia.cmc.tttw.activity.HomeActivity;
import com.vellenia.cmc.tttw.activity.account.LoginActivity;
import com.vellenia.cmc.tttw.activity.account.UnLockPwdCheckActivity;
import com.vellenia.cmc.tttw.util.ActivityUtil;
import com.vellenia.cmc.tttw.util.BaseUtils;
import com.vellenia.cmc.tttw.util.LockUtil;
import com.vellenia.cmc.tttw.widget.lockview.CustomLockView;

/*
 * 手势密码验证页面，错误次数用完后进入登录页面
 */
public class LoginLockActivity extends BaseLockActivity {

  CustomLockView cl;

  /**
   * Errors made so far, derived from the tries the view has left rather than counted up here.
   */
  private int count;  //记录手势密码错误次数
  private String strCount;  //存储手势密码错误次数
  private TextView tvWarn;

  private int[] mIndexs;  //手势密码下标
  private String preferenceData;
  Context context;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    ActivityUtil.pushActivity(this);

    context = this;
    setContentView(R.layout.activity_loginlock);

    cl = (CustomLockView) findViewById(R.id.cl);
    cl.setRemindText("密码太短，请重新输入");

    initView();

    // The view is armed only when more than one saved index comes back; otherwise no completion
    // listener is attached.
    mIndexs = LockUtil.getPwd(LoginLockActivity.this);
    if (mIndexs.length > 1) {  //已保存手势密码
      cl.setmIndexs(mIndexs);
      cl.setStatus(1);
      cl.setShow(false);
      cl.setOnCompleteListener(new CustomLockView.OnCompleteListener() {

        @Override
        public void onComplete(int[] indexs) {  //当绘制完成时
          //通过手势密码
          ActivityUtil.startActivity(context, HomeActivity.class);
          //清除暂存密码
          cl.clearCurrent();
          // An empty "count" makes initView grant the full 4 tries on the next visit.
          BaseUtils.setPreference(LoginLockActivity.this, "count", "");
          finish();
        }

        @Override
        public void onError() {
          if (cl.getErrorTimes() > 0) {
            // With 2 tries left on the view, count is 4 - 2 = 2 and the text reads "密码错误 2 次"; the
            // value is stored and then read back for display.
            count = (4 - cl.getErrorTimes());
            BaseUtils.setPreference(LoginLockActivity.this, "count", String.valueOf(count));
            strCount = BaseUtils.getPreference(LoginLockActivity.this, "count");
            tvWarn.setText("密码错误 " + strCount + " 次");
            tvWarn.setTextColor(getResources().getColor(R.color.soft_red));
            // At 3 errors the view has 1 try left, so the warning switches to the limit message.
            if (count == 3) {
              tvWarn.setText("密码错误已达上限");
              tvWarn.setTextColor(getResources().getColor(R.color.soft_red));
            }
          } else {
            //延迟600毫秒进入登录页面
            new Handler().postDelayed(new Runnable() {

              @Override
              public void run() {
                // Reached when the view reports no tries left; after the 600 ms delay this shows
                // the toast, opens LoginActivity and closes the lock screen.
                ActivityUtil.showToast(LoginLockActivity.this, "错误超过3次，进入登录页面");
                ActivityUtil.startActivity(context, LoginActivity.class);
                finish();
              }
            }, 600);

          }

        }
      });
    }
  }

  /***
   * 初始化控件
   */
  private void initView() {
    tvWarn = (TextView) getViewById(R.id.tvWarn);

    // Restores the count kept across visits: a stored "2" leaves 4 - 2 = 2 tries on the view and
    // shows "密码已错误 2 次", while an empty value means a clean start.
    preferenceData = BaseUtils.getPreference(LoginLockActivity.this, "count");
    if (BaseUtils.isEmpty(preferenceData)) { //没有错误记录，显示默认提示
      cl.setErrorTimes(4);  //设置密码可错误次数
      tvWarn.setText(getResources().getString(R.string.draw_pattern));
    } else {
      cl.setErrorTimes((4 - BaseUtils.tryPaseInt(preferenceData))); //剩余可错误次数
      tvWarn.setText("密码已错误 " + preferenceData + " 次");
      tvWarn.setTextColor(getResources().getColor(R.color.soft_red));
      //错误次数达到3时提示已达上限
      if (BaseUtils.tryPaseInt(preferenceData) == 3) {
        tvWarn.setText("密码错误已达上限");
        tvWarn.setTextColor(getResources().getColor(R.color.soft_red));
      }
    }
  }


  // region 按钮点击事件

  /***
   * 忘记手势密码，跳转到图形密码验证页面
   * @param view
   */
  public void to_LockLogin(View view) {
    Bundle mBundle = new Bundle();
    // The "homePage" value goes to UnLockPwdCheckActivity as jumpPath; unlike to_PasswordLogin,
    // this screen is not finished here.
    mBundle.putString("jumpPath", "homePage");
    ActivityUtil.startActivity(this, UnLockPwdCheckActivity.class, mBundle);
  }

  /**
   * 使用密码登录
   * @param view
   */
  public void to_PasswordLogin(View view) {
    ActivityUtil.startActivity(this, LoginActivity.class);
    // Finishing removes the lock screen from the stack, so backing out of LoginActivity does not
    // land on it.
    finish();
  }

  //endregion

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // Back closes the screen without unlocking and consumes the key; other keys return false and
    // are not handled here.
    boolean status = false;
    //返回键直接关闭页面
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      finish();
      status = true;
    }
    return status;
  }
}
