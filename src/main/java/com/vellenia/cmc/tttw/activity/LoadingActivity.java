package com.vellenia.cmc.tttw.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.vellenia.cmc.tttw.activity.account.LoginActivity;
import com.vellenia.cmc.tttw.util.ActivityUtil;

/**
 * 启动页:未登录进入登录页,已登录进入首页
 */
public class LoadingActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (ActivityUtil.isLogined(this)) {
            ActivityUtil.startActivity(this, HomeActivity.class);
        } else {
            ActivityUtil.startActivity(this, LoginActivity.class);
        }
        finish();
    }
}
