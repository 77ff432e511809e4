/*
 * Stores the gesture pattern as comma-separated point indexes in one preference: setPwdToDisk
 * writes [0, 4, 8] as "0,4,8" and getPwd parses it back. An unset or cleared value reads as an
 * empty array, and an item that is not a number reads as 0.
 */
package com.vellenia.cmc.tttw.util;

import android.content.Context;

/**
 * 手势密码存取
 */
public class LockUtil {

    /**
     * 读取手势密码,没有时返回空数组
     */
    public static int[] getPwd(Context mContext) {
        String pwd = BaseUtils.getPreference(mContext, ContentUtil.LockPwd);
        if (BaseUtils.isEmpty(pwd)) {
            return new int[0];
        }
        String[] items = pwd.split(",");
        int[] indexs = new int[items.length];
        for (int i = 0; i < items.length; i++) {
            indexs[i] = BaseUtils.tryPaseInt(items[i]);
        }
        return indexs;
    }

    public static void setPwdToDisk(Context mContext, int[] indexs) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < indexs.length; i++) {
            if (i > 0) {
                sb.append(",");
            }
            sb.append(indexs[i]);
        }
        BaseUtils.setPreference(mContext, ContentUtil.LockPwd, sb.toString());
    }

    public static void clearPwd(Context mContext) {
        BaseUtils.setPreference(mContext, ContentUtil.LockPwd, "");
    }
}
