/*
 * Routes app launch to one of three screens. A logged-in user whose account-keyed preference reads
 * "OPEN" and who has a stored gesture pattern of more than one point goes to the gesture check.
 * Any other logged-in user goes home, and everyone else goes to login. The activity then finishes
 * so Back does not return to it.
 */
package com.vellenia.cmc.tttw.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.vellenia.cmc.tttw.activity.account.LoginActivity;
import com.vellenia.cmc.tttw.activity.unlock.LoginLockActivity;
import com.vellenia.cmc.tttw.util.ActivityUtil;
import com.vellenia.cmc.tttw.util.BaseUtils;
import com.vellenia.cmc.tttw.util.ContentUtil;
import com.vellenia.cmc.tttw.util.LockUtil;

/**
 * 启动页:未登录进入登录页,已登录且开启了手势密码进入手势验证,否则进入首页
 */
public class LoadingActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String account = BaseUtils.getPreference(this, ContentUtil.Account_Pref);
        // getPreference returns "" for a missing key, so the equals call never meets null.
        if (ActivityUtil.isLogined(this) && BaseUtils.getPreference(this, account).equals("OPEN")
                && LockUtil.getPwd(this).length > 1) {
            ActivityUtil.startActivity(this, LoginLockActivity.class);
        } else if (ActivityUtil.isLogined(this)) {
            ActivityUtil.startActivity(this, HomeActivity.class);
        } else {
            ActivityUtil.startActivity(this, LoginActivity.class);
        }
        finish();
    }
}
