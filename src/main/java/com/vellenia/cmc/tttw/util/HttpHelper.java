/*
 * Sends blocking OkHttp requests to paths under ContentUtil.HOST_URL and turns each reply body
 * into a BaseResult. Every request carries appKey, version, deviceId and appOrigin, plus the
 * stored token when ActivityUtil.isLogined is true, followed by the caller's params. GET puts
 * these in the query string, HttpPost in a form body, and the two upload methods in a multipart
 * body with image parts. Each method returns null on a non-2xx status or an IOException, and
 * otherwise passes the body to resultHander. Because the calls block, callers run them off the
 * main thread, as GPushUtil does with AsyncTask.
 */
package com.vellenia.cmc.tttw.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.vellenia.cmc.tttw.model.BaseResult;

import java.io.File;
import java.io.IOException;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class    HttpHelper {

    private static HttpHelper mHttpHelper;
    /**
     * The client is static but assigned in the private constructor, so it exists only after
     * getInstance has run once.
     */
    private static OkHttpClient client;
    protected String appKey=ContentUtil.APPKEY;

    private HttpHelper() {
        client=new OkHttpClient().newBuilder().build();
    }

    public static HttpHelper getInstance() {
        if (mHttpHelper == null) {
            mHttpHelper = new HttpHelper();
        }
        return mHttpHelper;
    }

    public BaseResult HttpGet(Context mContext, String url, Map params) {
        BaseResult result = null;
        StringBuilder paramsString = new StringBuilder();
        // Parameters are concatenated as given, without encoding; e.g. params {page=2} without a
        // login give ?appKey=...&version=...&deviceId=...&appOrigin=TTTW_ANDROID&page=2.
        paramsString.append("?appKey=" + appKey);
        paramsString.append("&version="+BaseUtils.getCurVersionName(mContext));//版本号
        paramsString.append("&deviceId="+BaseUtils.getIMEI(mContext));//设备号
        paramsString.append("&appOrigin=TTTW_ANDROID");//客户端来源类型
        if (ActivityUtil.isLogined(mContext)) {
            paramsString.append("&token=" + BaseUtils.getPreference(mContext, ContentUtil.Token_Pref));
        }

        // This loop is outside the try, so a null params map throws NullPointerException straight
        // to the caller.
        Iterator iter = params.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry entry = (Map.Entry) iter.next();
            paramsString.append("&" + entry.getKey() + "=" + entry.getValue());
        }

        Request request=new Request.Builder().url(
                ContentUtil.HOST_URL +
                        url +paramsString.toString()
                ).build();
        try {
            Response response=client.newCall(request).execute();
            // Only 2xx responses are parsed; any other status leaves result null without reading
            // the body.
            if(response.isSuccessful()){
                result=resultHander(response.body().string());
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    public BaseResult HttpPost(Context mContext, String url, Map params) {
        BaseResult result = null;
        try {

            FormBody.Builder paramBuilder=new FormBody.Builder();
            paramBuilder.add("appKey", appKey);
            paramBuilder.add("version",BaseUtils.getCurVersionName(mContext));//版本号
            paramBuilder.add("deviceId",BaseUtils.getIMEI(mContext));//设备号
            paramBuilder.add("appOrigin","TTTW_ANDROID");//客户端来源类型

            //日志只记录参数名,不记录凭证和参数值
            String tag="";
            if (ActivityUtil.isLogined(mContext)) {
                paramBuilder.add("token", BaseUtils.getPreference(mContext, ContentUtil.Token_Pref));
            }
            // Inside this try, a null params map or any other non-IO exception is caught by the
            // general catch, and the method returns null.
            Iterator iter = params.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry entry = (Map.Entry) iter.next();
                // Concatenating with "" turns each key and value into text, so a null key or value
                // is sent as "null".
                paramBuilder.add("" + entry.getKey(),  ""+entry.getValue());
                tag=tag+entry.getKey()+"; ";
            }
            Log.i("网络请求参数", tag);

            RequestBody body=paramBuilder.build();
            Request request=new Request.Builder().url(
                    ContentUtil.HOST_URL +
                            url).post(body).build();
            Response response=client.newCall(request).execute();
            if(response.isSuccessful()){
                result=resultHander(response.body().string());
            }
        } catch (IOException e) {
            e.printStackTrace();
        }catch (Exception e){

        }
        return result;
    }


    public BaseResult fileHttpPost(Context mContext, String url, Map params, List<String> imageFile) {
        BaseResult result = null;
        try {

            MultipartBody.Builder paramBuilder=new MultipartBody.Builder();
            paramBuilder.setType(MultipartBody.FORM);

            paramBuilder.addFormDataPart("appKey", appKey);
            paramBuilder.addFormDataPart("version",BaseUtils.getCurVersionName(mContext));//版本号
            paramBuilder.addFormDataPart("deviceId",BaseUtils.getIMEI(mContext));//设备号
            paramBuilder.addFormDataPart("appOrigin","TTTW_ANDROID");//客户端来源类型
            if (ActivityUtil.isLogined(mContext)) {
                paramBuilder.addFormDataPart("token", BaseUtils.getPreference(mContext, ContentUtil.Token_Pref));
            }
            // This method catches only IOException, so, unlike HttpPost, a null params map throws
            // to the caller.
            Iterator iter = params.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry entry = (Map.Entry) iter.next();
                paramBuilder.addFormDataPart("" + entry.getKey(),  ""+entry.getValue());
            }
            //没有图片时也上传一个空的文件部分
            if (imageFile == null) {
                RequestBody fileBody = RequestBody.create(MediaType.parse("image/jpeg"), "");
                paramBuilder.addFormDataPart("file", "imageFile", fileBody);
            } else {
                // An empty list, unlike null, adds no file part at all; otherwise each path
                // becomes one part named "file" with the filename "imageFile", typed image/jpeg
                // whatever the file holds.
                for (int i=0;i<imageFile.size();i++) {
                    RequestBody fileBody = RequestBody.create(MediaType.parse("image/jpeg"),
                            new File(imageFile.get(i)));
                    paramBuilder.addFormDataPart("file", "imageFile",fileBody);
                }
            }
            RequestBody requestBody=paramBuilder.build();
            Request request=new Request.Builder().url(
                    ContentUtil.HOST_URL +
                            url).post(requestBody).build();
            Response response=client.newCall(request).execute();
            if(response.isSuccessful()){
                result=resultHander(response.body().string());
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    public BaseResult bitmpHttpPost(Context mContext, String url, Map params, List<Bitmap> imageBitmap) {
        BaseResult result = null;
        try {
            MultipartBody.Builder paramBuilder=new MultipartBody.Builder();
            paramBuilder.setType(MultipartBody.FORM);

            paramBuilder.addFormDataPart("appKey", appKey);
            paramBuilder.addFormDataPart("version",BaseUtils.getCurVersionName(mContext));//版本号
            paramBuilder.addFormDataPart("deviceId",BaseUtils.getIMEI(mContext));//设备号
            paramBuilder.addFormDataPart("appOrigin","TTTW_ANDROID");//客户端来源类型
            if (ActivityUtil.isLogined(mContext)) {
                paramBuilder.addFormDataPart("token", BaseUtils.getPreference(mContext, ContentUtil.Token_Pref));
            }
            Iterator iter = params.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry entry = (Map.Entry) iter.next();
                paramBuilder.addFormDataPart("" + entry.getKey(),  ""+entry.getValue());
            }
            //没有图片时也上传一个空的文件部分
            if (imageBitmap == null) {
                RequestBody fileBody = RequestBody.create(MediaType.parse("image/jpeg"),"");
                paramBuilder.addFormDataPart("file", "imageFile",fileBody);
            }else {
                for (int i=0;i<imageBitmap.size();i++) {
                    RequestBody fileBody = RequestBody.create(MediaType.parse("image/jpeg"),
                            PhotoUtil.Bitmap2Bytes(imageBitmap.get(i)));
                    paramBuilder.addFormDataPart("file", "imageFile",fileBody);
                }
            }
            RequestBody requestBody=paramBuilder.build();
            Request request=new Request.Builder().url(
                    ContentUtil.HOST_URL +
                            url).post(requestBody).build();
            Response response=client.newCall(request).execute();
            if(response.isSuccessful()){
                result=resultHander(response.body().string());
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 判断服务器返回数据是否不是JSON
     *
     * @param mString
     * @return
     */
    private boolean isEro(String mString) {
        // Checks only the outer characters: the text must start with '{' and end with '}'; e.g.
        // "[1]" or a body with leading whitespace counts as not JSON.
        return !mString.startsWith("{")||!mString.endsWith("}");
    }

    /**
     * 返回数据处理
     *
     * @param dataString
     * @return
     */
    public BaseResult resultHander(String dataString) {
        BaseResult mode = null;
        // An empty body yields the same null that callers get from a failed request.
        if (BaseUtils.isEmpty(dataString)) {
            return null;
        }

        // Non-JSON text is wrapped as reCode FAIL with the raw body as reMsg, so callers still get a
        // result object.
        if(isEro(dataString)){
            mode = new BaseResult();
            mode.reCode=Constant.FAIL;
            mode.reMsg=dataString;
        }else{
            // toObject returns null when fastjson throws, so malformed text that passes the brace
            // check also yields null.
            mode = toObject(BaseResult.class, dataString);
        }
        return mode;
    }

    /**
     * FastJson解析json字符串
     *
     * @param cla
     * @param data
     * @param <T>
     * @return
     */
    private <T> T toObject(Class<T> cla, String data) {
        T obj = null;
        try {
            if (data != null && !data.equals("")) {
                obj = JSON.parseObject(data, cla);
            }
        } catch (Exception e) {
            Log.d("fastjson解析错误", e.getMessage());
        }
        return obj;
    }


}
