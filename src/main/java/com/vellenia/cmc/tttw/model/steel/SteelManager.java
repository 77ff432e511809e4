/*
 * Sends steel-market queries through the HttpHelper singleton and returns its BaseResult
 * unchanged. Guide prices are fetched by GET with no parameters. Stock listing, the stock filter
 * options and mill scheduling go by POST. The filtered stock overload adds each filter only when
 * it is non-empty, while the plain overload sends only paging, and both hit the same stock path.
 */
package com.vellenia.cmc.tttw.model.steel;

import android.content.Context;

import com.vellenia.cmc.tttw.model.BaseResult;
import com.vellenia.cmc.tttw.util.BaseUtils;
import com.vellenia.cmc.tttw.util.ContentUtil;
import com.vellenia.cmc.tttw.util.HttpHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * 类描述：钢种相关操作接口类
 */
public class SteelManager {

    /**
     * 实时查询指导钢价
     *
     * @return
     */
    public BaseResult getSteelPrice(Context mContext) {
        // An empty map means the request carries no parameters.
        Map<String, String> paramsList = new HashMap<String, String>();
        return HttpHelper.getInstance().HttpGet(mContext, "steelTradePrice/selectSteelPrice", paramsList);
    }

    /**
     * 台湾公司市场库存信息（带筛选）
     *
     * @param mContext
     * @param pageNum
     * @param steelTypes
     * @param steelMaterials
     * @param steelTolerances
     * @param steelStandards
     * @return
     */
    public BaseResult getSteelStock(Context mContext, int pageNum, String steelTypes, String steelMaterials,
                                    String steelTolerances, String steelStandards) {
        Map<String, String> paramsList = new HashMap<String, String>();
        // Page size is fixed by ContentUtil.PageSize; only the page number varies.
        paramsList.put("pageNum", String.valueOf(pageNum));
        paramsList.put("pageSize", String.valueOf(ContentUtil.PageSize));
        // Each filter string is added only when BaseUtils.isEmpty rejects it, so an omitted filter
        // sends no key; the strings pass through as given.
        if (!BaseUtils.isEmpty(steelTypes))
            paramsList.put("steelTypes", steelTypes);
        if (!BaseUtils.isEmpty(steelMaterials))
            paramsList.put("steelMaterials", steelMaterials);
        if (!BaseUtils.isEmpty(steelTolerances))
            paramsList.put("steelTolerances", steelTolerances);
        if (!BaseUtils.isEmpty(steelStandards))
            paramsList.put("steelStandards", steelStandards);
        return HttpHelper.getInstance().HttpPost(mContext, "steelInfo/twStock", paramsList);
    }

    /**
     * 台湾公司市场库存信息
     *
     * @param mContext
     * @param pageNum
     * @return
     */
    public BaseResult getSteelStock(Context mContext, int pageNum) {
        Map<String, String> paramsList = new HashMap<String, String>();
        // Same path as the filtered overload, but with only the two paging keys.
        paramsList.put("pageNum", String.valueOf(pageNum));
        paramsList.put("pageSize", String.valueOf(ContentUtil.PageSize));
        return HttpHelper.getInstance().HttpPost(mContext, "steelInfo/twStock", paramsList);

    }

    /**
     * 台湾市场库存筛选条件
     *
     * @param mContext
     * @return
     */
    public BaseResult getSteelFilterStock(Context mContext) {
        Map<String, String> paramsList = new HashMap<String, String>();
        // No parameters are sent to the filter-options path.
        return HttpHelper.getInstance().HttpPost(mContext, "steelInfo/stockFilter", paramsList);
    }

    /**
     * 钢厂排期
     *
     * @param mContext
     * @return
     */
    public BaseResult getSchedul(Context mContext, String currentDate, int pageNum) {
        Map<String, String> paramsList = new HashMap<String, String>();
        // currentDate is put in as given, with no empty check, unlike the stock filters.
        paramsList.put("currentDate", currentDate);
        paramsList.put("pageNum", String.valueOf(pageNum));
        paramsList.put("pageSize", String.valueOf(ContentUtil.PageSize));
        return HttpHelper.getInstance().HttpPost(mContext, "steelInfo/selectScheduling", paramsList);
    }

}
