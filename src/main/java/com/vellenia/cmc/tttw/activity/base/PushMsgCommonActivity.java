/*
 * Entry point for a tapped push message: it always opens LoadingActivity and closes itself. When
 * the extras carry a PushMessageBean under "pushbean", it also hands that bean to
 * PushTask.startPushMsg. No layout is set, so the activity only routes and never shows content.
 */
package com.vellenia.cmc.tttw.activity.base;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.vellenia.cmc.tttw.activity.LoadingActivity;
import com.vellenia.cmc.tttw.model.PushMessageBean;
import com.vellenia.cmc.tttw.receiver.PushTask;
import com.vellenia.cmc.tttw.util.ActivityUtil;

/**
 * 处理推送过来的消息
 */
public class PushMsgCommonActivity extends Activity {
	private PushMessageBean bean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		Bundle mBundle = getIntent().getExtras();
		if (mBundle == null) {
			ActivityUtil.startActivity(this, LoadingActivity.class);
			finish();
		} else {
			// A missing "pushbean" key yields null, which takes the same fallback as missing
			// extras.
			bean = (PushMessageBean) mBundle.getSerializable("pushbean");
			if (bean == null) {
				ActivityUtil.startActivity(this, LoadingActivity.class);
				finish();
			} else {
				init();
			}
		}
	}

	private void init() {
		ActivityUtil.startActivity(this, LoadingActivity.class);
		PushTask.startPushMsg(bean);
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
