/*
 * Wraps each user and company request in one method. Each method builds a fresh string map of
 * parameters, hands the path and map to HttpHelper.getInstance() through HttpPost or HttpGet, and
 * returns that BaseResult unchanged. The class keeps no state, so calls may come in any order. The
 * calls that act on the current session, getUserInfo and LoginOut, send an empty map and carry no
 * user identifier of their own.
 */
package com.vellenia.cmc.tttw.model.account;

import android.content.Context;

import com.vellenia.cmc.tttw.model.BaseResult;
import com.vellenia.cmc.tttw.util.BaseUtils;
import com.vellenia.cmc.tttw.util.ContentUtil;
import com.vellenia.cmc.tttw.util.HttpHelper;

import java.util.HashMap;
import java.util.Map;

public class UserManager {
	/*
	 * 登录
	 */
	public BaseResult login(Context mContext,String userAccount,String password) {
		Map<String, String> paramsList = new HashMap<String, String>();			
		// Both arguments must be non-null because trim() is called on them. The password is
		// trimmed before BaseUtils.getMD5, so " abc " and "abc" yield the same value.
		paramsList.put("userAccount", userAccount.trim());
		paramsList.put("password", BaseUtils.getMD5(password.trim()));

		return HttpHelper.getInstance().HttpPost(mContext,"users/login", paramsList);	
	}
	
	/*
	 * 根据用户token获取用户信息
	 */
	public BaseResult getUserInfo(Context mContext) {
		Map<String, String> paramsList = new HashMap<String, String>();			

		return HttpHelper.getInstance().HttpGet(mContext,"users/getUserInfoByToken", paramsList);	
	}
	
	/*
	 * 修改姓名
	 */
	public BaseResult updateUserName(Context mContext,String UserName) {
		Map<String, String> paramsList = new HashMap<String, String>();			
		paramsList.put("userName", UserName.trim());

		return HttpHelper.getInstance().HttpPost(mContext,"users/updateUserName", paramsList);	
	}
	
	/*
	 * 修改密码
	 */
	public BaseResult updatePwd(Context mContext,String oldPassword,String newPassword) {
		Map<String, String> paramsList = new HashMap<String, String>();			
		paramsList.put("oldPassword", oldPassword.trim());
		paramsList.put("newPassword", newPassword.trim());

		return HttpHelper.getInstance().HttpPost(mContext,"users/updateUserPwd", paramsList);	
	}
	
	/*
	 * 退出登录
	 */
	public BaseResult LoginOut(Context mContext) {
		Map<String, String> paramsList = new HashMap<String, String>();			
	
		return HttpHelper.getInstance().HttpGet(mContext,"users/removeUserToken", paramsList);
	}
	
	/*
	 * 根据公司类型获取公司列表
	 */
	public BaseResult getCompanyListByType(Context mContext, int pageNum,String companyType) {
		Map<String, String> paramsList = new HashMap<String, String>();
		
		paramsList.put("pageNum", String.valueOf(pageNum));
		// Page size comes from ContentUtil.PageSize and is not a parameter, so every caller pages
		// with the same size; pageNum 2 is sent as "2".
		paramsList.put("pageSize", String.valueOf(ContentUtil.PageSize));
		paramsList.put("type", companyType);

		return HttpHelper.getInstance().HttpGet(mContext,"company/getCompanyInfoByType", paramsList);
	}

	/*
	 * 设置推送id
	 */
	public BaseResult updateAppId(Context mContext,String appid) {
		Map<String, String> paramsList = new HashMap<String, String>();
		paramsList.put("appId", appid);

		return HttpHelper.getInstance().HttpPost(mContext,"users/updateappid", paramsList);
	}

	/**
	 * 校验旧密码是否正确
	 * @param mContext
	 * @param oldPwd
	 * @return
	 */
	public BaseResult verifyPassword(Context mContext,String oldPwd)
	{
		Map<String, String> paramsList = new HashMap<String, String>();
		// The old password goes through the same trim-then-BaseUtils.getMD5 step as in login, so
		// it is sent in the same form that login sends it.
		paramsList.put("oldPassword", BaseUtils.getMD5(oldPwd.trim()));

		return HttpHelper.getInstance().HttpPost(mContext,"users/verifyOldPwd", paramsList);
	}
}
