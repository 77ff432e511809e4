/*
 * Turns quality-inspection calls into parameter maps and passes each one to the HttpHelper
 * singleton, returning its BaseResult unchanged. Each method builds a fresh map and keeps no
 * state, so calls are independent of one another. The status list query goes out as GET with
 * optional filters and paging. Detail, confirmation and report lookup go out as POST keyed by
 * consignmentId and steelBatchno. The report upload uses fileHttpPost so the file list travels
 * with the text fields.
 */
package com.vellenia.cmc.tttw.model.quality;

import android.content.Context;

import com.vellenia.cmc.tttw.model.BaseResult;
import com.vellenia.cmc.tttw.util.BaseUtils;
import com.vellenia.cmc.tttw.util.HttpHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 类描述：质检相关操作接口类
 */
public class QualityManager {

    /**
     * 根据状态搜索子货源列表
     *
     * @param analysisStatus 状态
     * @param pageNum        当前页码
     * @param pageSize       每页显示条数
     * @return
     */
    public BaseResult getAcceptabilityByStatus(Context mContext, String analysisStatus, String steelBatchno, String deliveryDate,
                                               int pageNum, int pageSize) {
        Map<String, String> paramsList = new HashMap<String, String>();
        // "ALL" means no status filter, so the key is left out; analysisStatus must not be null
        // because equals is called on it.
        if (!analysisStatus.equals("ALL")) {
            paramsList.put("analysisStatus", analysisStatus);
        }
        // Batch number and delivery date are added only when BaseUtils.isEmpty rejects them, so an
        // unused filter sends no key instead of a blank value.
        if (!BaseUtils.isEmpty(steelBatchno)) {
            paramsList.put("steelBatchno", steelBatchno);
        }
        if (!BaseUtils.isEmpty(deliveryDate)) {
            paramsList.put("deliveryDate", deliveryDate);
        }
        // Paging ints become decimal strings, e.g. pageNum 3 with pageSize 10 sends "3" and "10".
        paramsList.put("pageNum", pageNum + "");
        paramsList.put("pageSize", pageSize + "");
        return HttpHelper.getInstance().HttpGet(mContext, "zhijianzhongxin/getAcceptabilityByStatus", paramsList);
    }

    /**
     * 根据consignmentId,steelBatchno获取送货单明细
     *
     * @param mContext        上下文
     * @param consignmentId   货源ID
     * @param consignmentBatchno   捆包号
     * @return
     */
    public BaseResult selectAcceptabilityDetail(Context mContext, String consignmentId, String consignmentBatchno) {
        Map<String, String> paramsList = new HashMap<String, String>();
        paramsList.put("consignmentId", consignmentId);
        // The batch number argument is sent under the key steelBatchno, the same key the list
        // filter uses.
        paramsList.put("steelBatchno", consignmentBatchno);
        return HttpHelper.getInstance().HttpPost(mContext, "zhijianzhongxin/selectAcceptabilityDetail", paramsList);
    }

    /**
     * 上传质检报告
     *
     * @param consignmentId         货源ID标示
     * @param consignmentBatchno    捆包号
     * @param consignmentDetailId 实物信息ID标示
     * @param analysisStatus      状态
     * @param filelist            文件列表
     * @return
     */
    public BaseResult updateAcceptability(Context mContext, String consignmentId, String consignmentBatchno,
                                          String consignmentDetailId, String analysisStatus, List<String> filelist) {
        Map<String, String> paramsList = new HashMap<String, String>();
        paramsList.put("consignmentId", consignmentId);
        paramsList.put("steelBatchno", consignmentBatchno);
        paramsList.put("consignmentDetailId", consignmentDetailId);
        paramsList.put("analysisStatus", analysisStatus);
        // The four text fields and the file list go together in one fileHttpPost call, and the
        // list is passed on as given.
        return HttpHelper.getInstance().fileHttpPost(mContext, "zhijianzhongxin/updateAcceptability", paramsList,
                filelist);
    }

    /**
     * 确认质检结果
     *
     * @param consignmentId       货源ID标示
     * @param consignmentBatchno  捆包号
     * @return
     */
    public BaseResult confirmAccepte(Context mContext, String consignmentId, String consignmentBatchno) {
        Map<String, String> paramsList = new HashMap<String, String>();
        paramsList.put("consignmentId", consignmentId);
        paramsList.put("steelBatchno", consignmentBatchno);
        // Confirmation sends the same two keys as the detail and report lookups, only to a
        // different path.
        return HttpHelper.getInstance().HttpPost(mContext, "zhijianzhongxin/confirmAcceptabilityResult", paramsList);
    }

    /**
     * 获取质检报告
     *
     * @param consignmentId       货源ID标示
     * @param consignmentBatchno  捆包号
     * @return
     */
    public BaseResult getAcceptabilityInfo(Context mContext, String consignmentId, String consignmentBatchno) {
        Map<String, String> paramsList = new HashMap<String, String>();
        paramsList.put("consignmentId", consignmentId);
        paramsList.put("steelBatchno", consignmentBatchno);
        return HttpHelper.getInstance().HttpPost(mContext, "zhijianzhongxin/getAcceptabilityInfo", paramsList);
    }
}
