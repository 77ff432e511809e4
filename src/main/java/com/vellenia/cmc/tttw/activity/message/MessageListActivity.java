/*
 * Lists the messages of one category, chosen by the "messageType" extra, loading them page by page
 * in the background into a pull-to-refresh list. The inherited pageNum is reset on pull-down and
 * advanced on pull-up, and each change starts a new request for that page. initData uses pageNum
 * to decide whether to create the adapter or refresh the one already attached.
 */
package com.vellenia.cmc.tttw.activity.message;

import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.vellenia.cmc.tttw.R;
import com.vellenia.cmc.tttw.activity.BaseActivity;
import com.vellenia.cmc.tttw.adapter.MsgAdapter;
import com.vellenia.cmc.tttw.model.BaseResult;
import com.vellenia.cmc.tttw.model.message.MessageBean;
import com.vellenia.cmc.tttw.model.message.MessageManager;
import com.vellenia.cmc.tttw.util.BaseUtils;

import java.util.List;

public class MessageListActivity extends BaseActivity {

    private PullToRefreshListView lv_message;
    private String messageType;
    private List<MessageBean> messageList;
    private MsgAdapter mMsgAdapter;
    MessageManager messageManager = new MessageManager();

    @Override
    public void setupUI(Bundle savedInstanceState) {
        setContentView(R.layout.activity_message);
        setTitle("消息");

        Bundle mBundle = getIntent().getExtras();
        if (mBundle == null) {
            showToast("参数异常");
            finish();
        } else {
            // A missing key becomes "", so both an absent bundle and an absent type close the
            // screen before any request is made.
            messageType = mBundle.getString("messageType", "");
            if (BaseUtils.isEmpty(messageType)) {
                showToast("参数异常");
                finish();
            } else {
                // A code outside the four cases keeps the generic title set above, yet the list is
                // still requested with that code.
                switch (messageType) {
                    case "WL":
                        setTitle(R.string.message_logistics);
                        break;
                    case "DD":
                        setTitle(R.string.message_order);
                        break;
                    case "JY":
                        setTitle(R.string.message_pay);
                        break;
                    case "XT":
                        setTitle(R.string.message_system);
                        break;
                }

                initView();
                showLoading();
                new getAllUnreadMessageInfosByTypeTask().execute();
            }
        }
    }

    private void initView() {
        lv_message = (PullToRefreshListView) findViewById(R.id.lv_message);

        lv_message.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Page 1 makes initData build a new adapter and set it on the list.
                pageNum = 1;
                new getAllUnreadMessageInfosByTypeTask().execute();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Incrementing first means the task asks for the following page, so after two
                // loaded pages it requests page 3.
                pageNum++;
                new getAllUnreadMessageInfosByTypeTask().execute();
            }
        });
    }

    private void initData() {
        if (messageList != null && messageList.size() > 0) {
            // The adapter is replaced only on the first page. Later pages rely on the existing
            // adapter still holding the list that received the new rows.
            if (pageNum == 1) {
                mMsgAdapter = new MsgAdapter(this, messageList);
                lv_message.setAdapter(mMsgAdapter);
            } else {
                mMsgAdapter.notifyDataSetChanged();
            }
        }

        // isShowMoreBtn is inherited. When it is false, pull-up is turned off, so paging stops.
        if (isShowMoreBtn) {
            lv_message.setMode(PullToRefreshBase.Mode.BOTH);
        } else {
            lv_message.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        }
    }

    private class getAllUnreadMessageInfosByTypeTask extends AsyncTask<String, Void, BaseResult> {

        @Override
        protected BaseResult doInBackground(String... strings) {
            return messageManager.getAllUnreadMessageInfosByType(MessageListActivity.this, messageType, pageNum);
        }

        @Override
        protected void onPostExecute(BaseResult result) {
            // Ending the refresh before handling the result stops the indicator even when the
            // request fails.
            lv_message.onRefreshComplete();
            messageList = CommPageResult(result, MessageBean.class, messageList);
            initData();
        }
    }
}
