/*
 * Shows the newest message in each of four categories. One background request fetches unread
 * messages, and each returned bean is routed by its messageType code to the content and time views
 * of its category. Four public handlers each open MessageListActivity for one category by passing
 * the same code under "messageType": WL for logistics, DD for orders, JY for payments and XT for
 * system. These codes must match the ones MessageListActivity switches on.
 */
package com.vellenia.cmc.tttw.activity.message;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.vellenia.cmc.tttw.R;
import com.vellenia.cmc.tttw.activity.BaseActivity;
import com.vellenia.cmc.tttw.model.BaseResult;
import com.vellenia.cmc.tttw.model.message.MessageCountBean;
import com.vellenia.cmc.tttw.model.message.MessageManager;
import com.vellenia.cmc.tttw.util.ActivityUtil;
import com.vellenia.cmc.tttw.util.BaseUtils;

import java.util.List;

public class HomeMessageActivity extends BaseActivity {

    private List<MessageCountBean> messageCountList;
    private TextView tv_logistics_message;
    private TextView tv_order_message;
    private TextView tv_pay_message;
    private TextView tv_system_message;
    private TextView tv_logistics_time;
    private TextView tv_order_time;
    private TextView tv_pay_time;
    private TextView tv_system_time;

    MessageManager messageManager = new MessageManager();

    @Override
    public void setupUI(Bundle savedInstanceState) {
        setContentView(R.layout.activity_home_message);
        setTitle("消息");
        initView();
        showLoading();
        // initView runs first so the TextView fields are set before the task's result is written
        // into them.
        new getUnreadMessageCountTask().execute();
    }

    /**
     * Takes a View parameter so it can serve as a click handler. The code it passes is what
     * MessageListActivity reads to choose its title and its query.
     */
    public void to_msglogistics(View v) {
        Bundle mBundle = new Bundle();
        mBundle.putString("messageType", "WL");
        ActivityUtil.startActivity(this, MessageListActivity.class, mBundle);
    }

    public void to_msgorder(View v) {
        Bundle mBundle = new Bundle();
        mBundle.putString("messageType", "DD");
        ActivityUtil.startActivity(this, MessageListActivity.class, mBundle);
    }

    public void to_msgpay(View v) {
        Bundle mBundle = new Bundle();
        mBundle.putString("messageType", "JY");
        ActivityUtil.startActivity(this, MessageListActivity.class, mBundle);
    }

    public void to_msgsystem(View v) {
        Bundle mBundle = new Bundle();
        mBundle.putString("messageType", "XT");
        ActivityUtil.startActivity(this, MessageListActivity.class, mBundle);
    }

    private void initView() {
        tv_logistics_message = (TextView) findViewById(R.id.tv_logistics_message);
        tv_order_message = (TextView) findViewById(R.id.tv_order_message);
        tv_pay_message = (TextView) findViewById(R.id.tv_pay_message);
        tv_system_message = (TextView) findViewById(R.id.tv_system_message);
        tv_logistics_time = (TextView) findViewById(R.id.tv_logistics_time);
        tv_order_time = (TextView) findViewById(R.id.tv_order_time);
        tv_pay_time = (TextView) findViewById(R.id.tv_pay_time);
        tv_system_time = (TextView) findViewById(R.id.tv_system_time);
    }

    private void initData() {
        // With a null or empty result nothing is written, so the views keep what the layout gave
        // them.
        if (messageCountList != null && messageCountList.size() > 0) {
            for (MessageCountBean bean : messageCountList) {
                // Types outside the four codes fall through with no effect. If two beans share a
                // type, the later one overwrites the earlier, so with two WL beans the second
                // one's content is shown.
                switch (bean.messageType) {
                    case "WL":
                        tv_logistics_message.setText(bean.messageContent);
                        tv_logistics_time.setText(BaseUtils.timeStamp2Date(bean.createTime, null));
                        break;
                    case "DD":
                        tv_order_message.setText(bean.messageContent);
                        tv_order_time.setText(BaseUtils.timeStamp2Date(bean.createTime, null));
                        break;
                    case "JY":
                        tv_pay_message.setText(bean.messageContent);
                        tv_pay_time.setText(BaseUtils.timeStamp2Date(bean.createTime, null));
                        break;
                    case "XT":
                        tv_system_message.setText(bean.messageContent);
                        tv_system_time.setText(BaseUtils.timeStamp2Date(bean.createTime, null));
                        break;
                }
            }
        }
    }

    private class getUnreadMessageCountTask extends AsyncTask<String, Void, BaseResult> {

        @Override
        protected BaseResult doInBackground(String... strings) {
            return messageManager.getUnreadMessage(HomeMessageActivity.this);
        }

        @Override
        protected void onPostExecute(BaseResult result) {
            // The inherited CommNoPageResult receives the current list, and its return value
            // replaces it. No page counter is involved.
            messageCountList = CommNoPageResult(result, MessageCountBean.class, messageCountList);
            initData();
        }
    }
}
