/*
 * Holds a response's code, message, success flag and its payload as raw JSON text in data, which
 * the helpers parse with fastjson on each call. Parse errors are caught and logged rather than
 * thrown, but the helpers differ in what they return for empty data, a missing key or a failure,
 * so callers must check for null where a method allows it.
 */
package com.vellenia.cmc.tttw.model;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 对封装的json的包装
 *
 */
public class BaseResult {
    public int reCode = 0;
    public String data;
    public String reMsg;
    public boolean success;

    /**
     * 解析数组格式
     *
     * @param cla
     * @return
     */
    public  <T> List<T> toArray(Class<T> cla) {
        // Returns null both for null or empty data and for text that fails to parse as a JSON
        // array of cla.
        List<T> list = null;
        if (data != null && !data.equals("")) {
            try {
                list = JSON.parseArray(data, cla);
            } catch (Exception e) {
                Log.e("fastjson解析_baseResult", e.getMessage());
            }
        }
        return list;
    }

    /**
     * 解析数组格式
     *
     * @param cla
     * @param key
     * @return
     */
    public <T> List<T> toArray(Class<T> cla, String key) {
        // Null or empty data gives null; a missing key or any exception, such as a null value
        // under the key making toJSONString throw, gives an empty list.
        ArrayList<T> list = null;
        if (data != null && !data.equals("")) {
            try {
                JSONObject json = JSON.parseObject(data);
                if (json.containsKey(key)) {
                    JSONArray array = json.getJSONArray(key);
                    list = (ArrayList<T>) JSON.parseArray(array.toJSONString(), cla);
                } else {
                    list = new ArrayList();
                }
            } catch (Exception e) {
                Log.d("fastjson解析错误", e.getMessage());
                list = new ArrayList();
            }

        }
        return list;
    }
    /**
     * 解析数组格式
     *
     * @param cla
     * @return
     */
    public <T> List<T> toPageArray(Class<T> cla) {
        ArrayList<T> list = null;
        if (data != null && !data.equals("")) {
            try {
                JSONObject json = JSON.parseObject(data);
                // Same rules as toArray(cla, key) with the key fixed to data, so a payload
                // {"data":[1,2]} parsed with Integer gives [1, 2].
                if (json.containsKey("data")) {
                    JSONArray array = json.getJSONArray("data");
                    list = (ArrayList<T>) JSON.parseArray(array.toJSONString(), cla);
                } else {
                    list = new ArrayList();
                }
            } catch (Exception e) {
                Log.d("fastjson解析错误", e.getMessage());
                list = new ArrayList();
            }

        }
        return list;
    }

    /**
     * 解析bean
     *
     * @param cla
     * @return
     */
    public <T> T toObject(Class<T> cla) {
        T t = null;
        if (data != null && !data.equals("")) {
            try {
                t = JSON.parseObject(data, cla);
            } catch (Exception e) {
                Log.d("fastjson解析错误", e.getMessage());
            }
        }
        return t;
    }

    /**
     * 解析bean
     *
     * @param cla
     * @param key
     * @return
     */
    public <T> T toObject(Class<T> cla, String key) {

        T t = null;
        // Empty data gives a fresh cla instance, which needs an accessible no-arg constructor; if
        // creating it throws, control falls through to the parse below.
        if (TextUtils.isEmpty(data)) {
            try {
                return cla.newInstance();
            } catch (InstantiationException e) {
                Log.d("fastjson解析错误", e.getMessage());
            } catch (IllegalAccessException e) {
                Log.d("fastjson解析错误", e.getMessage());
            }
        }
        try {
            JSONObject json = JSON.parseObject(data);
            if (json.containsKey(key)) {
                JSONObject object = json.getJSONObject(key);
                t = JSON.toJavaObject(object, cla);
            } else {
                // A missing key also yields a new instance rather than null; only an exception
                // leaves t null.
                t = cla.newInstance();
            }
        } catch (Exception e) {
            Log.d("fastjson解析错误", e.getMessage());
        }

        return t;

    }

    public JSONObject getAsJsonObject() {
        JSONObject object = null;
        // Empty data or a parse failure both give a new empty JSONObject instead of null.
        if (TextUtils.isEmpty(data)) {
            return new JSONObject();
        } else {
            try {
                object = JSON.parseObject(data);
            } catch (Exception e) {
                Log.d("fastjson解析错误", e.getMessage());
                return new JSONObject();
            }
        }
        return object;
    }

    public String getStringField(String key) {
        String result = null;
        if (data != null && !data.equals("")) {
            try {
                JSONObject json = JSON.parseObject(data);
                if (json.containsKey(key)) {
                    result = json.getString(key);
                } else {
                    // Null or empty data gives null, but a missing key or a parse failure gives an
                    // empty string.
                    result = "";
                }
            } catch (Exception e) {
                Log.d("fastjson解析错误", e.getMessage());
                result = "";
            }
        }
        return result;
    }

    public int getIntField(String key) {
        int result = 0;
        if (data != null && !data.equals("")) {
            try {
                JSONObject json = JSON.parseObject(data);
                // Missing key, empty data or any exception, including unboxing a null value,
                // leaves 0; for example {"total":3} with key total returns 3.
                if (json.containsKey(key)) {
                    result = json.getInteger(key);
                }
            } catch (Exception e) {
                Log.d("fastjson解析错误", e.getMessage());
            }
        }
        return result;
    }
}
