/*
 * Keeps a static list of activities, newest pushed first, so that logout can finish every listed
 * one. It also wraps Intent creation for starting an activity, optionally in a new task or with a
 * Bundle of extras, and shows short toasts. Login is judged only by whether the stored token
 * preference is non-empty. clearUserByLoginOut blanks the token and user-type preferences before
 * finishing the listed activities, so later token checks read an empty value.
 */
package com.vellenia.cmc.tttw.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

public class ActivityUtil {
    private static List<Activity> activityList = new ArrayList<Activity>();

    public static void pushActivity(Activity activity) {
        // Duplicates are ignored, and new entries go to index 0, so the list runs newest-first.
        if (!activityList.contains(activity)) {
            activityList.add(0, activity);
        }
    }

    public static void removeActivity(Activity activity) {
        activityList.remove(activity);
    }

    public static void clearAllActivity() {
        try {
            // Entries are not removed here, so finished activities stay listed until
            // removeActivity is called for each; any exception while finishing is swallowed, and
            // the remaining activities are then skipped.
            for (Activity activity : activityList) {
                if (activity != null)
                    activity.finish();
            }
        } catch (Exception e) {
        }
    }

    public static void startActivity(Context ctx, Class<?> cls) {
        Intent intent = new Intent();
        intent.setClass(ctx, cls);
        ctx.startActivity(intent);
    }

    public static void startActivity(Context ctx, Class<?> cls, Bundle bundle) {
        Intent intent = new Intent();
        intent.setClass(ctx, cls);
        intent.putExtras(bundle);
        ctx.startActivity(intent);
    }

    public static void startNewTaskActivity(Context ctx, Class<?> cls) {
        Intent intent = new Intent();
        // FLAG_ACTIVITY_NEW_TASK lets a non-activity Context, such as the application context,
        // start an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setClass(ctx, cls);
        ctx.startActivity(intent);
    }

    public static void startNewTaskActivity(Context ctx, Class<?> cls, Bundle bundle) {
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setClass(ctx, cls);
        intent.putExtras(bundle);
        ctx.startActivity(intent);
    }


    public static boolean isLogined(Context mContext) {
        boolean isL = false;
        try {
            // Any exception while reading the preference leaves the result false.
            if (!BaseUtils.isEmpty(BaseUtils.getPreference(mContext, ContentUtil.Token_Pref))) {
                isL = true;
            }
        } catch (Exception e) {
        }
        return isL;
    }

    public static void showToast(Context mContext, String msg) {
        Toast toast = Toast.makeText(mContext, msg, Toast.LENGTH_SHORT);
        toast.show();
    }


    /**
     *外部退出->清除缓存数据
     * @param mContext
     */
    public static void clearUserByLoginOut(Context mContext){
        BaseUtils.setPreference(mContext, ContentUtil.Token_Pref, "");
        BaseUtils.setPreference(mContext, ContentUtil.UserType_Pref, "");
        ActivityUtil.clearAllActivity();
    }
}
