/*
 * Lets the user change their login password using three fields: old, new and confirmation. Each
 * field has a watcher that shows its clear icon only while the field holds text, and each clear
 * handler empties its field. base_topright checks that all three fields are filled and that the
 * new and confirmation values match. It then starts a background task that sends MD5 digests of
 * the trimmed old and new passwords through UserManager. When CommErrorResult accepts the result,
 * the screen shows a success toast and finishes.
 */
package com.vellenia.cmc.tttw.activity.account;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.vellenia.cmc.tttw.R;
import com.vellenia.cmc.tttw.activity.BaseActivity;
import com.vellenia.cmc.tttw.model.BaseResult;
import com.vellenia.cmc.tttw.model.account.UserManager;
import com.vellenia.cmc.tttw.util.BaseUtils;

public class UpdatePwdActivity extends BaseActivity {

    private UserManager userManager = new UserManager();
    /**
     * These values are captured in base_topright and read later by the background task on a worker
     * thread.
     */
    private String oldPwd;
    private String newPwd;
    private String confirmpwd;
    
    private ImageView img_oldpwd_clear;
    private ImageView img_newpwd_clear;
    private ImageView img_confirmpwd_clear;
    
    private TextView et_oldpwd;
    private TextView et_newpwd;
    private TextView et_confirmpwd;

    @Override
    public void setupUI(Bundle savedInstanceState) {
        setContentView(R.layout.activity_update_pwd);
        setTitle("修改密码");
        setTitleRightTxt("确定");
        initView();
    }

    private void initView() {
        img_oldpwd_clear = (ImageView) findViewById(R.id.img_oldpwd_clear);
        img_newpwd_clear = (ImageView) findViewById(R.id.img_newpwd_clear);
        img_confirmpwd_clear = (ImageView) findViewById(R.id.img_confirmpwd_clear);
        
        et_oldpwd = (EditText) findViewById(R.id.et_oldpwd);
        et_newpwd = (EditText) findViewById(R.id.et_newpwd);
        et_confirmpwd = (EditText) findViewById(R.id.et_confirmpwd);
        
        // The watchers change icon visibility only on text changes, so each clear icon keeps its
        // layout state until its field is first edited.
        et_oldpwd.addTextChangedListener(oldPwdWatcher);
        et_newpwd.addTextChangedListener(newPwdWatcher);
        et_confirmpwd.addTextChangedListener(confirmPwdWatcher);
    }

    
    public void to_oldpwd_clear(View v) {
        // Emptying the field fires its watcher, which then hides the matching clear icon.
        et_oldpwd.setText("");
    }
    public void to_newpwd_clear(View v) {
        et_newpwd.setText("");
    }
    public void to_confirmpwd_clear(View v) {
        et_confirmpwd.setText("");
    }
    
    @Override
    public void base_topright(View v) {
        oldPwd = et_oldpwd.getText().toString();
        newPwd = et_newpwd.getText().toString();
        confirmpwd = et_confirmpwd.getText().toString();
        if (!BaseUtils.isEmpty(oldPwd) && !BaseUtils.isEmpty(newPwd) && !BaseUtils.isEmpty(confirmpwd)) {
            // New and confirmation are compared as typed, before any trimming, so "abc " and "abc"
            // are rejected as different.
            if (!newPwd.equals(confirmpwd)) {
                showToast("两次密码不相同");
                return;
            }
            showLoading();
            new getUpdatePwdTask().execute();
        } else {
            showToast("不能为空");
        }
    }

    /**
     * 修改密码
     */
    private class getUpdatePwdTask extends AsyncTask<String, Void, BaseResult> {

        @Override
        protected BaseResult doInBackground(String... strings) {
            // Both passwords are trimmed and then MD5-hashed before the call, so only digests
            // reach UserManager.
            return userManager.updatePwd(UpdatePwdActivity.this, BaseUtils.getMD5(oldPwd.trim()), BaseUtils.getMD5(newPwd.trim()));
        }

        @Override
        protected void onPostExecute(BaseResult mode) {
            // Only a result that CommErrorResult accepts shows the success toast and closes the
            // screen. In any other case the user stays on the screen with the fields unchanged.
            if (CommErrorResult(mode)) {
                showToast("修改密码成功");
                finish();
            }
        }
    }

    private TextWatcher oldPwdWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Uses the field's own length, so the icon shows for one or more characters and hides
            // at zero.
            if (et_oldpwd.length() > 0)
                img_oldpwd_clear.setVisibility(View.VISIBLE);
            else
                img_oldpwd_clear.setVisibility(View.GONE);
        }
    };
    private TextWatcher newPwdWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Applies the same rule as the old-password watcher, here to the new-password clear
            // icon.
            if (et_newpwd.length() > 0)
                img_newpwd_clear.setVisibility(View.VISIBLE);
            else
                img_newpwd_clear.setVisibility(View.GONE);
        }
    };
    private TextWatcher confirmPwdWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Applies the same rule again, this time to the confirmation field's clear icon.
            if (et_confirmpwd.length() > 0)
                img_confirmpwd_clear.setVisibility(View.VISIBLE);
            else
                img_confirmpwd_clear.setVisibility(View.GONE);
        }
    };
}
