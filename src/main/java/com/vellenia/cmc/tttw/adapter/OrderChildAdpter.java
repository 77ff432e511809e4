/*
 * Binds child orders (OrderBean rows) into item_orderchild list items. Rows use the same holder
 * recycling as the parent order list, but they are keyed by inquiryId, and their status text comes
 * from orderChildStatus through BaseBeanUtil.getOrderState. Each bind builds one bundle with
 * "orderType" "OrderChild", and the process and detail buttons use it. The pay-detail button
 * builds an OrderPayBean from the order and opens ReceivePayDetailctivity. No role check runs
 * here, so the three buttons keep the visibility set in the layout.
 */
package com.vellenia.cmc.tttw.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.vellenia.cmc.tttw.R;
import com.vellenia.cmc.tttw.activity.order.HomeOrderDtailActivity;
import com.vellenia.cmc.tttw.activity.order.OrderProcessActivity;
import com.vellenia.cmc.tttw.activity.pay.ReceivePayDetailctivity;
import com.vellenia.cmc.tttw.model.OrderBean;
import com.vellenia.cmc.tttw.model.OrderPayBean;
import com.vellenia.cmc.tttw.util.ActivityUtil;
import com.vellenia.cmc.tttw.util.BaseBeanUtil;
import com.vellenia.cmc.tttw.util.BaseUtils;
import com.vellenia.cmc.tttw.util.MathUtil;

import java.util.List;

public class OrderChildAdpter extends BaseAdapter{

	private List<OrderBean> mList;
	private Context mContext;

	public OrderChildAdpter(Context context, List<OrderBean> list) {
		this.mList = list;
		this.mContext = context;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int arg0) {
		return mList.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(int postion, View conView, ViewGroup arg2) {
		Viewholder mholder;
		// A new row is inflated and its views cached only when none is offered for reuse;
		// otherwise the holder comes from the tag.
		if (conView == null) {
			mholder = new Viewholder();
			conView = LayoutInflater.from(mContext).inflate(R.layout.item_orderchild, null);
			mholder.img_menu = (ImageView) conView.findViewById(R.id.img_menu);
			mholder.tv_title = (TextView) conView.findViewById(R.id.tv_title);
			mholder.c_line = (TextView) conView.findViewById(R.id.c_line);
			mholder.tv_orderid = (TextView) conView.findViewById(R.id.tv_orderid);
			mholder.tv_orderstatus = (TextView) conView.findViewById(R.id.tv_orderstatus);
			mholder.tv_totalweight = (TextView) conView.findViewById(R.id.tv_totalweight);
			mholder.tv_totalgetweight = (TextView) conView.findViewById(R.id.tv_totalgetweight);
			mholder.tv_compliancerate = (TextView) conView.findViewById(R.id.tv_compliancerate);
			mholder.tv_timearrivalrate = (TextView) conView.findViewById(R.id.tv_timearrivalrate);
			mholder.tv_passrate = (TextView) conView.findViewById(R.id.tv_passrate);
			mholder.tv_orderdate = (TextView) conView.findViewById(R.id.tv_orderdate);
			mholder.tv_totalprice = (TextView) conView.findViewById(R.id.tv_totalprice);
			mholder.tv_btnOrderProcess = (TextView) conView.findViewById(R.id.tv_btnOrderProcess);
			mholder.tv_btnOrderDetail = (TextView) conView.findViewById(R.id.tv_btnOrderDetail);
			mholder.tv_btnPayDetail = (TextView) conView.findViewById(R.id.tv_btnPayDetail);
			conView.setTag(mholder);
		} else {
			mholder = (Viewholder) conView.getTag();
		}

		// Final so the three click listeners below can capture the bean bound to this row.
		final OrderBean mBean = mList.get(postion);
		// Runs before the listeners are set; a null bean blanks the texts.
		initData(mholder,mBean);

		// One bundle per bind, shared by the process and detail listeners below. "id" is inquiryId
		// here, not requirementid as in the parent order list.
		final Bundle mBundle=new Bundle();
		mBundle.putSerializable("orderBean",mBean);
		mBundle.putString("orderType","OrderChild");
		mBundle.putString("id",mBean.inquiryId);

		// Listeners are set again on every bind, so a recycled row opens screens for its current
		// bean.
		mholder.tv_btnOrderProcess.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				ActivityUtil.startNewTaskActivity(mContext, OrderProcessActivity.class, mBundle);
			}
		});

		mholder.tv_btnOrderDetail.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				ActivityUtil.startNewTaskActivity(mContext, HomeOrderDtailActivity.class, mBundle);
			}
		});

		// The pay bean is assembled when the button is tapped, so it copies the bean's fields as
		// they are at that moment, not at bind time.
		mholder.tv_btnPayDetail.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The payment detail reads "orderPayBean" and "title"; the child order is its inquiry.
				OrderPayBean orderPayBean = new OrderPayBean();
				orderPayBean.inquiryId = mBean.inquiryId;
				orderPayBean.totalPrice = mBean.totalprice;
				orderPayBean.orderDate = mBean.orderdate;
				orderPayBean.projectName = mBean.projectname;
				Bundle payBundle = new Bundle();
				payBundle.putSerializable("orderPayBean", orderPayBean);
				payBundle.putString("title", "付款详情");
				ActivityUtil.startNewTaskActivity(mContext, ReceivePayDetailctivity.class, payBundle);
			}
		});
		return conView;
	}

	/**
	 * Both branches set every shown field, so recycled rows never keep an earlier child order's
	 * values.
	 */
	private void initData(Viewholder mholder,OrderBean mBean){
		if (mBean!=null) {
			mholder.tv_orderid.setText(mBean.inquiryId);
			// The status label is derived from the orderChildStatus code, not read from a name
			// field as in the parent list.
			mholder.tv_orderstatus.setText(BaseBeanUtil.getOrderState(mBean.orderChildStatus));
			// Weights go straight through subZeroAndDot, not through MathUtil.mathFormat as in the
			// parent list.
			mholder.tv_totalweight.setText(BaseUtils.subZeroAndDot("" + mBean.totalweight) + "吨");
			mholder.tv_totalgetweight.setText(BaseUtils.subZeroAndDot("" + mBean.totalgetweight) + "吨");
			// Received weight over ordered weight times 100, kept to 2 decimals (0 when nothing is
			// ordered). For example, 3 of 4 tons shows "75%".
			mholder.tv_compliancerate.setText(BaseUtils.subZeroAndDot("" + MathUtil.div(mBean.totalgetweight * 100.0, mBean.totalweight, 2)) + "%");
			mholder.tv_timearrivalrate.setText(BaseUtils.subZeroAndDot("" + mBean.timearrivalrate) + "%");
			mholder.tv_passrate.setText(BaseUtils.subZeroAndDot("" + mBean.passrate) + "%");
			mholder.tv_orderdate.setText(mBean.orderdate);
			// changeMoneyUnit converts the price, 万 is appended, and subZeroAndDot then trims the
			// combined string.
			mholder.tv_totalprice.setText(BaseUtils.subZeroAndDot(BaseBeanUtil.changeMoneyUnit(mBean.totalprice) + "万"));

		} else {
			mholder.tv_orderid.setText("");
			mholder.tv_orderstatus.setText("");
			mholder.tv_totalweight.setText("");
			mholder.tv_totalgetweight.setText("");
			mholder.tv_compliancerate.setText("");
			mholder.tv_timearrivalrate.setText("");
			mholder.tv_passrate.setText("");
			mholder.tv_orderdate.setText("");
			mholder.tv_totalprice.setText("");
		}
	}

	/**
	 * Child views found once per inflated row and reused on each rebind.
	 */
	class Viewholder {
		ImageView img_menu;
		TextView tv_title;
		TextView c_line;
		TextView tv_orderid;
		TextView tv_orderstatus;
		TextView tv_totalweight;
		TextView tv_totalgetweight;
		TextView tv_compliancerate;
		TextView tv_timearrivalrate;
		TextView tv_passrate;
		TextView tv_orderdate;
		TextView tv_totalprice;
		TextView tv_btnOrderProcess;
		TextView tv_btnOrderDetail;
		TextView tv_btnPayDetail;
	}
}
