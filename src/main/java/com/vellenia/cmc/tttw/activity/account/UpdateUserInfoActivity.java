/*
 * Edits the user's display name. The screen requires a userName extra, prefills the field with it
 * and places the cursor at the end. On confirm, a background task sends the edited text through
 * UserManager, and when CommErrorResult accepts the result it shows a success toast and finishes.
 */
package com.vellenia.cmc.tttw.activity.account;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.vellenia.cmc.tttw.R;
import com.vellenia.cmc.tttw.activity.BaseActivity;
import com.vellenia.cmc.tttw.model.BaseResult;
import com.vellenia.cmc.tttw.model.account.UserManager;

public class UpdateUserInfoActivity extends BaseActivity {
	
	private EditText et_content;
	private String userName;
	private UserManager mUserManager = new UserManager();
	
	@Override
	public void setupUI(Bundle savedInstanceState) {
		setContentView(R.layout.activity_update_userinfo);
		setTitle("修改名字");
		setTitleRightTxt("确定");

		Bundle mBundle = getIntent().getExtras();
		// Without extras or the userName key, the screen shows a toast and closes, and initView
		// and initData are skipped.
		if (mBundle == null) {
			showToast("参数异常");
			finish();
		} else {
			userName = mBundle.getString("userName");
			if (userName == null) {
				showToast("参数异常");
				finish();
			} else {
				initView();
				
				initData();
			}
		}
		
	}
	
	private void initView() {
		et_content = (EditText) findViewById(R.id.et_content);
	}
	
	private void initData() {
		et_content.setText(userName);
		// Setting the selection to the name's length puts the cursor after the last character, for
		// example at index 4 for a four-letter name.
		et_content.setSelection(userName.length());
	}

	@Override
	public void base_topright(View view) {
		// The edited text replaces userName, which the task reads. No emptiness check runs before
		// sending.
		userName = et_content.getText().toString();
		showLoading();
		new updateUserNameTask().execute();
	}

	/**
	 * 设置名称
	 */
	private class updateUserNameTask extends AsyncTask<String, Void, BaseResult> {

		@Override
		protected BaseResult doInBackground(String... strings) {
			return mUserManager.updateUserName(UpdateUserInfoActivity.this, userName);
		}

		@Override
		protected void onPostExecute(BaseResult mode) {
			if (CommErrorResult(mode)) {
				showToast(getResources().getString(
                        R.string.update_success));
				finish();
			}
		}
	}

}
