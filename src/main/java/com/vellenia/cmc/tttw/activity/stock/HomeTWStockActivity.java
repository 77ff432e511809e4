/*
 * Shows a paged steel-coil stock table that can be narrowed by four filters: type, material,
 * tolerance and standard. setupUI draws the default filter row and starts two tasks, one for stock
 * page 1 and one for the filter options, which it stores in filterBean. to_filter opens a
 * FilterPopWindow only after filterBean has loaded. When its handler gets a Constant.Filter
 * message, it updates the filter fields through initFilter and reloads page 1. The stock task
 * sends any filter still set to its default label as an empty string, and each result flows
 * through CommPageResult into initData as in the other stock screens.
 */
package com.vellenia.cmc.tttw.activity.stock;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ScrollView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.vellenia.cmc.tttw.R;
import com.vellenia.cmc.tttw.activity.BaseActivity;
import com.vellenia.cmc.tttw.adapter.HomeStockAdpter;
import com.vellenia.cmc.tttw.dialog.FilterPopWindow;
import com.vellenia.cmc.tttw.model.BaseResult;
import com.vellenia.cmc.tttw.model.FilterStockBean;
import com.vellenia.cmc.tttw.model.MultipleTextViewBean;
import com.vellenia.cmc.tttw.model.StockBean;
import com.vellenia.cmc.tttw.model.steel.SteelManager;
import com.vellenia.cmc.tttw.util.Constant;
import com.vellenia.cmc.tttw.widget.MultipleTextViewGroup;
import com.vellenia.cmc.tttw.widget.bothview.BothListView;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName HomeTWStockActivity
 * @Description 台湾钢卷库存
 */
public class HomeTWStockActivity extends BaseActivity {

    private BothListView lv_stock;
    private List<String> leftlList;
    private List<StockBean> mStockBeanList;
    private HomeStockAdpter mStockAdpter;
    /**
     * Created on the first to_filter after the options load, then reused, so its handler is set
     * only once.
     */
    private FilterPopWindow mPopupWindow;
    private SteelManager steelManager = new SteelManager();
    /**
     * Filter options from getSteelFilterStockTask; null until that task finishes.
     */
    private FilterStockBean filterBean;
    private String startTime = "";
    private String endTime = "";
    /**
     * Each filter starts as its own header label; while it still contains that label it is sent as
     * empty, meaning no filter.
     */
    private String steelType = "类型";
    private String steelMaterial = "材质";
    private String steelTolerance = "公差";
    private String steelStandard = "规格";
    private String startTimes;
    private String endTimes;
    /**
     * Request copies made in doInBackground, so blanking a default label never touches the
     * displayed fields.
     */
    private String steelTypes;
    private String steelMaterials;
    private String steelTolerances;
    private String steelStandards;
    /**
     * Row that displays the current filter values, rebuilt by initFilter.
     */
    private MultipleTextViewGroup main_rl;
    /**
     * Holds the four filter entries with ids 1 to 4 in the order type, material, tolerance,
     * standard.
     */
    private ArrayList<MultipleTextViewBean> filterList;

    @Override
    public void setupUI(Bundle savedInstanceState) {
        setContentView(R.layout.activity_hometw_stock);
        setTitle(R.string.twstock);
        initView();
        // Has to follow initView, since initFilter draws into main_rl, which initView looks up.
        initFilter(null);
        showLoading();
        // Both tasks run side by side, so the stock list can arrive before the filter options;
        // to_filter checks for that.
        new getSteelStockTask().execute();
        new getSteelFilterStockTask().execute();
    }

    /**
     * @Title initView
     * @Description 初始化布局
     */
    private void initView() {
        main_rl = (MultipleTextViewGroup) findViewById(R.id.main_rl);
        lv_stock = (BothListView) findViewById(R.id.lv_stock);
        lv_stock.setLeftText("规格");
        lv_stock.setRightView(R.layout.listview_header_homestock);
        lv_stock.refreshView
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
                    @Override
                    public void onPullDownToRefresh(
                            PullToRefreshBase<ScrollView> refreshView) {
                        pageNum = 1;
                        new getSteelStockTask().execute();
                    }

                    @Override
                    public void onPullUpToRefresh(
                            PullToRefreshBase<ScrollView> refreshView) {
                        pageNum++;
                        new getSteelStockTask().execute();
                    }
                });
    }

    /**
     * @Title initData
     * @Description 初始化数据
     */
    private void initData() {
        // 筛选后第一页为空时清空表格,不保留上次的结果
        if (mStockBeanList != null && (mStockBeanList.size() > 0 || pageNum == 1)) {
            // Left labels are rebuilt before the adapter is set so both sides have the same row
            // count.
            initLeftData();
            if (pageNum == 1) {
                mStockAdpter = new HomeStockAdpter(this, mStockBeanList);
            } else {
                mStockAdpter.notifyDataSetChanged();
            }
            lv_stock.setBothAdapter(leftlList, mStockAdpter, pageNum);
        }
        // isShowMoreBtn is inherited; BOTH allows pull-up paging, PULL_FROM_START only refresh.
        if (isShowMoreBtn) {
            lv_stock.refreshView.setMode(PullToRefreshBase.Mode.BOTH);
        } else {
            lv_stock.refreshView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        }
    }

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

    public void to_filter(View v) {


        // Tapping before the options arrive only shows a toast; no popup is created.
        if (filterBean == null) {
            showToast("数据暂时未完成,等待数据加载完成");
        } else {
            if (mPopupWindow == null) {
                mPopupWindow = new FilterPopWindow(this, filterBean);
                mPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                // The Handler is built on the main thread here, so handleMessage runs there and
                // may update views.
                mPopupWindow.mHandler = new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        switch (msg.what) {
                            // Message Constant.Filter carries the chosen filter values in its Bundle.
                            case Constant.Filter:
                                Bundle bd = msg.getData();
                                // The fields are updated before the task starts so its
                                // doInBackground reads the new values.
                                initFilter(bd);

                                showLoading();
                                // Page 1 makes initData replace the table, even with an empty
                                // result.
                                pageNum = 1;
                                new getSteelStockTask().execute();
                                break;
                            default:
                        }
                    }
                };
            }
            mPopupWindow.showAtLocation(lv_stock, Gravity.BOTTOM, 0, 0);

        }
    }

    private void initFilter(Bundle bd) {
        if (filterList == null) {
            filterList = new ArrayList<MultipleTextViewBean>();
        }
        if (bd != null) {
            // A key missing from the bundle keeps the old value, e.g. a bundle with only steelType
            // changes just the type.
            startTime = bd.getString("startTime") == null ? startTime : bd.getString("startTime");
            endTime = bd.getString("endTime") == null ? endTime : bd.getString("endTime");
            steelTolerance = bd.getString("steelTolerance") == null ? steelTolerance : bd.getString("steelTolerance");
            steelType = bd.getString("steelType") == null ? steelType : bd.getString("steelType");
            steelMaterial = bd.getString("steelMaterial") == null ? steelMaterial : bd.getString("steelMaterial");
            steelStandard = bd.getString("steelStandard") == null ? steelStandard : bd.getString("steelStandard");
        }

        // The list and the views are both cleared so the row always shows exactly the four current
        // entries.
        filterList.clear();
        main_rl.removeAllViewsInLayout();
        MultipleTextViewBean mSteelType = new MultipleTextViewBean();
        mSteelType.setId(1);
        mSteelType.setKey(steelType);
        filterList.add(mSteelType);
        MultipleTextViewBean mSteelMaterial = new MultipleTextViewBean();
        mSteelMaterial.setId(2);
        mSteelMaterial.setKey(steelMaterial);
        filterList.add(mSteelMaterial);
        MultipleTextViewBean mSteelTolerance = new MultipleTextViewBean();
        mSteelTolerance.setId(3);
        mSteelTolerance.setKey(steelTolerance);
        filterList.add(mSteelTolerance);
        MultipleTextViewBean mSteelStandard = new MultipleTextViewBean();
        mSteelStandard.setId(4);
        mSteelStandard.setKey(steelStandard);
        filterList.add(mSteelStandard);
        main_rl.setTextViews(filterList, null);


    }

    private class getSteelStockTask extends AsyncTask<String, Void, BaseResult> {

        @Override
        protected BaseResult doInBackground(String... params) {
            // Copied so the blanking below affects only this request.
            steelTypes = steelType;
            steelMaterials = steelMaterial;
            steelTolerances = steelTolerance;
            steelStandards = steelStandard;
            // 仍为默认标题时不作为筛选条件
            if (steelTypes.contains("类型")) {
                steelTypes = "";
            }

            if (steelMaterials.contains("材质")) {
                steelMaterials = "";
            }

            if (steelTolerances.contains("公差")) {
                steelTolerances = "";
            }

            if (steelStandards.contains("规格")) {
                steelStandards = "";
            }
            // Page number plus the four filter values; an empty string means no filter on that
            // field.
            return steelManager.getSteelStock(HomeTWStockActivity.this, pageNum, steelTypes, steelMaterials, steelTolerances, steelStandards);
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

    private class getSteelFilterStockTask extends AsyncTask<String, Void, BaseResult> {

        @Override
        protected BaseResult doInBackground(String... params) {
            return steelManager.getSteelFilterStock(HomeTWStockActivity.this);
        }

        @Override
        protected void onPostExecute(BaseResult result) {
            // CommResult turns the response into the options bean; to_filter checks it for null
            // before it builds the popup.
            filterBean = CommResult(result, FilterStockBean.class);
        }

    }
}
