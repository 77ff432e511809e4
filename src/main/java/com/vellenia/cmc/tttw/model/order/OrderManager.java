/*
 * Builds and posts order queries: order lists, consignment lists, goods, goods percentages,
 * transport locations and consignment exceptions. Every method uses HttpPost, reads included, and
 * returns the HttpHelper BaseResult directly. Most goods queries follow one pattern: requirementId
 * and inquiryId are each optional and added only when BaseUtils.isEmpty is false, so a caller can
 * filter by either id, both or neither. Page numbers go as decimal strings. Page size is a caller
 * argument in getOrderChildList, the ContentUtil.PageSize constant in getunAcceptabilityGoods, and
 * not sent by the other paged methods.
 */
package com.vellenia.cmc.tttw.model.order;

import android.content.Context;

import com.vellenia.cmc.tttw.model.BaseResult;
import com.vellenia.cmc.tttw.util.BaseUtils;
import com.vellenia.cmc.tttw.util.ContentUtil;
import com.vellenia.cmc.tttw.util.HttpHelper;

import java.util.HashMap;
import java.util.Map;

public class OrderManager {

	/*
	 * 获取订单列表数据
	 */
	public BaseResult getOrderList(Context mContext, String orderStatus, int pageNum) {
		Map<String, String> paramsList = new HashMap<String, String>();
		paramsList.put("orderStatus", orderStatus);
		// ""+pageNum concatenates to the same decimal text as String.valueOf, so page 1 is sent as
		// "1".
		paramsList.put("pageNum", ""+pageNum);

		return HttpHelper.getInstance().HttpPost(mContext,"ptOrder/order", paramsList);
	}
	
	/*
	 * 获取订单货运信息数据
	 */
	public BaseResult getOrderChildList(Context mContext, String orderStatus, String requirementId ,int pageNum, int pageSize) {
		Map<String, String> paramsList = new HashMap<String, String>();
		paramsList.put("orderStatus", orderStatus);

		// requirementId is left out of the map when BaseUtils.isEmpty reports it empty, so the
		// request lacks the key instead of carrying it. orderStatus, above, is put
		// unconditionally.
		if (!BaseUtils.isEmpty(requirementId)) {
			paramsList.put("requirementId", requirementId);
		}
		paramsList.put("pageNum", ""+pageNum);
		// pageSize is taken from the caller here rather than from ContentUtil.PageSize.
		paramsList.put("pageSize", ""+pageSize);

		return HttpHelper.getInstance().HttpPost(mContext,"ptOrder/orderChild", paramsList);
	}
	
	/*
	 * 计算订单商品比例
	 */
	public BaseResult getOrderGoodsPercent(Context mContext, String requirementId, String inquiryId) {
		Map<String, String> paramsList = new HashMap<String, String>();
		// With both ids empty, the map stays empty and the request carries no parameters at all.
		if (!BaseUtils.isEmpty(requirementId)) {
			paramsList.put("requirementId", requirementId);
		}
		if (!BaseUtils.isEmpty(inquiryId)) {
			paramsList.put("inquiryId", inquiryId);
		}
		return HttpHelper.getInstance().HttpPost(mContext,"ptOrder/goodsPercent", paramsList);
	}
	
	/*
	 * 获取订单商品信息
	 */
	public BaseResult getOrderGoods(Context mContext, int pageNum, String requirementId, String inquiryId) {
		Map<String, String> paramsList = new HashMap<String, String>();
		// Unlike getOrderChildList, this paged request sends no pageSize key.
		paramsList.put("pageNum", ""+pageNum);
		if (!BaseUtils.isEmpty(requirementId)) {
			paramsList.put("requirementId", requirementId);
		}
		if (!BaseUtils.isEmpty(inquiryId)) {
			paramsList.put("inquiryId", inquiryId);
		}
		return HttpHelper.getInstance().HttpPost(mContext,"ptOrder/orderGoods", paramsList);
	}
	
	/*
	 * 获取待收开票商品信息
	 */
	public BaseResult getWaitOrderGoods(Context mContext, int pageNum, String requirementId, String inquiryId) {
		Map<String, String> paramsList = new HashMap<String, String>();
		paramsList.put("pageNum", ""+pageNum);
		if (!BaseUtils.isEmpty(requirementId)) {
			paramsList.put("requirementId", requirementId);
		}
		if (!BaseUtils.isEmpty(inquiryId)) {
			paramsList.put("inquiryId", inquiryId);
		}
		return HttpHelper.getInstance().HttpPost(mContext,"ptOrder/waitOrderGoods", paramsList);
	}
	
	/*
	 * 根据货运状态获取货运商品信息
	 * consignmentStatus 待收发货(待发货+待发货确认)、待本单收货（发货，补充通知发货，已出库）
					      本单已收货（提交异常信息,正常入库,已开票(不定义))
	 */
	public BaseResult getConsignmentGoods(Context mContext, int pageNum, String requirementId, String inquiryId, String consignmentStatus) {
		Map<String, String> paramsList = new HashMap<String, String>();
		paramsList.put("pageNum", ""+pageNum);
		if (!BaseUtils.isEmpty(requirementId)) {
			paramsList.put("requirementId", requirementId);
		}
		if (!BaseUtils.isEmpty(inquiryId)) {
			paramsList.put("inquiryId", inquiryId);
		}
		// consignmentStatus is put unconditionally after the optional ids, so it is the one filter
		// that every call sends.
		paramsList.put("consignmentStatus", consignmentStatus);
		return HttpHelper.getInstance().HttpPost(mContext,"ptOrder/orderGoodsByState", paramsList);
	}
	
	/*
	 * 待收和待开票不可量纲信息
	 */
	public BaseResult getunAcceptabilityGoods(Context mContext, String requirementId,String inquiryId, int pageNum) {
		Map<String, String> paramsList = new HashMap<String, String>();
		if (!BaseUtils.isEmpty(requirementId)) {
			paramsList.put("requirementId", requirementId);
		}
		if (!BaseUtils.isEmpty(inquiryId)) {
			paramsList.put("inquiryId", inquiryId);
		}
		paramsList.put("pageNum", String.valueOf(pageNum));
		// Paging here uses the shared ContentUtil.PageSize constant, so only pageNum varies
		// between calls.
		paramsList.put("pageSize", String.valueOf(ContentUtil.PageSize));

		return HttpHelper.getInstance().HttpPost(mContext, "ptOrder/unAcceptabilityGoods", paramsList);
	}
		
	/*
	 * 获取订单物流信息
	 */
	public BaseResult getorderTransportLocation(Context mContext, int pageNum, String requirementId, String inquiryId) {
		Map<String, String> paramsList = new HashMap<String, String>();
		paramsList.put("pageNum", ""+pageNum);
		if (!BaseUtils.isEmpty(requirementId)) {
			paramsList.put("requirementId", requirementId);
		}
		if (!BaseUtils.isEmpty(inquiryId)) {
			paramsList.put("inquiryId", inquiryId);
		}
		return HttpHelper.getInstance().HttpPost(mContext,"ptOrder/orderTransportLocation", paramsList);
	}
	
	/*
	 * 通过货运id查找此货运下的所有商品
	 */
	public BaseResult getGoodsByConsignmentId(Context mContext, String consignmentId) {
		Map<String, String> paramsList = new HashMap<String, String>();
		// consignmentId goes in without an empty check, unlike requirementId and inquiryId in the
		// queries above.
		paramsList.put("consignmentId", consignmentId);
		
		return HttpHelper.getInstance().HttpPost(mContext, "ptOrder/selectGoodsByConsignmentId", paramsList);
	}

	/*
	 * 通过货运id查找此货运下的异常信息
	 */
	public BaseResult getConsignmentExceptions(Context mContext, String consignmentId) {
		Map<String, String> paramsList = new HashMap<String, String>();
		// Sends the same single-key map as getGoodsByConsignmentId, posted to the exceptions list
		// path.
		paramsList.put("consignmentId", consignmentId);

		return HttpHelper.getInstance().HttpPost(mContext, "ptOrder/selectConsignmentExceptions", paramsList);
	}
	
	/*
	 * 通过货运ConsignmentId查找调剂异常信息
	 */
	public BaseResult getConsignmentException(Context mContext, String consignmentId) {
		Map<String, String> paramsList = new HashMap<String, String>();
		// Takes the same parameter as getConsignmentExceptions; only the path differs, targeting
		// selectConsignmentExceptionDetail.
		paramsList.put("consignmentId", consignmentId);

		return HttpHelper.getInstance().HttpPost(mContext, "ptOrder/selectConsignmentExceptionDetail", paramsList);
	}

}
