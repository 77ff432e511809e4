/*
 * Binds OrderBean rows into item_order list items, caching each row's child views in a Viewholder
 * tag. The constructor reads userType and roleId from preferences once, and getView uses them to
 * show the child-order button only for "PT" users whose roles contain "pt_leader". On each bind,
 * initData fills the text fields, then one Bundle holding the bean, "orderType" "Order" and
 * requirementid as "id" is built. The process, detail and child-order buttons share that bundle to
 * open their activities.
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
import com.vellenia.cmc.tttw.activity.order.OrderChildActivity;
import com.vellenia.cmc.tttw.activity.order.OrderProcessActivity;
import com.vellenia.cmc.tttw.model.OrderBean;
import com.vellenia.cmc.tttw.util.ActivityUtil;
import com.vellenia.cmc.tttw.util.BaseBeanUtil;
import com.vellenia.cmc.tttw.util.BaseUtils;
import com.vellenia.cmc.tttw.util.MathUtil;

import java.util.List;

public class OrderAdpter extends BaseAdapter{

	private List<OrderBean> mList;
	private Context mContext;
	/**
	 * Read once in the constructor; a later change to these preferences is seen only by a new
	 * adapter.
	 */
	private String userType;
	private String roles;

	public OrderAdpter(Context context, List<OrderBean> list) {
		this.mList = list;
		this.mContext = context;
		userType = BaseUtils.getPreference(context,"userType");
		roles = BaseUtils.getPreference(context,"roleId");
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
		// Child views are looked up only when a row is first inflated; a recycled row reuses the
		// holder from its tag.
		if (conView == null) {
			mholder = new Viewholder();
			conView = LayoutInflater.from(mContext).inflate(R.layout.item_order, null);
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
			mholder.tv_projectname = (TextView) conView.findViewById(R.id.tv_projectname);
			mholder.tv_orderdate = (TextView) conView.findViewById(R.id.tv_orderdate);
			mholder.tv_totalprice = (TextView) conView.findViewById(R.id.tv_totalprice);
			mholder.tv_btnOrderchild = (TextView) conView.findViewById(R.id.tv_btnOrderchild);
			mholder.tv_btnOrderProcess = (TextView) conView.findViewById(R.id.tv_btnOrderProcess);
			mholder.tv_btnOrderDetail = (TextView) conView.findViewById(R.id.tv_btnOrderDetail);
			conView.setTag(mholder);
		} else {
			mholder = (Viewholder) conView.getTag();
		}

		final OrderBean mBean = mList.get(postion);
		// Fills the texts before the listeners are set; a null bean clears the row instead of
		// leaving the previous item's values.
		initData(mholder,mBean);

		// Built on every bind, so each row's listeners open screens for the bean now shown in that
		// row, even when the view is recycled.
		final Bundle mBundle=new Bundle();
		mBundle.putSerializable("orderBean",mBean);
		mBundle.putString("orderType","Order");
		mBundle.putString("id",mBean.requirementid);

		// roles is matched by substring, so any roleId value containing "pt_leader" qualifies when
		// userType is exactly "PT". Visibility is set in both branches so that a recycled row does
		// not keep the previous item's state.
		if(userType.equals("PT") && roles.contains("pt_leader")){
			mholder.tv_btnOrderchild.setVisibility(View.VISIBLE);
		}else{
			mholder.tv_btnOrderchild.setVisibility(View.GONE);
		}


		// Listeners are replaced on each bind, which keeps them matched to the current bean.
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

		mholder.tv_btnOrderchild.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				ActivityUtil.startNewTaskActivity(mContext, OrderChildActivity.class, mBundle);
			}
		});

		return conView;
	}

	/**
	 * Every field is set in both branches, which matters because rows are recycled between items.
	 */
	private void initData(Viewholder mholder,OrderBean mBean){
		if (mBean!=null) {

			mholder.tv_orderid.setText(mBean.requirementid);
			mholder.tv_orderstatus.setText(mBean.orderstatusname);
			// Weights go through MathUtil.mathFormat with 3 as its second argument, and 吨 is added
			// after.
			mholder.tv_totalweight.setText(MathUtil.mathFormat(mBean.totalweight,3) + "吨");
			mholder.tv_totalgetweight.setText(MathUtil.mathFormat(mBean.totalgetweight,3) + "吨");
			// Compliance rate is received weight as a percentage of ordered weight, kept to 2
			// decimals (0 when nothing is ordered). For example, 7.5 of 10 tons shows "75%".
			mholder.tv_compliancerate.setText(BaseUtils.subZeroAndDot("" + MathUtil.div(mBean.totalgetweight * 100.0, mBean.totalweight, 2)) + "%");
			// Unlike the compliance rate, these rates are not computed; the stored value is shown
			// with a % suffix.
			mholder.tv_timearrivalrate.setText(BaseUtils.subZeroAndDot("" + mBean.timearrivalrate) + "%");
			mholder.tv_passrate.setText(BaseUtils.subZeroAndDot("" + mBean.passrate) + "%");
			mholder.tv_projectname.setText(mBean.projectname);
			mholder.tv_orderdate.setText(mBean.orderdate);
			// The price is converted by BaseBeanUtil.changeMoneyUnit, labelled 万, and the whole
			// string is passed to subZeroAndDot.
			mholder.tv_totalprice.setText(BaseUtils.subZeroAndDot(BaseBeanUtil.changeMoneyUnit(mBean.totalprice) + "万"));

		} else {
			// A null bean blanks every filled field, so the row shows no stale order.
			mholder.tv_orderid.setText("");
			mholder.tv_orderstatus.setText("");
			mholder.tv_totalweight.setText("");
			mholder.tv_totalgetweight.setText("");
			mholder.tv_compliancerate.setText("");
			mholder.tv_timearrivalrate.setText("");
			mholder.tv_passrate.setText("");
			mholder.tv_projectname.setText("");
			mholder.tv_orderdate.setText("");
			mholder.tv_totalprice.setText("");
		}
	}

	/**
	 * Holds the child views found once at inflation, so rebinding a recycled row skips
	 * findViewById.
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
		TextView tv_projectname;
		TextView tv_orderdate;
		TextView tv_totalprice;
		TextView tv_btnOrderProcess;
		TextView tv_btnOrderDetail;
		TextView tv_btnOrderchild;

	}
}
