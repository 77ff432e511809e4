/*
 * Shows the about screen, with the app's current version name filled into a text view.
 */
package com.vellenia.cmc.tttw.activity.account;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.vellenia.cmc.tttw.R;
import com.vellenia.cmc.tttw.activity.BaseActivity;
import com.vellenia.cmc.tttw.util.BaseUtils;

public class AboutActivity extends BaseActivity
{

    @Bind(R.id.tv_version)
    TextView tvVersion;

    @Override
    public void setupUI(Bundle savedInstanceState)
    {
        setContentView(R.layout.activity_about);
        setTitle("关于");
        // Binding must come after setContentView, because the binder looks up tv_version in the
        // inflated layout and requires that view to be present.
        ButterKnife.bind(this);

        tvVersion.setText(BaseUtils.getCurVersionName(AboutActivity.this));
    }


}
