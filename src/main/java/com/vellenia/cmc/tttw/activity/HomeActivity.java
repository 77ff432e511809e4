/*
 * Builds the home screen: a grid of feature modules, a steel price chart with one menu entry per
 * steel type, an update check and push setup. setupUI fills moduleList from the saved user type
 * and role before it creates the adapter. Tapping a cell starts the activity whose full class name
 * the module bean carries. SteelPriceTask stores every price row in priceList and gives the menu
 * the distinct steel types, and each menu click redraws the chart for the type at that index. Each
 * onResume reruns the unread-count task, which writes the total onto the "message" bean and
 * refreshes the grid.
 */
package com.vellenia.cmc.tttw.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.github.mikephil.charting.charts.LineChart;
import com.vellenia.cmc.tttw.R;
import com.vellenia.cmc.tttw.adapter.HomeMainAdapter;
import com.vellenia.cmc.tttw.model.BaseResult;
import com.vellenia.cmc.tttw.model.ModuleBean;
import com.vellenia.cmc.tttw.model.SteelTradePriceBean;
import com.vellenia.cmc.tttw.model.message.MessageCountBean;
import com.vellenia.cmc.tttw.model.message.MessageManager;
import com.vellenia.cmc.tttw.model.steel.SteelManager;
import com.vellenia.cmc.tttw.model.system.VersionBean;
import com.vellenia.cmc.tttw.model.system.VersionManager;
import com.vellenia.cmc.tttw.receiver.PushTask;
import com.vellenia.cmc.tttw.util.BaseUtils;
import com.vellenia.cmc.tttw.util.ContentUtil;
import com.vellenia.cmc.tttw.util.GPushUtil;
import com.vellenia.cmc.tttw.util.MarketChartUtil;
import com.vellenia.cmc.tttw.util.UpdateVersionUtil;
import com.vellenia.cmc.tttw.widget.scroll.MenuHorizontalScrollView;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页:功能模块
 */
public class HomeActivity extends BaseActivity {

    private GridView gv_module;
    /**
     * Filled once by initModules, and grid order follows the addModule calls; afterwards only the
     * message bean's messageCount changes.
     */
    private List<ModuleBean> moduleList;
    private HomeMainAdapter mAdapter;
    // 钢材行情:钢种按钮和行情图
    private MenuHorizontalScrollView hsv_steel_type;
    private LineChart lc_steel_price;
    /**
     * Null until SteelPriceTask delivers a result; it holds price rows of every steel type and is
     * handed whole to MarketChartUtil.
     */
    private List<SteelTradePriceBean> priceList;

    @Override
    public void setupUI(Bundle savedInstanceState) {
        setContentView(R.layout.activity_home);
        setTitle(R.string.app_name);
        setBackViewGone();
        gv_module = (GridView) findViewById(R.id.gv_module);
        // Must run before the adapter is built, since moduleList is null until initModules assigns
        // it.
        initModules();
        mAdapter = new HomeMainAdapter(this, moduleList);
        gv_module.setAdapter(mAdapter);
        gv_module.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ModuleBean bean = (ModuleBean) parent.getItemAtPosition(position);
                Intent intent = new Intent();
                // redirectActivity already holds the package-name prefix added by addModule, so a
                // relative path such as activity.stock.HomeStockActivity resolves to a class
                // inside this app.
                intent.setClassName(HomeActivity.this, bean.redirectActivity);
                startActivity(intent);
            }
        });
        // 钢材行情和版本检查
        hsv_steel_type = (MenuHorizontalScrollView) findViewById(R.id.hsv_steel_type);
        lc_steel_price = (LineChart) findViewById(R.id.lc_steel_price);
        hsv_steel_type.setOnItemClickListener(new MenuHorizontalScrollView.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The position indexes the type list that SteelPriceTask gives the menu.
                showPriceChart(position);
            }
        });
        // Both tasks fetch off the main thread and only touch views in onPostExecute.
        new SteelPriceTask().execute();
        new CheckVersionTask().execute();
        // 推送:上传个推clientid;点推送通知进来的转到消息中心
        GPushUtil.InitPushClientID(this);
        PushTask.handerPushMsg(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 消息模块的未读数,从消息页返回时刷新
        new getUnreadMessageCountTask().execute();
    }

    /**
     * Sums the unread counts of all returned entries into the message module's badge.
     */
    private class getUnreadMessageCountTask extends AsyncTask<String, Void, BaseResult> {

        @Override
        protected BaseResult doInBackground(String... strings) {
            return new MessageManager().getUnreadMessageCount(HomeActivity.this);
        }

        @Override
        protected void onPostExecute(BaseResult result) {
            // A null result or a negative reCode is treated as failure and leaves the badge as it
            // was.
            List<MessageCountBean> counts = result == null || result.reCode < 0 ? null : result.toArray(MessageCountBean.class);
            if (counts == null) {
                return;
            }
            // Every entry is added: counts of 3 and 2 give a badge of 5.
            int count = 0;
            for (MessageCountBean bean : counts) {
                count += bean.count;
            }
            // The message module is found by moduleType rather than by its position in the grid.
            for (ModuleBean bean : moduleList) {
                if ("message".equals(bean.moduleType)) {
                    bean.messageCount = count;
                }
            }
            mAdapter.notifyDataSetChanged();
        }
    }

    private void initModules() {
        moduleList = new ArrayList<ModuleBean>();
        // Both preferences read as "" when unset, so neither comparison below meets a null.
        String userType = BaseUtils.getPreference(this, ContentUtil.UserType_Pref);
        String roleId = BaseUtils.getPreference(this, ContentUtil.RoleId_Pref);
        // 钢厂用户和采购只看子订单
        if (ContentUtil.GC.equals(userType) || roleId.contains(ContentUtil.PtBuyer)) {
            addModule("订单", R.mipmap.home_order, "order", "activity.order.OrderChildActivity");
        } else {
            addModule("订单", R.mipmap.home_order, "order", "activity.order.HomeOrderActivity");
        }
        addModule("质检", R.mipmap.home_qa, "quality", "activity.quality.HomeQAActivity");
        addModule("收货中心", R.mipmap.home_logistics, "logistics", "activity.logistics.LogisticsCenterActivity");
        addModule(getString(R.string.stock), R.mipmap.home_stock, "stock", "activity.stock.HomeStockActivity");
        addModule(getString(R.string.twstock), R.mipmap.home_twstock, "twstock", "activity.stock.HomeTWStockActivity");
        addModule(getString(R.string.schedul), R.mipmap.home_schedul, "schedul", "activity.stock.HomeSchedulActivity");
        addModule("报表", R.mipmap.home_statements, "statements", "activity.statements.HomeStatementsActivity");
        addModule("合作商", R.mipmap.home_friend, "friend", "activity.business.HomeFriendActivity");
        addModule("友商贸易", R.mipmap.home_friendbusiness, "friendbusiness", "activity.business.HomeFriendBusinessActivity");
        addModule("消息", R.mipmap.home_message, "message", "activity.message.HomeMessageActivity");
        addModule("账户", R.mipmap.home_me, "me", "activity.account.HomeMeActivity");
    }

    /**
     * Order of calls is the order of cells in the grid.
     */
    private void addModule(String title, int resourceId, String moduleType, String redirectActivity) {
        ModuleBean bean = new ModuleBean();
        bean.title = title;
        bean.resourceId = resourceId;
        bean.moduleType = moduleType;
        // The module stores the package name followed by the relative path, e.g. the package name
        // plus .activity.order.HomeOrderActivity.
        bean.redirectActivity = getPackageName() + "." + redirectActivity;
        moduleList.add(bean);
    }

    private void showPriceChart(int position) {
        // Passes the full price list plus the steel type name at this menu position; drawing is
        // left to MarketChartUtil.
        new MarketChartUtil().showChart(this, lc_steel_price, priceList, hsv_steel_type.getList().get(position));
    }

    /**
     * 实时指导钢价:每个钢种一个按钮,行情图显示选中钢种的价格
     */
    private class SteelPriceTask extends AsyncTask<Void, Void, BaseResult> {

        @Override
        protected BaseResult doInBackground(Void... voids) {
            return new SteelManager().getSteelPrice(HomeActivity.this);
        }

        @Override
        protected void onPostExecute(BaseResult result) {
            priceList = CommNoPageResult(result, SteelTradePriceBean.class, priceList);
            // An empty or failed fetch leaves the menu and chart as they were.
            if (BaseUtils.isEmpty(priceList)) {
                return;
            }
            // Distinct steel types in first-seen order: rows typed A, B, A give menu entries A and
            // B.
            List<String> types = new ArrayList<String>();
            for (SteelTradePriceBean bean : priceList) {
                if (!types.contains(bean.steelType)) {
                    types.add(bean.steelType);
                }
            }
            hsv_steel_type.setList(types);
            // Selects the first type so a chart appears without a tap.
            showPriceChart(0);
        }
    }

    /**
     * 打开首页时检查一次新版本,有新版本时弹出更新对话框
     */
    private class CheckVersionTask extends AsyncTask<Void, Void, BaseResult> {

        @Override
        protected BaseResult doInBackground(Void... voids) {
            return new VersionManager().checkVersion(HomeActivity.this, getPackageName(), "android");
        }

        @Override
        protected void onPostExecute(BaseResult result) {
            VersionBean bean = result == null ? null : result.toObject(VersionBean.class);
            // isFinishing keeps the dialog off an activity that began closing while the request
            // was in flight.
            if (bean != null && bean.isUpdate && !isFinishing()) {
                UpdateVersionUtil.getInstance(HomeActivity.this).showUpdataDialog(HomeActivity.this, bean.title,
                        bean.changelog, bean.mustUpgrade, bean.url, false);
            }
        }
    }
}
