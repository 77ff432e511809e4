/*
 * Sends user feedback text: sendFeedbackInfo puts the string unchanged under the feedbackInfo key
 * and posts it through HttpHelper, returning the BaseResult it gives back.
 */
package com.vellenia.cmc.tttw.model.feekback;

import android.content.Context;

import com.vellenia.cmc.tttw.model.BaseResult;
import com.vellenia.cmc.tttw.util.HttpHelper;

import java.util.HashMap;
import java.util.Map;

public class FeekBackManager {
	/*
	 * 上传问题反馈
	 */
	public BaseResult sendFeedbackInfo(Context mContext, String feedbackInfo) {
		Map<String, String> paramsList = new HashMap<String, String>();
		paramsList.put("feedbackInfo", feedbackInfo);

		return HttpHelper.getInstance().HttpPost(mContext,"users/sendFeedbackInfo", paramsList);
	}
}
