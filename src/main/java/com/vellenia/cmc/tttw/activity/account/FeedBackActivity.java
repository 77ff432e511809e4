/*
 * Sends the text typed in et_content as feedback. The top-right send button shows loading, copies
 * the text into feedbackInfo and starts the background task. On success it shows a toast and
 * closes the screen.
 */
package com.vellenia.cmc.tttw.activity.account;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.vellenia.cmc.tttw.R;
import com.vellenia.cmc.tttw.activity.BaseActivity;
import com.vellenia.cmc.tttw.model.BaseResult;
import com.vellenia.cmc.tttw.model.feekback.FeekBackManager;

public class FeedBackActivity extends BaseActivity
{
    /**
     * Used on the background thread by getFeekBackTask.
     */
    FeekBackManager mFeekBackManager = new FeekBackManager();
    private EditText et_content;

    private String feedbackInfo;

    @Override
    public void setupUI(Bundle savedInstanceState)
    {
        setContentView(R.layout.activity_feed_back);
        setTitle("意见反馈");
        setTitleRightTxt("发送");
        initView();
    }

    private void initView()
    {
        et_content = (EditText) findViewById(R.id.et_content);
    }


    @Override
    public void base_topright(View view)
    {
        showLoading();
        // The text is read on the UI thread and kept in a field, so doInBackground uses this copy
        // rather than touching the EditText.
        feedbackInfo = et_content.getText().toString();
        // There is no empty-text check; an empty string is sent as it is.
        new getFeekBackTask().execute();

    }

    private class getFeekBackTask extends AsyncTask<String, Void, BaseResult>
    {


        @Override
        protected BaseResult doInBackground(String... params)
        {
            return mFeekBackManager.sendFeedbackInfo(FeedBackActivity.this, feedbackInfo);
        }

        @Override
        protected void onPostExecute(BaseResult mode)
        {
            // When CommErrorResult returns false the activity stays open, and the entered text
            // remains for another try.
            if (FeedBackActivity.this.CommErrorResult(mode))
            {
                FeedBackActivity.this.showToast(getResources().getString(R.string.feedback_success));
                FeedBackActivity.this.finish();

            }
        }
    }
}
