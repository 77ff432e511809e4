/*
 * Shows one shipment record in a tab. newInstance stores the LogisticsBean in the arguments;
 * onCreateView reads it back, inflates the layout, binds the views with initView and fills them
 * from the bean with initData. Two buttons pass the same bean on to a goods screen and to a
 * shipment-exceptions screen. The inflated view is cached in mView, so a recreated view reuses the
 * first one and setup runs only once per instance.
 */
package com.vellenia.cmc.tttw.activity.order;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.vellenia.cmc.tttw.R;
import com.vellenia.cmc.tttw.activity.logistics.LogisticsGoodsActivity;
import com.vellenia.cmc.tttw.activity.quality.ConsignmentExceptionsActivity;
import com.vellenia.cmc.tttw.adapter.TransportLocationAdapter;
import com.vellenia.cmc.tttw.model.LogisticsBean;
import com.vellenia.cmc.tttw.model.TransportLocationBean;
import com.vellenia.cmc.tttw.util.ActivityUtil;
import com.vellenia.cmc.tttw.util.BaseBeanUtil;
import com.vellenia.cmc.tttw.util.BaseUtils;

import java.util.List;

public class LogisticsFragment extends Fragment {
	
    private List<TransportLocationBean> mTransportLocationList;
	private LogisticsBean mLogisticsBean;
	private View mView;
	private ListView lv_process;
	private TextView tv_btnConsignmentDetailStatus;//发货异常
    private TextView tv_btnGoodsDetail;
    private TextView tv_consignmentWeight;//发货重量
    private TextView tv_consignmentId;//发货单号
    private TextView tv_trafficMode;//运输方式
    private TextView tv_licensePlate;//车牌号
    private TextView tv_trafficName;//名称
    private TextView tv_trafficCourierAccount;//联系电话
    
	
	/**
	 * Builds the tab for one shipment. The key "logisticsBean" must match the key read in
	 * onCreateView and the key passed on to both detail screens.
	 */
	public static LogisticsFragment newInstance(LogisticsBean logisticsBean)
	{
		LogisticsFragment newFragment = new LogisticsFragment();
		Bundle bundle = new Bundle();
		bundle.putSerializable("logisticsBean", logisticsBean);
		newFragment.setArguments(bundle);
		return newFragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		// The view is inflated and bound only on the first call. Later calls return the cached
		// view, which keeps the text and list adapter already set.
		if(mView==null){
		    Bundle mBundle = getArguments();
		    // With no arguments the bean stays null, and initData then leaves every field at its
		    // layout default.
		    mLogisticsBean = mBundle != null?(LogisticsBean) mBundle.getSerializable("logisticsBean"):null;
	
	        mView = inflater.inflate(R.layout.fragment_logistics,container,false);	   
	        
	        initView(mView);
	        initData();
		}
	    
		return mView;
	}


	private void initView(View mView) {
		tv_btnConsignmentDetailStatus=(TextView) mView.findViewById(R.id.tv_btnConsignmentDetailStatus);
		tv_consignmentWeight = (TextView)mView.findViewById(R.id.tv_consignmentWeight);
		tv_consignmentId =(TextView)mView.findViewById(R.id.tv_consignmentId);
		tv_trafficMode=(TextView)mView.findViewById(R.id.tv_trafficMode);
		tv_licensePlate=(TextView)mView.findViewById(R.id.tv_licensePlate);
		tv_trafficName=(TextView)mView.findViewById(R.id.tv_trafficName);
		tv_trafficCourierAccount=(TextView)mView.findViewById(R.id.tv_trafficCourierAccount);
		lv_process=(ListView)mView.findViewById(R.id.lv_process);
		tv_btnGoodsDetail=(TextView)mView.findViewById(R.id.tv_btnGoodsDetail);
		// Both click handlers read mLogisticsBean only when clicked, so they forward the bean that
		// initData displayed, or null if there were no arguments.
		tv_btnGoodsDetail.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle mBundle = new Bundle();
				mBundle.putSerializable("logisticsBean", mLogisticsBean);
				ActivityUtil.startNewTaskActivity(getActivity(), LogisticsGoodsActivity.class, mBundle);
			}
		});
		tv_btnConsignmentDetailStatus.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle mBundle = new Bundle();
				mBundle.putSerializable("logisticsBean", mLogisticsBean);
				ActivityUtil.startNewTaskActivity(getActivity(), ConsignmentExceptionsActivity.class, mBundle);
			}
		});
	}
    private void initData() {
    	
    	if(mLogisticsBean!=null)
    	{
    		// The exceptions button is made visible only for status "YC". Any other value, or
    		// null, leaves the visibility the layout set.
    		if(mLogisticsBean.consignmentDetailStatus!=null&&mLogisticsBean.consignmentDetailStatus.equals("YC"))
    		{
    			tv_btnConsignmentDetailStatus.setVisibility(View.VISIBLE);
    		}
    		// Trailing zeros and the dot are trimmed from the weight before the unit is appended.
    		tv_consignmentWeight.setText(BaseUtils.subZeroAndDot(mLogisticsBean.consignmentWeight + "") + "吨");
    		tv_consignmentId.setText(mLogisticsBean.consignmentId);
    		tv_trafficMode.setText(BaseBeanUtil.trafficMode(mLogisticsBean.trafficMode));
    		tv_licensePlate.setText(mLogisticsBean.licensePlate);
    		tv_trafficName.setText(mLogisticsBean.trafficName);
    		tv_trafficCourierAccount.setText(mLogisticsBean.trafficCourierAccount);

            // The location list gets an adapter only when it has entries. A null or empty list
            // leaves the ListView without an adapter.
            mTransportLocationList=mLogisticsBean.transportLocationInfos;
        	if (mTransportLocationList != null && mTransportLocationList.size()>0) {
            lv_process.setAdapter(new TransportLocationAdapter(getContext(), mTransportLocationList));
        	}
    	}
    	

        
    }

}
