/*
 * Asks the user to re-enter their login password before they may redraw an unlock pattern. setupUI
 * requires a jumpPath extra and closes the screen without it. A tap on the submit button checks
 * that the field is not empty, then a background task asks UserManager to verify the password. On
 * success a toast is shown, and after a short delay UnLockActivity is started with the same
 * jumpPath while this screen finishes.
 */
package com.vellenia.cmc.tttw.activity.account;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.vellenia.cmc.tttw.R;
import com.vellenia.cmc.tttw.activity.BaseActivity;
import com.vellenia.cmc.tttw.activity.unlock.UnLockActivity;
import com.vellenia.cmc.tttw.model.BaseResult;
import com.vellenia.cmc.tttw.model.account.UserManager;
import com.vellenia.cmc.tttw.util.ActivityUtil;
import com.vellenia.cmc.tttw.util.BaseUtils;

/**
 * 验证密码
 */
public class UnLockPwdCheckActivity extends BaseActivity {

    private UserManager mUserManager = new UserManager();
     // 登录密码
    private String strPassword;

    /**
     * Comes from the launching intent and is handed on unchanged to UnLockActivity after a
     * successful check.
     */
    private String jumpPath;
     // 控件
    @Bind(R.id.et_loginPwd)
    EditText etLoginPwd;
    @Bind(R.id.bt_add_delivery)
    Button btAddDelivery;

    @Override
    public void setupUI(Bundle savedInstanceState) {
        setContentView(R.layout.activity_un_lock_pwd_check);
        ButterKnife.bind(this);
        setTitle("验证密码");
        Bundle mBundle = getIntent().getExtras();
        // A missing extras bundle and a missing jumpPath key both lead to the same toast and
        // finish.
        if (mBundle == null) {
            showToast("参数异常");
            finish();
        } else {
            jumpPath = mBundle.getString("jumpPath");
            if (jumpPath == null) {
                showToast("参数异常");
                finish();
            }
        }
    }

    //快速点击事件
    @OnClick({R.id.bt_add_delivery})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_add_delivery:
                //密码提交
                strPassword = etLoginPwd.getText().toString();
                if (checkValue()) {
                    showLoading();
                    new checkPasswordTask().execute();
                }
        }
    }

    /**
     * 验证参数
     */
    private boolean checkValue() {
        if (BaseUtils.isEmpty(strPassword)) {
            showToast("密码不能为空");
            return false;
        }
        return true;
    }

    /**
     * 验证当前密码
     */
    private class checkPasswordTask extends AsyncTask<String, Void, BaseResult> {

        @Override
        protected BaseResult doInBackground(String... strings) {
            // Runs on a worker thread, and the password is passed exactly as typed, with no
            // trimming or hashing.
            return mUserManager.verifyPassword(UnLockPwdCheckActivity.this, strPassword);
        }

        @Override
        protected void onPostExecute(BaseResult mode) {
            dismissProgressDialog();
            // A null result is treated as a connection failure. Otherwise a reCode above zero
            // means the password was accepted.
            if (mode == null) {
                showToast("无法连接服务器,请稍后重试");
            } else {
                if (mode.reCode > 0) {
                    showToast("密码验证成功,请重新绘制图案");
                    // 延时500毫秒
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            Bundle mBundle = new Bundle();
                            mBundle.putString("jumpPath", jumpPath);
                            ActivityUtil.startActivity(UnLockPwdCheckActivity.this, UnLockActivity.class, mBundle);
                            finish();
                        }
                    }, 500);
                } else {
                    showToast("密码验证失败，请重新输入");
                }
            }
        }
    }
}
