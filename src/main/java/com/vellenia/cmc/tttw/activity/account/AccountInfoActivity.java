/*
 * Shows the signed-in user's name and account from a UserBean passed in the extras under
 * "mUserBean", and links to the name, password and avatar screens. If the extras or the bean are
 * missing, it shows a toast and finishes without building the views. Sign-out asks for
 * confirmation and then runs the logout request on a background task. On success it clears stored
 * user data and starts the login screen.
 */
package com.vellenia.cmc.tttw.activity.account;

import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.vellenia.cmc.tttw.R;
import com.vellenia.cmc.tttw.activity.BaseActivity;
import com.vellenia.cmc.tttw.dialog.ConfirmDialog;
import com.vellenia.cmc.tttw.model.BaseResult;
import com.vellenia.cmc.tttw.model.account.UserBean;
import com.vellenia.cmc.tttw.model.account.UserManager;
import com.vellenia.cmc.tttw.util.ActivityUtil;
import com.vellenia.cmc.tttw.widget.RoundAngleImageView;

public class AccountInfoActivity extends BaseActivity
{

    private RoundAngleImageView account_face;
    private TextView tv_userName;
    private TextView tv_userAccount;
    /**
     * Set only from the extras; initView and initData run only once it is known to be non-null.
     */
    private UserBean mUserBean;

    private ConfirmDialog mConfirmDialog;
    /**
     * Used from the background thread by getLoginOutTask.
     */
    private UserManager userManager = new UserManager();

    @Override
    public void setupUI(Bundle savedInstanceState)
    {
        setContentView(R.layout.activity_account_info);
        setTitle("个人信息");
        Bundle mBundle = getIntent().getExtras();
        // finish() does not end setupUI on its own, so the else branches are what keep initView
        // and initData from running without parameters.
        if (mBundle == null)
        {
            showToast("参数异常");
            finish();
        } else
        {
            mUserBean = (UserBean) mBundle.getSerializable("mUserBean");
            if (mUserBean == null)
            {
                showToast("参数异常");
                finish();
            } else
            {
                initView();
                initData();
            }
        }

    }


    private void initView()
    {
        tv_userName = (TextView) findViewById(R.id.tv_userName);
        tv_userAccount = (TextView) findViewById(R.id.tv_userAccount);
        account_face = (RoundAngleImageView) findViewById(R.id.account_face);
    }

    private void initData()
    {
        if (mUserBean != null)
        {
            tv_userName.setText(mUserBean.userName);
            tv_userAccount.setText(mUserBean.userAccount);
        }
    }


    public void to_accountName(View v)
    {
        Bundle mBundle = new Bundle();
        // Passes the name as currently displayed, taken from the text view rather than the bean.
        mBundle.putString("userName", tv_userName.getText().toString());
        ActivityUtil.startActivity(AccountInfoActivity.this, UpdateUserInfoActivity.class, mBundle);
    }

    public void to_updatePwd(View v)
    {
        ActivityUtil.startActivity(AccountInfoActivity.this, UpdatePwdActivity.class);
    }

    public void to_updateFace(View v)
    {
        ActivityUtil.startActivity(AccountInfoActivity.this, AccountFaceActivity.class);
    }


    public void to_signOut(View v)
    {
        mConfirmDialog = new ConfirmDialog(this);
        mConfirmDialog.setTitle("确认退出系统吗?");
        mConfirmDialog.hideEditText();
        // With the edit text hidden and an empty message, the dialog shows only the title question
        // and its two buttons.
        mConfirmDialog.setMsg("");
        mConfirmDialog.setClickListener(new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialogInterface, int i)
            {
                // The confirm dialog stays open while the request runs; onPostExecute dismisses
                // it.
                showLoading();
                new getLoginOutTask().execute();

            }
        }, new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialogInterface, int i)
            {
                mConfirmDialog.dismiss();
            }
        });

        mConfirmDialog.show();
    }

    /**
     * Takes no parameters. It calls UserManager.LoginOut on a worker thread and hands the
     * BaseResult to onPostExecute on the UI thread.
     */
    private class getLoginOutTask extends AsyncTask<String, Void, BaseResult>
    {

        @Override
        protected BaseResult doInBackground(String... params)
        {
            return userManager.LoginOut(AccountInfoActivity.this);
        }

        @Override
        protected void onPostExecute(BaseResult mode)
        {
            mConfirmDialog.dismiss();
            // The session is cleared and login opened only when CommErrorResult returns true;
            // otherwise the user stays on this screen.
            if (AccountInfoActivity.this.CommErrorResult(mode))
            {
                AccountInfoActivity.this.showToast(getResources().getString(R.string.loginout_success));
                // The clear runs before LoginActivity is started, so its effect is in place when
                // the login screen opens.
                ActivityUtil.clearUserByLoginOut(AccountInfoActivity.this);
                ActivityUtil.startActivity(AccountInfoActivity.this, LoginActivity.class);

            }
        }
    }

}
