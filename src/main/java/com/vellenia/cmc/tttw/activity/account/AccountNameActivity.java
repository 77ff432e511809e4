/*
 * Shows the name screen layout with its title; it reads no extras and binds no views.
 */
package com.vellenia.cmc.tttw.activity.account;

import android.os.Bundle;

import com.vellenia.cmc.tttw.R;
import com.vellenia.cmc.tttw.activity.BaseActivity;

public class AccountNameActivity extends BaseActivity
{
    @Override
    public void setupUI(Bundle savedInstanceState)
    {
        setContentView(R.layout.activity_account_name);
        setTitle("名字");
    }
}
