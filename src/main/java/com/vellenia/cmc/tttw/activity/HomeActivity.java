package com.vellenia.cmc.tttw.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.vellenia.cmc.tttw.R;
import com.vellenia.cmc.tttw.adapter.HomeMainAdapter;
import com.vellenia.cmc.tttw.model.BaseResult;
import com.vellenia.cmc.tttw.model.ModuleBean;
import com.vellenia.cmc.tttw.model.message.MessageCountBean;
import com.vellenia.cmc.tttw.model.message.MessageManager;
import com.vellenia.cmc.tttw.receiver.PushTask;
import com.vellenia.cmc.tttw.util.BaseUtils;
import com.vellenia.cmc.tttw.util.ContentUtil;
import com.vellenia.cmc.tttw.util.GPushUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页:功能模块
 */
public class HomeActivity extends BaseActivity {

    private GridView gv_module;
    private List<ModuleBean> moduleList;
    private HomeMainAdapter mAdapter;

    @Override
    public void setupUI(Bundle savedInstanceState) {
        setContentView(R.layout.activity_home);
        setTitle(R.string.app_name);
        setBackViewGone();
        gv_module = (GridView) findViewById(R.id.gv_module);
        initModules();
        mAdapter = new HomeMainAdapter(this, moduleList);
        gv_module.setAdapter(mAdapter);
        gv_module.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ModuleBean bean = (ModuleBean) parent.getItemAtPosition(position);
                Intent intent = new Intent();
                intent.setClassName(HomeActivity.this, bean.redirectActivity);
                startActivity(intent);
            }
        });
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

    private class getUnreadMessageCountTask extends AsyncTask<String, Void, BaseResult> {

        @Override
        protected BaseResult doInBackground(String... strings) {
            return new MessageManager().getUnreadMessageCount(HomeActivity.this);
        }

        @Override
        protected void onPostExecute(BaseResult result) {
            List<MessageCountBean> counts = result == null || result.reCode < 0 ? null : result.toArray(MessageCountBean.class);
            if (counts == null) {
                return;
            }
            int count = 0;
            for (MessageCountBean bean : counts) {
                count += bean.count;
            }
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

    private void addModule(String title, int resourceId, String moduleType, String redirectActivity) {
        ModuleBean bean = new ModuleBean();
        bean.title = title;
        bean.resourceId = resourceId;
        bean.moduleType = moduleType;
        bean.redirectActivity = getPackageName() + "." + redirectActivity;
        moduleList.add(bean);
    }
}
