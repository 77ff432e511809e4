/*
 * Fetches message counts and lists and marks messages read. Each method builds its own parameter
 * map and returns the BaseResult of one HttpHelper call. The two summary calls send an empty map,
 * getAllUnreadMessageInfosByType pages through one type, and updateMessageInfoisread posts the seq
 * of a single message.
 */
package com.vellenia.cmc.tttw.model.message;

import android.content.Context;

import com.vellenia.cmc.tttw.model.BaseResult;
import com.vellenia.cmc.tttw.util.HttpHelper;

import java.util.HashMap;
import java.util.Map;

public class MessageManager {
	/**
	 * 获取各类消息的未读信息数量
	 * @param mContext
	 * @return
	 */
	public BaseResult getUnreadMessageCount(Context mContext) {
		Map<String, String> paramsList = new HashMap<String, String>();
		
		return HttpHelper.getInstance().HttpGet(mContext,"message/getUnreadMessageCount", paramsList);
	}
	
	/**
	 * 消息显示(每种消息显示最新一条)
	 * @param mContext
	 * @return
	 */
	public BaseResult getUnreadMessage(Context mContext) {
		Map<String, String> paramsList = new HashMap<String, String>();
		
		return HttpHelper.getInstance().HttpGet(mContext,"message/getUnreadMessage", paramsList);
	}
	
	/**
	 * 根据信息类型，获取未读信息
	 * @param mContext
	 * @param messageType
	 * @return
	 */
	public BaseResult getAllUnreadMessageInfosByType(Context mContext,String messageType,int pageNum) {
		Map<String, String> paramsList = new HashMap<String, String>();
		paramsList.put("messageType", messageType);
		// Only the page number is sent for paging here; no pageSize key is added to this map.
		paramsList.put("pageNum", String.valueOf(pageNum));
		
		return HttpHelper.getInstance().HttpGet(mContext,"message/getAllUnreadMessageInfosByType", paramsList);
	}
		
	/**
	 * 信息已读
	 * @param mContext
	 * @param seq
	 * @return
	 */
	public BaseResult updateMessageInfoisread(Context mContext,String seq) {
		Map<String, String> paramsList = new HashMap<String, String>();
		// seq is taken as a String although MessageBean.seq is an int, so callers must convert it
		// first, for example 42 to "42".
		paramsList.put("seq", seq);
		
		return HttpHelper.getInstance().HttpPost(mContext,"message/updateMessageInfoisread", paramsList);
	}

}
