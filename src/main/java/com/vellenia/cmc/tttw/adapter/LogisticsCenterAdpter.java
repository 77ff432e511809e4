/*
 * Builds the cards of the logistics centre list: each card shows one shipment's consignment id,
 * transport mode, carrier name, project and weight, plus extra fields that depend on the mode, and
 * two buttons that open detail screens. Row views are recycled through a Viewholder tag. On every
 * bind all texts are rewritten, all four optional sections are hidden, and then the transport mode
 * code decides which of them reappear. The two click listeners capture the entry just bound, so a
 * tap opens a screen for whatever entry the card shows at that moment, through
 * ActivityUtil.startNewTaskActivity with a Bundle.
 */
package com.vellenia.cmc.tttw.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vellenia.cmc.tttw.R;
import com.vellenia.cmc.tttw.activity.logistics.LogisticsGoodsActivity;
import com.vellenia.cmc.tttw.activity.logistics.LogisticsProcessActivity;
import com.vellenia.cmc.tttw.model.LogisticsBean;
import com.vellenia.cmc.tttw.util.ActivityUtil;
import com.vellenia.cmc.tttw.util.BaseBeanUtil;
import com.vellenia.cmc.tttw.util.BaseUtils;

import java.util.List;

public class LogisticsCenterAdpter extends BaseAdapter {

	private Context mContext;
	// 数据集合
	private List<LogisticsBean> mList;

	/**
	 * The list is stored as given and read on every bind; it must not be null.
	 */
	public LogisticsCenterAdpter(Context mContext, List<LogisticsBean> list) {
		this.mList = list;
		this.mContext = mContext;
	}

	// 获取集合长度
	@Override
	public int getCount() {
		return mList.size();
	}

	// 获取对应位置的Item
	@Override
	public Object getItem(int i) {
		return mList.get(i);
	}

	@Override
	public long getItemId(int i) {
		return 0;
	}

	@Override
	public View getView(int postion, View conView, ViewGroup parent) {
		Viewholder mholder;
		// Only fresh rows pay for the inflate and the fifteen findViewById lookups; recycled rows
		// take the holder from their tag.
		if (conView == null) {
			mholder = new Viewholder();
			conView = LayoutInflater.from(mContext).inflate(
					R.layout.item_logistics_center, null);

			mholder.tv_btnLogisticsDetail = (TextView) conView
					.findViewById(R.id.tv_btnLogisticsDetail);
			mholder.tv_btnGoodsDetail = (TextView) conView
					.findViewById(R.id.tv_btnGoodsDetail);

			mholder.tv_consignmentId = (TextView) conView
					.findViewById(R.id.tv_consignmentId);
			mholder.tv_trafficMode = (TextView) conView
					.findViewById(R.id.tv_trafficMode);
			mholder.tv_licensePlate = (TextView) conView
					.findViewById(R.id.tv_licensePlate);
			mholder.tv_trafficName = (TextView) conView
					.findViewById(R.id.tv_trafficName);
			mholder.tv_currentLocation = (TextView) conView
					.findViewById(R.id.tv_currentLocation);
			mholder.tv_wagon = (TextView) conView.findViewById(R.id.tv_wagon);
			mholder.tv_expectArriveTime = (TextView) conView
					.findViewById(R.id.tv_expectArriveTime);
			mholder.tv_projectName = (TextView) conView
					.findViewById(R.id.tv_projectName);
			mholder.tv_consignmentWeight = (TextView) conView
					.findViewById(R.id.tv_consignmentWeight);

			mholder.layout_licensePlate = (LinearLayout) conView
					.findViewById(R.id.layout_licensePlate);
			mholder.layout_wagon = (LinearLayout) conView
					.findViewById(R.id.layout_wagon);
			mholder.layout_currentLocation = (LinearLayout) conView
					.findViewById(R.id.layout_currentLocation);
			mholder.layout_expectArriveTime = (LinearLayout) conView
					.findViewById(R.id.layout_expectArriveTime);

			conView.setTag(mholder);
		} else {
			mholder = (Viewholder) conView.getTag();
		}

		// Declared final so the anonymous click listeners below can capture this entry.
		final LogisticsBean bean = mList.get(postion);
		mholder.tv_consignmentId.setText(bean.consignmentId);
		// The label comes from BaseBeanUtil.trafficMode, while the visibility checks below test
		// the raw code.
		mholder.tv_trafficMode.setText(BaseBeanUtil.trafficMode(bean.trafficMode));
		mholder.tv_licensePlate.setText(bean.licensePlate);
		mholder.tv_trafficName.setText(bean.trafficName);
		mholder.tv_currentLocation.setText(bean.currentLocation);
		mholder.tv_wagon.setText(bean.licensePlate);
		// The timestamp is turned into text by BaseUtils.timeStamp2Date with a null second
		// argument, which leaves the output format to that method.
		mholder.tv_expectArriveTime
				.setText(BaseUtils.timeStamp2Date(bean.expectArriveTime, null));
		mholder.tv_projectName.setText(bean.projectName);
		// The weight is followed by the unit 吨 (tonnes).
		mholder.tv_consignmentWeight.setText(bean.consignmentWeight + "吨");

		// Hiding all four sections first keeps a recycled card from keeping sections that belong
		// to another mode, since the checks below only ever turn sections on.
		mholder.layout_licensePlate.setVisibility(View.GONE);
		mholder.layout_wagon.setVisibility(View.GONE);
		mholder.layout_currentLocation.setVisibility(View.GONE);
		mholder.layout_expectArriveTime.setVisibility(View.GONE);

		// For example, mode "TY" shows the wagon and expected arrival sections and leaves plate
		// and location hidden; "QY" shows plate and current location; a null or any other code
		// leaves all four hidden. Testing for null before equals avoids a NullPointerException.
		if (bean.trafficMode != null && bean.trafficMode.equals("QY")) {
			mholder.layout_licensePlate.setVisibility(View.VISIBLE);
			mholder.layout_currentLocation.setVisibility(View.VISIBLE);
		}
		if (bean.trafficMode != null && bean.trafficMode.equals("TY")) {
			mholder.layout_wagon.setVisibility(View.VISIBLE);
			mholder.layout_expectArriveTime.setVisibility(View.VISIBLE);
		}
		if (bean.trafficMode != null && bean.trafficMode.equals("CY")) {
			mholder.layout_wagon.setVisibility(View.VISIBLE);
			mholder.layout_expectArriveTime.setVisibility(View.VISIBLE);
		}
		// A new listener replaces the card's earlier one on each bind; only the consignment id is
		// passed to LogisticsProcessActivity, under the key "consignmentId".
		mholder.tv_btnLogisticsDetail.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Bundle mBundle = new Bundle();
				mBundle.putString("consignmentId", bean.consignmentId);
				ActivityUtil.startNewTaskActivity(mContext,
						LogisticsProcessActivity.class, mBundle);
			}
		});
		// The whole entry goes to LogisticsGoodsActivity as a Serializable under "logisticsBean",
		// which compiles only because LogisticsBean implements Serializable.
		mholder.tv_btnGoodsDetail.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Bundle mBundle = new Bundle();
				mBundle.putSerializable("logisticsBean", bean);
				ActivityUtil.startNewTaskActivity(mContext,
						LogisticsGoodsActivity.class, mBundle);
			}
		});

		return conView;
	}

	/**
	 * Holds the two button views, the nine text fields and the four sections that are shown or
	 * hidden by transport mode, for one card.
	 */
	class Viewholder {

		TextView tv_btnLogisticsDetail;
		TextView tv_btnGoodsDetail;

		TextView tv_consignmentId;
		TextView tv_trafficMode;
		TextView tv_licensePlate;
		TextView tv_trafficName;
		TextView tv_currentLocation;
		TextView tv_wagon;
		TextView tv_expectArriveTime;
		TextView tv_projectName;
		TextView tv_consignmentWeight;

		LinearLayout layout_licensePlate;
		LinearLayout layout_wagon;
		LinearLayout layout_currentLocation;
		LinearLayout layout_expectArriveTime;
	}

}
