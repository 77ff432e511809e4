/*
 * Shows a paged production-schedule table for one date, with steel widths in a fixed left column
 * and the adapter's rows on the right of a BothListView. setupUI builds the views and loads page 1
 * for today through getSchedulTask. Pull-down reloads page 1, pull-up asks for the next page, and
 * picking a date in to_calendar swaps currentDate and starts again at page 1. Each task hands its
 * result and the current list to the inherited CommPageResult, keeps what it returns, and then
 * calls initData to redraw the table and set the refresh mode.
 */
package com.vellenia.cmc.tttw.activity.stock;

import android.app.DatePickerDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ScrollView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.vellenia.cmc.tttw.R;
import com.vellenia.cmc.tttw.activity.BaseActivity;
import com.vellenia.cmc.tttw.adapter.HomeSchedulAdpter;
import com.vellenia.cmc.tttw.model.BaseResult;
import com.vellenia.cmc.tttw.model.SchedulBean;
import com.vellenia.cmc.tttw.model.steel.SteelManager;
import com.vellenia.cmc.tttw.util.BaseUtils;
import com.vellenia.cmc.tttw.widget.bothview.BothListView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * @ClassName HomeSchedulActivity
 * @Description 首页排产计划
 */
public class HomeSchedulActivity extends BaseActivity {

    private BothListView lv_schedul;
    private List<String> leftlList;
    private List<SchedulBean> mSchedulBeanList;
    private HomeSchedulAdpter mSchedulAdpter;
    /**
     * Every schedule request goes through this manager from a task's background thread.
     */
    private SteelManager steelManager = new SteelManager();
    private TextView tv_date;
    private String date;

    /**
     * Date sent with every request in yyyy-MM-dd form; it starts as today in initView and is
     * replaced by the picker.
     */
    private String currentDate;
    @Override
    public void setupUI(Bundle savedInstanceState) {
        setContentView(R.layout.activity_home_schedul);
        setTitle(R.string.schedul);
        initView();
        pickDate();
        // initView has to run before the task starts, because onPostExecute uses lv_schedul.
        showLoading();
        new getSchedulTask().execute();
    }

    private void pickDate(){

    }
    /**
     * @Title initView
     * @Description 初始化布局
     */
    private void initView() {
        currentDate = BaseUtils.getCurrentdate("yyyy-MM-dd");
        lv_schedul = (BothListView) findViewById(R.id.lv_schedul);
        tv_date = (TextView) findViewById(R.id.tv_date);
        // The label uses a display format with 年/月/日 separators, while the request keeps using
        // currentDate.
        tv_date.setText(BaseUtils.getCurrentdate("yyyy年/MM月/dd日"));
        lv_schedul.setLeftText("肢宽");
        lv_schedul.setRightView(R.layout.homeschedul_listview_header);
        lv_schedul.refreshView
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
                    @Override
                    public void onPullDownToRefresh(
                            PullToRefreshBase<ScrollView> refreshView) {
                        // Starting over at page 1 makes initData build a new adapter instead of
                        // notifying the old one.
                        pageNum = 1;
                        new getSchedulTask().execute();
                    }

                    @Override
                    public void onPullUpToRefresh(
                            PullToRefreshBase<ScrollView> refreshView) {
                        // pageNum is the inherited page counter; later pages reuse the existing
                        // adapter in initData.
                        pageNum++;
                        new getSchedulTask().execute();
                    }
                });
    }

    /**
     * @Title initData
     * @Description 初始化数据
     */
    private void initData() {
        // A null result leaves the current list and adapter unchanged; an empty first page (a date
        // with no plans) clears the table. The refresh mode below is still updated.
        if (mSchedulBeanList != null && (mSchedulBeanList.size() > 0 || pageNum == 1)) {
            // The left column is rebuilt from the whole list, so it has one label per bean in the
            // same order as the adapter.
            initLeftData();
            if (pageNum == 1) {
                mSchedulAdpter = new HomeSchedulAdpter(this, mSchedulBeanList);
            } else {
                mSchedulAdpter.notifyDataSetChanged();
            }
            lv_schedul.setBothAdapter(leftlList, mSchedulAdpter, pageNum);
        }
        // isShowMoreBtn is inherited; BOTH allows pull-up paging, while PULL_FROM_START leaves
        // only pull-down refresh.
        if (isShowMoreBtn) {
            lv_schedul.refreshView.setMode(PullToRefreshBase.Mode.BOTH);
        } else {
            lv_schedul.refreshView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        }
    }

    public void to_calendar(View v) {
        // The picker always opens at today's date, not at the last date chosen.
        Calendar d = Calendar.getInstance(Locale.CHINA);
        Date myDate = new Date();
        d.setTime(myDate);
        int year = d.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, and DatePickerDialog takes a zero-based month too, so it
        // is passed as is.
        int month = d.get(Calendar.MONTH);
        int day = d.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog dlg = new DatePickerDialog(this,
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {
                        // monthOfYear is zero-based, so March arrives as 2 and becomes "3".
                        String month = String.valueOf(monthOfYear+1);
                        String day = String.valueOf(dayOfMonth);
                        tv_date.setText((year+"年/") + month + "月/"+dayOfMonth+"日");

                        // 月、日补足两位
                        if (month.length() < 2){
                            month = "0" + month;
                        }
                        if (day.length() < 2){
                            day =  "0" + day;
                        }
                        // 与首次请求同为yyyy-MM-dd,新日期从第一页开始
                        currentDate = String.valueOf(year)+"-"+month+"-"+day;
                        pageNum = 1;
                        showLoading();
                        new getSchedulTask().execute();
                    }
                }, year, month, day);
        dlg.show();

    }

    private void initLeftData() {
        if (leftlList == null) {
            leftlList = new ArrayList<String>();
        }
        // Clearing first keeps labels from earlier pages or dates from piling up.
        leftlList.clear();
        for (SchedulBean info : mSchedulBeanList) {
            leftlList.add(String.valueOf(info.steelwidth));
        }
    }

    /**
     * doInBackground reads currentDate and pageNum when it runs, so it uses the latest values;
     * onPostExecute runs on the UI thread.
     */
    private class getSchedulTask extends AsyncTask<String, Void, BaseResult> {

        @Override
        protected BaseResult doInBackground(String... params) {
            return steelManager.getSchedul(HomeSchedulActivity.this,currentDate,
                    pageNum);
        }

        @Override
        protected void onPostExecute(BaseResult result) {

            // The pull indicator is stopped before the result is looked at, so it ends even when
            // no data came back.
            lv_schedul.refreshView.onRefreshComplete();
            mSchedulBeanList = CommPageResult(result, SchedulBean.class,
                    mSchedulBeanList);
            initData();
        }

    }
}
