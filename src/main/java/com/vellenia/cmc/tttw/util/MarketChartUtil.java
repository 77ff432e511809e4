/*
 * Renders a steel price history as a styled line chart. showChart styles the marker, borders,
 * description, axes and colours of the given LineChart. It then asks getLineData for the points of
 * one steel type and sets them before starting the animation. getLineData keeps only list items
 * whose steelType equals the type, and dateFromat shortens each trade date into its x label.
 */
package com.vellenia.cmc.tttw.util;

import android.content.Context;
import android.graphics.Color;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.vellenia.cmc.tttw.R;
import com.vellenia.cmc.tttw.model.SteelTradePriceBean;
import com.vellenia.cmc.tttw.widget.MarketMarkerView;

import java.util.ArrayList;
import java.util.List;

public class MarketChartUtil {

	/**
	 * Styling comes first and setData runs just before animateX, so the 1500 ms x-axis animation
	 * plays over the newly set points.
	 */
	public void showChart(Context mContext, LineChart lineChart,
			List<SteelTradePriceBean> mList, String type) {

		//setting markview
		MarketMarkerView mv = new MarketMarkerView(mContext, R.layout.market_marker_view);
		lineChart.setMarkerView(mv);
		
		//setting no line border
		lineChart.setDrawBorders(false);
		lineChart.setBorderColor(Color.RED);
		
		//setting the Description
		lineChart.setDescription("钢材行情图");
		lineChart.setDescriptionColor(Color.WHITE);
		lineChart.setNoDataTextDescription("没有数据可显示");
		lineChart.setNoDataText("没有数据可显示");
		lineChart.setBackgroundColor(mContext.getResources().getColor(
				R.color.normalblue));
		
		//hide the Legend
		lineChart.getLegend().setEnabled(false);
		
		//setting the xAxis
		XAxis xl = lineChart.getXAxis();
		xl.setPosition(XAxis.XAxisPosition.BOTTOM);
		xl.setDrawGridLines(false);
		xl.setGridColor(mContext.getResources().getColor(
				R.color.halfwhite));
		xl.setAxisLineColor(mContext.getResources().getColor(
				R.color.halfwhite));
		xl.setTextColor(Color.WHITE);
		
		//hide the right yAxis
		lineChart.getAxisRight().setEnabled(false);
		lineChart.getAxisLeft().setTextColor(Color.WHITE);
		lineChart.getAxisLeft().setAxisLineColor(
				mContext.getResources().getColor(R.color.halfwhite));
		lineChart.getAxisLeft().setGridColor(
				mContext.getResources().getColor(R.color.halfwhite));

		lineChart.setData(getLineData(mContext, mList, type));
		lineChart.animateX(1500, Easing.EasingOption.EaseInOutQuart); // 立即执行的动画,x轴
	}

	private LineData getLineData(Context mContext,
			List<SteelTradePriceBean> mList, String type) {
		// xValues and yValues grow in step: each matching item adds exactly one label and one
		// point.
		ArrayList<Entry> yValues = new ArrayList<Entry>();
		ArrayList<String> xValues = new ArrayList<String>();
		// index counts matches only, so the kept points sit at x positions 0, 1, 2 and so on,
		// lining up with their labels even when other types lie between them in mList. With no
		// match both lists stay empty.
		int index =0 ;
		for(int i =0;i<mList.size();i++){
			if(mList.get(i).steelType.equals(type)){
				xValues.add(dateFromat(mList.get(i).tradeDate));
				yValues.add(new Entry(mList.get(i).price,index));
				index++;
			}
		}
		// create a dataset
		LineDataSet lineDataSet = new LineDataSet(yValues, null);
		lineDataSet.setLineWidth(2f);
		lineDataSet.setCircleSize(5f);
		lineDataSet.setDrawCircleHole(true);
		lineDataSet.setCircleColorHole(mContext.getResources().getColor(
				R.color.normalblue));
		lineDataSet.setColor(Color.WHITE);
		lineDataSet.setValueTextColor(mContext.getResources().getColor(
				R.color.halfwhite));
		lineDataSet.setValueTextSize(10f);
		lineDataSet.setCircleColor(Color.WHITE);
		lineDataSet.setHighLightColor(Color.WHITE);
		// Cubic Bezier mode draws a smoothed curve through the points instead of straight
		// segments.
		lineDataSet.setMode(LineDataSet.Mode.CUBIC_BEZIER);
		

		// Now add the data set to the data sets holder
		ArrayList<ILineDataSet> lineDataSets = new ArrayList<ILineDataSet>();
		lineDataSets.add(lineDataSet);

		// combine all dataset sets into the chart data holder
		return new LineData(xValues, lineDataSets);
	}

	/**
	 * A 10-character yyyy-MM-dd result is cut to MM-dd by joining characters 5-6 and 8-9 with a
	 * dash. Any other length is returned as converted, null included. An exception leaves the
	 * input string unchanged.
	 */
	private String dateFromat(String date) {
		try {
			String format = "yyyy-MM-dd";
			date = BaseUtils.timeStamp2Date(date, format);
			if (date != null && date.length() == 10)
				// 变为06-06格式
				date = date.substring(5, 7) + "-" + date.substring(8, 10);
		} catch (Exception e) {
			// keep the original value
		}

		return date;
	}

}
