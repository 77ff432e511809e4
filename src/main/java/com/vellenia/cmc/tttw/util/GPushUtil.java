/*
 * Reads the push SDK's client id and caches it in preferences when it is non-empty. Only when the
 * user is also logged in does it send the id to the server, via UserManager.updateAppId, on a
 * background AsyncTask. Nothing reads the result of that call.
 */
package com.vellenia.cmc.tttw.util;

import android.content.Context;
import android.os.AsyncTask;

import com.igexin.sdk.PushManager;
import com.vellenia.cmc.tttw.model.BaseResult;
import com.vellenia.cmc.tttw.model.account.UserManager;

public class GPushUtil {


    public static void InitPushClientID(Context mContext){
        String clientID=  PushManager.getInstance().getClientid(mContext);
        if(!BaseUtils.isEmpty(clientID)) {
            BaseUtils.setPreference(mContext, ContentUtil.Gpush_Pref, clientID);
            if(ActivityUtil.isLogined(mContext))
                new SetPushClientID(mContext).execute();
        }
    }

    private static class SetPushClientID extends AsyncTask<String, Void, BaseResult> {
        private Context mContext;

        SetPushClientID(Context mContext) {
            // Keeping the application context means the background task does not hold on to an
            // activity while it runs.
            this.mContext = mContext.getApplicationContext();
        }

        @Override
        protected BaseResult doInBackground(String... arg0) {
            return new UserManager().updateAppId(mContext, BaseUtils.getPreference(mContext, ContentUtil.Gpush_Pref));
        }
    }

}
