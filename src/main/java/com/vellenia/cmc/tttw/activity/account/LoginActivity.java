/*
 * Login screen. The account field accepts only ASCII letters and digits and is prefilled from the
 * last stored account. Logging in copies both fields on the UI thread and calls UserManager.login
 * on a background task. On success it stores the token, user type, account and roles in
 * preferences, opens HomeActivity and finishes. A null result, a negative reCode or an unparseable
 * user each show a toast instead.
 */
package com.vellenia.cmc.tttw.activity.account;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.method.DigitsKeyListener;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.vellenia.cmc.tttw.R;
import com.vellenia.cmc.tttw.activity.BaseActivity;
import com.vellenia.cmc.tttw.activity.HomeActivity;
import com.vellenia.cmc.tttw.model.BaseResult;
import com.vellenia.cmc.tttw.model.account.UserBean;
import com.vellenia.cmc.tttw.model.account.UserManager;
import com.vellenia.cmc.tttw.util.ActivityUtil;
import com.vellenia.cmc.tttw.util.BaseUtils;

public class LoginActivity extends BaseActivity
{
    private EditText evAccount, evPwd;
    private UserBean userBean;
    private String userAccount;
    private String password;
    private UserManager mUserManager;
    /**
     * Whether the password is shown in plain text; false at start matches the masked field.
     */
    private boolean flag = false;

    @Override
    public void setupUI(Bundle savedInstanceState)
    {
        setContentView(R.layout.activity_login);
        setTitleVisibility(View.GONE);
        intiView();
        initData();

    }

    private void intiView()
    {
        evAccount = (EditText) findViewById(R.id.ev_account);
        evPwd = (EditText) findViewById(R.id.ev_pwd);
        String digists = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";
        // DigitsKeyListener limits typed input to the 62 letters and digits in the string above.
        evAccount.setKeyListener(DigitsKeyListener.getInstance(digists));
        // The field is filled only when a non-empty account was stored by an earlier successful
        // login.
        if (!BaseUtils.isEmpty(BaseUtils.getPreference(LoginActivity.this, "account")))
        {
            evAccount.setText(BaseUtils.getPreference(LoginActivity.this, "account"));
        }
    }

    private void initData()
    {
        mUserManager = new UserManager();
    }

    public void to_login(View view)
    {
        evAccount.clearFocus();
        evPwd.clearFocus();
        // Values are copied into fields before the task starts, so doInBackground never reads the
        // EditTexts. Neither value is checked for emptiness here.
        userAccount = evAccount.getText().toString();
        password = evPwd.getText().toString();
        new LoginTask().execute();
    }

    public void to_clear(View view)
    {
        if (evAccount != null)
        {
            evAccount.setText("");
        }
    }

    public void to_eye(View view)
    {
        // Example: the first tap finds flag false and takes the else branch. It sets flag true,
        // shows the open-eye icon and plain text; the next tap masks the field again.
        if (flag)
        {
            flag = false;
            ((ImageView) view).setImageResource(R.mipmap.login_eye_icon);
            evPwd.setTransformationMethod(PasswordTransformationMethod
                    .getInstance());
        } else
        {
            flag = true;
            ((ImageView) view).setImageResource(R.mipmap.login_see_eye_icon);
            evPwd.setTransformationMethod(HideReturnsTransformationMethod
                    .getInstance());
        }
        // Moves the cursor to the end of the text after the display switch, so typing continues
        // where it left off.
        evPwd.setSelection(evPwd.getText().length());

    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // This local shadows the visibility field. Back finishes the screen and reports the key as
        // handled; every other key returns false.
        boolean flag = false;
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            this.finish();
            flag = true;
        }

        return flag;
    }


    private class LoginTask extends AsyncTask<String, Void, BaseResult>
    {
        @Override
        protected void onPreExecute()
        {
            showLoading("正在登录");

        }

        @Override
        protected BaseResult doInBackground(String... params)
        {
            return mUserManager.login(LoginActivity.this, userAccount,
                    password);
        }

        @Override
        protected void onPostExecute(BaseResult mode)
        {
            // Dismissed before any branch, so every outcome removes the progress dialog.
            dismissProgressDialog();

            if (mode == null)
            {
                showToast("无法连接服务器,请稍后重试");
                return;
            }

            // A negative reCode is a server-reported failure shown via reMsg; zero or above goes
            // on to parse the user.
            if (mode.reCode < 0)
            {
                showToast(mode.reMsg);
            } else
            {
                UserBean mUser = mode.toObject(UserBean.class);
                // A success code whose payload does not convert to a UserBean still shows reMsg
                // and stays on the login screen.
                if (mUser == null)
                {
                    showToast(mode.reMsg);
                    return;
                } else
                {
                    BaseUtils.setPreference(LoginActivity.this, "token", mUser.token);
                    BaseUtils.setPreference(LoginActivity.this, "userType", mUser.userType);
                    // The typed account is stored here; it prefills the next login and is the key
                    // GestureLockActivity uses for the lock state.
                    BaseUtils.setPreference(LoginActivity.this, "account", userAccount);
                    BaseUtils.setPreference(LoginActivity.this, "roleId", mUser.roles);
                    ActivityUtil.startActivity(LoginActivity.this, HomeActivity.class);
                    // The login screen finishes after HomeActivity starts, so it is removed from
                    // the back stack.
                    LoginActivity.this.finish();

                }

            }

        }
    }
}
