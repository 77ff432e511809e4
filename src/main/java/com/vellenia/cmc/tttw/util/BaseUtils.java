/*
 * Static helpers shared across the app: null-safe emptiness checks, string preferences in the
 * default SharedPreferences, MD5 hashing, a device id, number and date formatting, and screen
 * metrics. getIMEI builds on the preference helpers to cache its id, and roundOff delegates to
 * getPointNumber.
 */
package com.vellenia.cmc.tttw.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import java.math.BigDecimal;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.UUID;

/**
 * 通用工具类
 */
public class BaseUtils {

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    public static boolean isEmpty(List<?> list) {
        return list == null || list.size() == 0;
    }

    private static SharedPreferences getSharedPreferences(Context mContext) {
        return PreferenceManager.getDefaultSharedPreferences(mContext.getApplicationContext());
    }

    /**
     * 读取缓存,不存在时返回""
     */
    public static String getPreference(Context mContext, String key) {
        return getSharedPreferences(mContext).getString(key, "");
    }

    public static void setPreference(Context mContext, String key, String value) {
        // commit writes to disk before returning.
        getSharedPreferences(mContext).edit().putString(key, value).commit();
    }

    /**
     * MD5加密,32位小写
     */
    public static String getMD5(String str) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff turns negative bytes into 0–255 so each prints as two hex
                // digits; byte -1 becomes "ff".
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            // Any failure yields "" rather than an exception.
            return "";
        }
    }

    public static String getCurVersionName(Context mContext) {
        try {
            PackageInfo info = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
            return info.versionName;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 设备号:无权限读取IMEI时,使用ANDROID_ID或首次生成并缓存的UUID
     */
    public static String getIMEI(Context mContext) {
        // A cached id wins, so the value stays the same across calls once stored.
        String deviceId = getPreference(mContext, ContentUtil.DeviceId_Pref);
        if (!isEmpty(deviceId)) {
            return deviceId;
        }
        try {
            // A missing permission or a null TelephonyManager both land in the catch and fall
            // through to ANDROID_ID.
            deviceId = ((TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
        } catch (Exception e) {
            deviceId = null;
        }
        if (isEmpty(deviceId)) {
            deviceId = Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        if (isEmpty(deviceId)) {
            // Last resort is a random UUID of 32 hex characters without dashes; it is persisted
            // below and reused.
            deviceId = UUID.randomUUID().toString().replace("-", "");
        }
        setPreference(mContext, ContentUtil.DeviceId_Pref, deviceId);
        return deviceId;
    }

    /**
     * 去掉小数点后多余的0,如 "12.500" 为 "12.5", "3.0" 为 "3"
     */
    public static String subZeroAndDot(String s) {
        // indexOf > 0 trims only strings with a dot after the first character, so "100" keeps its
        // zeros.
        if (s != null && s.indexOf(".") > 0) {
            // Anchored at the end, the pattern strips every trailing zero: "3.0" becomes "3." and
            // the next line then drops the dot.
            s = s.replaceAll("0+?$", "");
            s = s.replaceAll("[.]$", "");
        }
        return s;
    }

    public static int dp2px(Context mContext, float dp) {
        // Adding 0.5 before the int cast rounds to the nearest pixel: 3 dp at density 1.5 is 4.5,
        // which gives 5 px.
        return (int) (dp * mContext.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenWidth(Context mContext) {
        DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    public static int getScreenHeight(Context mContext) {
        DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
        return dm.heightPixels;
    }

    /**
     * 毫秒时间戳转为日期文字,format为空时为 yyyy-MM-dd HH:mm:ss
     */
    public static String timeStamp2Date(String timeStamp, String format) {
        if (isEmpty(timeStamp)) {
            return "";
        }
        if (isEmpty(format)) {
            format = "yyyy-MM-dd HH:mm:ss";
        }
        try {
            // Long.valueOf parses milliseconds; non-numeric input comes back unchanged.
            return new SimpleDateFormat(format).format(new Date(Long.valueOf(timeStamp)));
        } catch (NumberFormatException e) {
            return timeStamp;
        }
    }

    /**
     * Null, empty or non-numeric text gives 0.
     */
    public static int tryPaseInt(String str) {
        try {
            return Integer.parseInt(str);
        } catch (Exception e) {
            return 0;
        }
    }

    public static double getPointNumber(double number, int scale) {
        // BigDecimal.valueOf goes through the decimal string form, so 2.675 rounds half-up to 2.68
        // instead of following its binary value.
        return BigDecimal.valueOf(number).setScale(scale, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    public static String getCurrentdate(String format) {
        // format is required here; unlike timeStamp2Date, there is no default pattern.
        return new SimpleDateFormat(format).format(new Date());
    }

    /**
     * 四舍五入保留两位小数
     */
    public static double roundOff(double number) {
        return getPointNumber(number, 2);
    }
}
