/*
 * Wraps fastjson parsing of a string into one object, a list from a JSON array, or a list taken
 * from one key of a JSON object. Null or empty input gives null. A parse failure is logged and
 * gives null for the object but an empty list for the list forms, so callers must handle both null
 * and empty. The two-argument toArray is an instance method, while the other two are static.
 */
package com.vellenia.cmc.tttw.util;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class JsonUtil {

    /**
     * FastJson解析json字符串
     *
     * @param cla
     * @param data
     * @param <T>
     * @return
     */
    public static <T> T toObject(Class<T> cla, String data) {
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

    /**
     * FastJson解析Json字符串数组
     *
     * @param clazz
     * @param data
     * @param <T>
     * @return
     */
    public <T> List<T> toArray(Class<T> clazz, String data) {
        List<T> list;
        try {
            if (data != null && !data.equals("")) {
                list = JSON.parseArray(data, clazz);
            } else {
                list = null;
            }
        } catch (Exception e) {
            Log.d("fastjson解析错误", e.getMessage());
            list = new ArrayList<T>();
        }
        return list;
    }

    /**
     * FastJson解析带KEY的jsonObject
     *
     * @param clazz class类型
     * @param data  json字符串
     * @param key   json字符串中的键
     * @param <T>   泛型
     * @return 对应类型的集合
     */
    @SuppressWarnings("unchecked")
    public static <T> List<T> toArray(Class<T> clazz, String data, String key) {
        ArrayList<T> list;
        try {
            if (data != null && !data.equals("")) {
                JSONObject obj = JSON.parseObject(data);
                // A missing key gives an empty list rather than null. If the key holds JSON null,
                // getJSONArray returns null and toJSONString throws, and the catch turns that into
                // an empty list; data that is itself a JSON array fails parseObject the same way.
                if (obj.containsKey(key)) {
                    JSONArray arr = obj.getJSONArray(key);
                    list = (ArrayList<T>) JSON.parseArray(arr.toJSONString(), clazz);
                } else {
                    list = new ArrayList<T>();
                }
            } else {
                list = null;
            }
        } catch (Exception e) {
            Log.d("fastjson解析错误", e.getMessage());
            list = new ArrayList<T>();
        }
        return list;
    }
}
