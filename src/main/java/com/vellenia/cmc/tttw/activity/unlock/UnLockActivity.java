/*
 * Records a new gesture pattern by asking for it twice. The first completed drawing only marks its
 * points on nine preview icons. The second stores "OPEN" under the account-keyed preference,
 * writes the pattern with LockUtil, posts LockEventTask(true) on EventBus and routes by the
 * jumpPath extra. Without the extras bundle or that extra, the screen shows a toast and closes
 * before any setup.
 */
package com.vellenia.cmc.tttw.activity.unlock;

import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.TextView;

import com.vellenia.cmc.tttw.R;
import com.vellenia.cmc.tttw.activity.HomeActivity;
import com.vellenia.cmc.tttw.task.evenbus.LockEventTask;
import com.vellenia.cmc.tttw.util.ActivityUtil;
import com.vellenia.cmc.tttw.util.BaseUtils;
import com.vellenia.cmc.tttw.util.LockUtil;
import com.vellenia.cmc.tttw.widget.lockview.CustomLockView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/*
 * 手势锁绘制页面
 */
public class UnLockActivity extends BaseLockActivity {

  private ImageView iva, ivb, ivc, ivd, ive, ivf, ivg, ivh, ivi;
  /**
   * Preview icons in the order initView adds them; a drawn index selects its icon directly, so
   * index 4 lights ive and index 0 lights iva.
   */
  private List<ImageView> list = new ArrayList<>();
  private TextView tvWarn;
  /**
   * 0 before the first drawing, 1 after it; a completion while it is 1 counts as the confirming
   * drawing.
   */
  private int times = 0;//绘制次数
  /**
   * The saved "account" value used as a preference key, so the "OPEN" state is stored per account.
   */
  private String lockStatusKey;
  private int[] mIndexs = null;
  private String jumpPath; //进入绘制页面路径

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    ActivityUtil.pushActivity(this);
    setContentView(R.layout.activity_un_lock);
    Bundle mBundle = getIntent().getExtras();
    if (mBundle == null) {
      ActivityUtil.showToast(UnLockActivity.this, "参数异常");
      // finish() does not end onCreate, which is why all setup sits in the else branches.
      finish();
    } else {
      jumpPath = mBundle.getString("jumpPath");
      if (jumpPath == null) {
        ActivityUtil.showToast(UnLockActivity.this, "参数异常");
        finish();
      } else {

        initView();
        //以账号作为手势密码状态的存储键
        lockStatusKey = BaseUtils.getPreference(UnLockActivity.this, "account");

        CustomLockView cl = (CustomLockView) findViewById(R.id.cl);
        cl.setRemindText("密码长度不能少于4个点");
        cl.setOnCompleteListener(new CustomLockView.OnCompleteListener() {

          @Override
          public void onComplete(int[] indexs) {
            // Overwritten on each completion, so the second drawing is the one written to disk.
            mIndexs = indexs;
            // First drawing: only the preview icons and the prompt change, and nothing is saved.
            if (times == 0) {
              for (int i = 0; i < indexs.length; i++) {
                //设置选中点小图标
                list.get(indexs[i]).setImageDrawable(
                    getResources().getDrawable(R.mipmap.gesturecirlebrownsmall));
              }
              tvWarn.setText("再次绘制解锁图案");
              tvWarn.setTextColor(getResources().getColor(R.color.white));
              times++;
            } else if (times == 1) {
              //设置手势密码状态
              BaseUtils.setPreference(UnLockActivity.this, lockStatusKey, "OPEN");
              LockUtil.setPwdToDisk(UnLockActivity.this, mIndexs);

              EventBus.getDefault().post(new LockEventTask(true));
              //下一步跳转页面
              jumpPath();
            }
          }

          @Override
          public void onError() {
            //与上一次绘制不一致
            tvWarn.setText("与上一次绘制不一致，请重新绘制");
            tvWarn.setTextColor(getResources().getColor(R.color.red));
          }
        });
      }
    }
  }

  private void initView() {
    iva = (ImageView) findViewById(R.id.iva);
    ivb = (ImageView) findViewById(R.id.ivb);
    ivc = (ImageView) findViewById(R.id.ivc);
    ivd = (ImageView) findViewById(R.id.ivd);
    ive = (ImageView) findViewById(R.id.ive);
    ivf = (ImageView) findViewById(R.id.ivf);
    ivg = (ImageView) findViewById(R.id.ivg);
    ivh = (ImageView) findViewById(R.id.ivh);
    ivi = (ImageView) findViewById(R.id.ivi);
    list.add(iva);
    list.add(ivb);
    list.add(ivc);
    list.add(ivd);
    list.add(ive);
    list.add(ivf);
    list.add(ivg);
    list.add(ivh);
    list.add(ivi);

    //提示文字
    tvWarn = (TextView) getViewById(R.id.tvWarn);

  }

  /***
   * 手势密码绘制成功后跳转页面
   */
  private void jumpPath() {
    // Every branch ends in finish(). "homePage" clears ActivityUtil's activity stack and opens
    // HomeActivity, "thisPage" and "switch" only show a toast, and any other value starts a new
    // UnLockActivity.
    if (jumpPath.equals("homePage")) {
      ActivityUtil.clearAllActivity();
      ActivityUtil.showToast(UnLockActivity.this, "手势密码已重置");
      ActivityUtil.startActivity(this, HomeActivity.class);
    } else if (jumpPath.equals("thisPage")) {
      ActivityUtil.showToast(UnLockActivity.this, "手势密码重置成功");
    } else if (jumpPath.equals("switch")) {
      ActivityUtil.showToast(UnLockActivity.this, "绘制成功，开启手势密码");
    } else {
      ActivityUtil.startActivity(this, UnLockActivity.class);
    }
    finish();
  }

  //region 事件响应

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    boolean status = false;
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      // Leaving with back before confirming still posts LockEventTask: false for the "switch"
      // entry, true for every other entry.
      if (jumpPath.equals("switch")) {
        EventBus.getDefault().post(new LockEventTask(false));
      } else {
        EventBus.getDefault().post(new LockEventTask(true));
      }
      finish();
      status = true;
    }
    return status;
  }

  //endregion
}
