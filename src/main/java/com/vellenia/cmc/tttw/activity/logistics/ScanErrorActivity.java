/*
 * Displays the static scan-error layout, with no data loading or input handling.
 */
package com.vellenia.cmc.tttw.activity.logistics;

import android.os.Bundle;

import com.vellenia.cmc.tttw.R;
import com.vellenia.cmc.tttw.activity.BaseActivity;

public class ScanErrorActivity extends BaseActivity {
    @Override
    public void setupUI(Bundle savedInstanceState) {
        setContentView(R.layout.scan_error);
    }
}
