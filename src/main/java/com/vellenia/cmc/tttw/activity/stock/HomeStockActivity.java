/*
 * Shows a paged stock table in a BothListView, labelled on the left by steel type and standard.
 * The request takes only the page number. setupUI builds the views and loads page 1 through
 * getSteelStockTask. Pull-down reloads page 1 and pull-up asks for the next page. Each result goes
 * through the inherited CommPageResult together with the current list, and initData then redraws
 * the table and picks the refresh mode.
 */
package com.vellenia.cmc.tttw.activity.stock;

import android.app.DatePickerDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ScrollView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.vellenia.cmc.tttw.R;
import com.vellenia.cmc.tttw.activity.BaseActivity;
import com.vellenia.cmc.tttw.adapter.HomeStockAdpter;
import com.vellenia.cmc.tttw.model.BaseResult;
import com.vellenia.cmc.tttw.model.StockBean;
import com.vellenia.cmc.tttw.model.steel.SteelManager;
import com.vellenia.cmc.tttw.widget.bothview.BothListView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * @ClassName HomeStockActivity
 * @Description 内贸实时库存
 */
public class HomeStockActivity extends BaseActivity {

	private BothListView lv_stock;
	private List<String> leftlList;
	private List<StockBean> mStockBeanList;
	private HomeStockAdpter mStockAdpter;
	/**
	 * Each task calls this manager from its background thread.
	 */
	private SteelManager steelManager = new SteelManager();

	@Override
	public void setupUI(Bundle savedInstanceState) {
		setContentView(R.layout.activity_home_stock);
		setTitle(R.string.stock);
		initView();
		// initView comes first because the task's onPostExecute uses lv_stock.
		showLoading();
		new getSteelStockTask().execute();
	}

	/**
	 * @Title initView
	 * @Description 初始化布局
	 */
	private void initView() {
		lv_stock = (BothListView) findViewById(R.id.lv_stock);
		lv_stock.setLeftText("规格");
		lv_stock.setRightView(R.layout.listview_header_homestock);
		lv_stock.refreshView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ScrollView> refreshView) {
						// Page 1 makes initData create a fresh adapter.
						pageNum = 1;
						new getSteelStockTask().execute();
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ScrollView> refreshView) {
						// Later pages only notify the existing adapter in initData.
						pageNum++;
						new getSteelStockTask().execute();
					}
				});
	}

	public void to_calendar(View v) {
		Calendar d = Calendar.getInstance(Locale.CHINA);
		Date myDate = new Date();

		d.setTime(myDate);
		int year = d.get(Calendar.YEAR);
		// Calendar.MONTH is zero-based, which matches what DatePickerDialog expects.
		int month = d.get(Calendar.MONTH);
		int day = d.get(Calendar.DAY_OF_MONTH);
		DatePickerDialog dlg = new DatePickerDialog(this, null, year, month, day);
		dlg.show();

	}

	/**
	 * @Title initData
	 * @Description 初始化数据
	 */
	private void initData() {
		// A null or empty result leaves the table as it was; only the refresh mode below changes.
		if (mStockBeanList != null && mStockBeanList.size() > 0) {
			initLeftData();
			if (pageNum == 1) {
				mStockAdpter = new HomeStockAdpter(this, mStockBeanList);
			} else {
				mStockAdpter.notifyDataSetChanged();
			}
			// Left labels and adapter are handed over together so the two sides stay row-aligned.
			lv_stock.setBothAdapter(leftlList, mStockAdpter, pageNum);
		}
		// isShowMoreBtn is inherited; BOTH allows pull-up paging, PULL_FROM_START only refresh.
		if (isShowMoreBtn) {
			lv_stock.refreshView.setMode(PullToRefreshBase.Mode.BOTH);
		} else {
			lv_stock.refreshView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		}
	}

	/**
	 * Rebuilds the left labels from the full list, one per bean in adapter order.
	 */
	private void initLeftData() {
		if (leftlList == null) {
			leftlList = new ArrayList<String>();
		}
		leftlList.clear();
		for (StockBean info : mStockBeanList) {
			// Type and standard are joined with no separator.
			leftlList.add(info.steeltype + info.steelstandard);
		}
	}

	private class getSteelStockTask extends AsyncTask<String, Void, BaseResult> {

		@Override
		protected BaseResult doInBackground(String... params) {
			return steelManager.getSteelStock(HomeStockActivity.this, pageNum);
		}

		@Override
		protected void onPostExecute(BaseResult result) {

			// The pull indicator stops first, whatever the result holds.
			lv_stock.refreshView.onRefreshComplete();
			mStockBeanList = CommPageResult(result, StockBean.class,
					mStockBeanList);
			initData();
		}

	}
}
