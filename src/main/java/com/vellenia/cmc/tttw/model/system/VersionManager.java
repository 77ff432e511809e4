/*
 * Asks the server for the latest version of an app by posting its appName and deviceType through
 * the HttpHelper singleton, returning the BaseResult unchanged.
 */
package com.vellenia.cmc.tttw.model.system;

import android.content.Context;

import com.vellenia.cmc.tttw.model.BaseResult;
import com.vellenia.cmc.tttw.util.HttpHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * 类描述：版本相关操作接口类
 */
public class VersionManager {

    /**
     * 检查软件最新版本信息
     *
     * @param mContext
     * @param appName
     * @param deviceType
     * @return
     */
    public BaseResult checkVersion(Context mContext, String appName, String deviceType) {
        Map<String, String> paramsList = new HashMap<String, String>();
        // Both values are sent as given, with no empty check.
        paramsList.put("appName", appName);
        paramsList.put("deviceType", deviceType);
        return HttpHelper.getInstance().HttpPost(mContext, "chihu/version/checkVersion", paramsList);
    }
}
