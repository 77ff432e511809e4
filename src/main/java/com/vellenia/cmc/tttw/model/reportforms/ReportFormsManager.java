/*
 * Wraps report endpoints: each method fills a fresh string map and sends it with GET through the
 * HttpHelper singleton, returning the BaseResult as is. The three receivable-summary variants
 * share one path and differ only in which date bounds they send. The transaction list pages with
 * the app-wide page size.
 */
package com.vellenia.cmc.tttw.model.reportforms;

import android.content.Context;

import com.vellenia.cmc.tttw.model.BaseResult;
import com.vellenia.cmc.tttw.util.BaseUtils;
import com.vellenia.cmc.tttw.util.ContentUtil;
import com.vellenia.cmc.tttw.util.HttpHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * 类描述：报表操作相关接口类
 */
public class ReportFormsManager {


    /**
     * 资金收款项汇总
     *
     * @param type 1--报价方(应收)
     *             2--需求方（应付）
     * @return
     */
    public BaseResult payTrack(Context mContext, String type) {
        Map<String, String> paramsList = new HashMap<String, String>();
        // type is sent as given; no check limits it to the documented values.
        paramsList.put("type", type);
        return HttpHelper.getInstance().HttpGet(mContext, "baobiao/caiwugenzong", paramsList);
    }

    /**
     * 款项到期汇总表
     *
     * @param type 1--报价方(应收)
     *             2--需求方（应付）
     * @param rqZ  资金到期时间止
     * @return
     */
    public BaseResult receivableItemOverdue(Context mContext, String type, int rqZ) {
        Map<String, String> paramsList = new HashMap<String, String>();
        paramsList.put("type", type);
        // Only the end bound is sent, and the int becomes a decimal string, e.g. 30 sends "30".
        paramsList.put("rqZ", rqZ + "");
        return HttpHelper.getInstance().HttpGet(mContext, "baobiao/caiwugenzong/kuanxianggenzong",
                paramsList);
    }

    /**
     * 款项到期汇总表（自定义时间区间）
     *
     * @param type 1--报价方(应收)
     *             2--需求方（应付）
     * @param rqQ  资金到期时间起
     * @param rqZ  资金到期时间止
     * @return
     */
    public BaseResult receivableItemDouble(Context mContext, String type, int rqQ, int rqZ) {
        Map<String, String> paramsList = new HashMap<String, String>();
        paramsList.put("type", type);
        // Both bounds are sent, e.g. rqQ 7 and rqZ 30 send "7" and "30".
        paramsList.put("rqQ", rqQ + "");
        paramsList.put("rqZ", rqZ + "");
        return HttpHelper.getInstance().HttpGet(mContext, "baobiao/caiwugenzong/kuanxianggenzong",
                paramsList);
    }

    /**
     * 款项到期汇总表（自定义时间）
     *
     * @param type 1--报价方(应收)
     *             2--需求方（应付）
     * @param rqQ  资金到期时间起
     * @return
     */
    public BaseResult receivableItemSingle(Context mContext, String type, int rqQ) {
        Map<String, String> paramsList = new HashMap<String, String>();
        paramsList.put("type", type);
        // Only the start bound is sent, with no rqZ key at all.
        paramsList.put("rqQ", rqQ + "");
        return HttpHelper.getInstance().HttpGet(mContext, "baobiao/caiwugenzong/kuanxianggenzong",
                paramsList);
    }

    /**
     * 交易明细列表
     *
     * @param requirementId 需求单ID标示
     * @param pageNum       当前页码
     * @return
     */
    public BaseResult transactionSpecific(Context mContext, String requirementId, int pageNum) {
        Map<String, String> paramsList = new HashMap<String, String>();
        // requirementId is optional; when empty the key is left out.
        if (!BaseUtils.isEmpty(requirementId)) {
            paramsList.put("requirementId", requirementId);
        }
        // Page size comes from ContentUtil.PageSize, so callers choose only the page number.
        paramsList.put("pageSize", String.valueOf(ContentUtil.PageSize));
        paramsList.put("pageNum", pageNum + "");
        return HttpHelper.getInstance().HttpGet(mContext, "baobiao/jiaoyimingxi", paramsList);
    }

    /**
     * 交易详情
     *
     * @param id 交易明细ID标示
     * @return
     */
    public BaseResult transactionDetail(Context mContext, String id) {
        Map<String, String> paramsList = new HashMap<String, String>();
        // The detail lookup sends just the transaction id under the key id.
        paramsList.put("id", id);
        return HttpHelper.getInstance().HttpGet(mContext, "baobiao/jiaoyixiangqing", paramsList);
    }
}
