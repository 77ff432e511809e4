/*
 * Shows a fixed settlement-mode screen: it inflates its layout and sets the title, with no further
 * logic.
 */
package com.vellenia.cmc.tttw.activity.account;

import android.os.Bundle;

import com.vellenia.cmc.tttw.R;
import com.vellenia.cmc.tttw.activity.BaseActivity;

/**
 * 结算方式
 */
public class SettlModeActivity extends BaseActivity {

    @Override
    public void setupUI(Bundle savedInstanceState) {
        setContentView(R.layout.activity_settl_mode);
        setTitle("结算方式");
    }
}
