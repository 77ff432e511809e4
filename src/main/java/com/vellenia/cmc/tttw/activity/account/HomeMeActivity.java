/*
 * Account home screen. On setup it shows loading and fetches the user's info in the background,
 * then fills in name, account, company name and business model. The fetched UserBean is what gets
 * passed under "mUserBean" to the account info and company info screens. The other entries start
 * their screens without data.
 */
package com.vellenia.cmc.tttw.activity.account;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.vellenia.cmc.tttw.R;
import com.vellenia.cmc.tttw.activity.BaseActivity;
import com.vellenia.cmc.tttw.model.BaseResult;
import com.vellenia.cmc.tttw.model.account.UserBean;
import com.vellenia.cmc.tttw.model.account.UserManager;
import com.vellenia.cmc.tttw.util.ActivityUtil;
import com.vellenia.cmc.tttw.widget.RoundAngleImageView;

public class HomeMeActivity extends BaseActivity
{

    UserManager userManager = new UserManager();
    private RoundAngleImageView account_face;
    private TextView tv_userName;
    private TextView tv_userAccount;
    private TextView tv_companyName;
    private TextView tv_businessModelName;
    /**
     * Null until getUserInfoTask completes. Tapping account or company info before then passes
     * null, and both target screens then show a toast and finish.
     */
    private UserBean mUserBean;

    @Override
    public void setupUI(Bundle savedInstanceState)
    {
        setContentView(R.layout.activity_home_me);
        setTitle("账户");
        initView();
        // The fetch starts only after initView, so initData can write into the text views when the
        // task completes.
        showLoading();
        new getUserInfoTask().execute();

    }


    private void initView()
    {
        tv_userName = (TextView) findViewById(R.id.tv_userName);
        tv_userAccount = (TextView) findViewById(R.id.tv_userAccount);
        account_face = (RoundAngleImageView) findViewById(R.id.account_face);
        tv_companyName = (TextView) findViewById(R.id.tv_companyName);
        tv_businessModelName = (TextView) findViewById(R.id.tv_businessModelName);
    }

    private void initData()
    {
        if (mUserBean != null)
        {
            tv_userName.setText(mUserBean.userName);
            tv_userAccount.setText(mUserBean.userAccount);
            // When companyInfo is absent, the company name and business model keep their layout
            // defaults.
            if (mUserBean.companyInfo != null)
            {
                tv_companyName.setText(mUserBean.companyInfo.companyName);
                tv_businessModelName.setText(mUserBean.companyInfo.businessModelName);
            }
        }
    }


    public void to_accountinfo(View v)
    {
        Bundle mBundle = new Bundle();
        mBundle.putSerializable("mUserBean", mUserBean);
        ActivityUtil.startActivity(HomeMeActivity.this, AccountInfoActivity.class, mBundle);
    }

    public void to_settlMode(View v)
    {
        ActivityUtil.startActivity(HomeMeActivity.this, SettlModeActivity.class);
    }

    public void to_Lock(View v)
    {
        ActivityUtil.startActivity(HomeMeActivity.this, GestureLockActivity.class);
    }

    public void to_companyInfo(View v)
    {
        Bundle mBundle = new Bundle();
        mBundle.putSerializable("mUserBean", mUserBean);
        ActivityUtil.startActivity(HomeMeActivity.this, CompanyInfoActivity.class, mBundle);

    }

    public void to_feedBack(View v)
    {
        ActivityUtil.startActivity(HomeMeActivity.this, FeedBackActivity.class);
    }


    public void to_about(View v)
    {
        ActivityUtil.startActivity(HomeMeActivity.this, AboutActivity.class);
    }

    private class getUserInfoTask extends AsyncTask<String, Void, BaseResult>
    {

        @Override
        protected BaseResult doInBackground(String... params)
        {
            return userManager.getUserInfo(HomeMeActivity.this);
        }

        @Override
        protected void onPostExecute(BaseResult mode)
        {
            // CommResult returns the UserBean read from the result. When it returns null, initData
            // skips every field, so the views stay blank.
            HomeMeActivity.this.mUserBean = HomeMeActivity.this.CommResult(mode, UserBean.class);
            initData();

        }
    }
}
