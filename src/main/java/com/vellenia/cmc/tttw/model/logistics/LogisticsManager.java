/*
 * Issues consignment requests under the shouhuozhongxin path: listing, detail, scan lookup,
 * delivery with files, sign-off, exception reporting and reset. Each method builds a new parameter
 * map and returns the BaseResult from one HttpHelper call. Plain requests use HttpGet or HttpPost,
 * while delivery passes a list of strings to fileHttpPost and submitException passes Bitmap images
 * to bitmpHttpPost. No state is held between calls, so they can be made in any order.
 */
package com.vellenia.cmc.tttw.model.logistics;

import android.content.Context;
import android.graphics.Bitmap;

import com.vellenia.cmc.tttw.model.BaseResult;
import com.vellenia.cmc.tttw.util.ContentUtil;
import com.vellenia.cmc.tttw.util.HttpHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LogisticsManager {
	/*
	 * 获取收运列表
	 */
	public BaseResult getReceiveOrderList(Context mContext, int pageNum) {
		Map<String, String> paramsList = new HashMap<String, String>();
		paramsList.put("pageNum", String.valueOf(pageNum));
		// pageSize is fixed to ContentUtil.PageSize, so only the page number varies from call to
		// call; pageNum 3 is sent as "3".
		paramsList.put("pageSize", String.valueOf(ContentUtil.PageSize));

		return HttpHelper.getInstance().HttpGet(mContext, "shouhuozhongxin/huoyunxinxi", paramsList);
	}

	/*
	 * 获取货运详细信息
	 */
	public BaseResult getConsignmentDetail(Context mContext,String consignmentId) {
		Map<String, String> paramsList = new HashMap<String, String>();
		paramsList.put("consignmentId", consignmentId);

		return HttpHelper.getInstance().HttpGet(mContext, "shouhuozhongxin/wuliuxinxi", paramsList);
	}


	/*
	 * 物运发货
	 */
	public BaseResult delivery(Context mContext,
							   String consignmentId, String status, String ycInfo, List<String> file) {
		Map<String, String> paramsList = new HashMap<String, String>();
		paramsList.put("consignmentId", consignmentId);
		paramsList.put("status", status);
		// The three strings go into the map as given, with no trimming or empty check. file is
		// passed separately so that fileHttpPost can send it alongside these fields.
		paramsList.put("ycInfo", ycInfo);
		return HttpHelper.getInstance().fileHttpPost(mContext, "shouhuozhongxin/delivery",paramsList,file);
	}

	/*
	 * 扫描获取收运详细信息
	 */
	public BaseResult scanGetConsignmentDetail(Context mContext,String consignmentId) {
		Map<String, String> paramsList = new HashMap<String, String>();
		paramsList.put("consignmentId", consignmentId);

		return HttpHelper.getInstance().HttpGet(mContext, "shouhuozhongxin/scan", paramsList);
	}

	/*
	 * 签收
	 */
	public BaseResult confirmDelivery(Context mContext,String consignmentId) {
		Map<String, String> paramsList = new HashMap<String, String>();
		paramsList.put("consignmentId", consignmentId);

		return HttpHelper.getInstance().HttpPost(mContext, "shouhuozhongxin/confirmDelivery", paramsList);
	}

	/*
	 * 提交钢卷异常信息
	 */
	public BaseResult submitException(Context mContext,
			String consignmentId, String consignmentDetailId,String steelBatchno,
			int arriveCount, int surfaceExceptionCount, String remark, List<Bitmap> fileList) {
		Map<String, String> paramsList = new HashMap<String, String>();
		paramsList.put("consignmentId", consignmentId);
		paramsList.put("consignmentDetailId", consignmentDetailId);
		// Counts are turned into decimal strings, so arriveCount 12 is sent as "12", and a
		// negative count is sent as is, for example "-1".
		paramsList.put("arriveCount", String.valueOf(arriveCount));
		paramsList.put("surfaceExceptionCount", String.valueOf(surfaceExceptionCount));
		paramsList.put("steelBatchno", steelBatchno);
		paramsList.put("remark", remark);

		// Images go as Bitmap objects rather than strings, which is why this call uses
		// bitmpHttpPost instead of fileHttpPost.
		return HttpHelper.getInstance().bitmpHttpPost(mContext, "shouhuozhongxin/submitConsignmentExceptionDetail",paramsList,fileList);
	}

	/*
	 * 异常详情
	 */
	public BaseResult exceptionStatusDetail(Context mContext,String consignmentId, String consignmentDetailId, String steelBatchno) {
		Map<String, String> paramsList = new HashMap<String, String>();
		paramsList.put("consignmentId", consignmentId);
		paramsList.put("consignmentDetailId", consignmentDetailId);
		paramsList.put("steelBatchno",steelBatchno);

		return HttpHelper.getInstance().HttpGet(mContext, "shouhuozhongxin/consignmentExceptionDetail",paramsList);
	}

	/*
	 * 恢复正常
	 */
		public BaseResult backToNormal(Context mContext,String consignmentId, String consignmentDetailId) {
			Map<String, String> paramsList = new HashMap<String, String>();
			paramsList.put("consignmentId", consignmentId);
			paramsList.put("consignmentDetailId", consignmentDetailId);

			// Only the two ids are sent; unlike exceptionStatusDetail, steelBatchno is not part of
			// the reset request.
			return HttpHelper.getInstance().HttpPost(mContext, "shouhuozhongxin/reset",paramsList);
		}

}
