/*
 * Shows an update prompt whose title, message, cancel and commit buttons, divider and download
 * progress bar come from a layout. The constructor loads the layout, finds the views and wires
 * both buttons to onClick, so every setter relies on those steps having run. Button clicks go to
 * the listeners from setClickListener, or dismiss the dialog when none is set. With the
 * forced-update flag on, the back key shows a notice and finishes the hosting activity.
 */
package com.vellenia.cmc.tttw.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.vellenia.cmc.tttw.R;
import com.vellenia.cmc.tttw.util.ActivityUtil;
import com.vellenia.cmc.tttw.widget.roundcornerprogressbar.RoundCornerProgressBar;

public class UpdateVersionDialog extends Dialog implements View.OnClickListener {

    private TextView mTitle;
    private TextView mMessage;
    private TextView cancel_text;
    private TextView commit_text;
    private RoundCornerProgressBar download_progress;
    private View view_line;

    /**
     * When an update is forced, onKeyDown casts this to Activity, so the dialog then needs an
     * Activity context or the back key throws ClassCastException.
     */
    private Context mContext;

    private boolean isNeedUpdate; //是否强制更新

    private DialogInterface.OnClickListener commitListener;
    private DialogInterface.OnClickListener cancelListener;

    public UpdateVersionDialog(Context context) {
        super(context, R.style.Theme_Light_FullScreenDialogAct);

        setContentView(R.layout.update_version_dialog);
        mContext = context;

        // Views must be found before initEvents attaches listeners to them; swapping these calls
        // would hit null fields.
        initViews();
        initEvents();
        // Both flags stay true whatever setNeedUpdate is given; only the back key reads that flag.
        this.setCancelable(true);
        this.setCanceledOnTouchOutside(true);
    }

    void initViews() {
        mTitle = (TextView) findViewById(R.id.dialog_title);
        mMessage = (TextView) findViewById(R.id.dialog_message);
        cancel_text = (TextView) findViewById(R.id.cancel_text);
        commit_text = (TextView) findViewById(R.id.commit_text);
        view_line = findViewById(R.id.view_line);
        download_progress = (RoundCornerProgressBar) findViewById(R.id.download_progress);
    }

    void initEvents() {
        cancel_text.setOnClickListener(this);
        commit_text.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // Only the view id picks the branch.
        switch (v.getId()) {
            case R.id.cancel_text:
                if (cancelListener == null) {
                    dismiss();
                } else {
                    // which is 0 for cancel and 1 for commit, not the DialogInterface BUTTON_
                    // constants; a listener that is set must dismiss the dialog itself.
                    cancelListener.onClick(this, 0);
                }
                break;
            case R.id.commit_text:
                if (commitListener == null) {
                    dismiss();
                } else {
                    commitListener.onClick(this, 1);
                }
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && isNeedUpdate) {
            ActivityUtil.showToast(mContext,"非常抱歉，您需要更新应用才能继续使用");
            ((Activity) mContext).finish();
        }
        // Runs after finish() too, so back still reaches Dialog's default handling.
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 显示进度条
     */
    public void showProgress() {
        download_progress.setVisibility(View.VISIBLE);
    }

    /**
     * 设置进度
     *
     * @param progress
     */
    public void setProgress(int progress) {
        download_progress.setProgress(progress);
    }

    /**
     * 设置进度最大值
     *
     * @param max
     */
    public void setMax(int max) {
        download_progress.setMax(max);
    }

    /**
     * 获取进度最大值
     */
    public float getMax() {
        // Returns a float while setMax takes an int.
        return download_progress.getMax();
    }

    /**
     * 隐藏取消按钮
     */
    public void hideCancel() {
        cancel_text.setVisibility(View.GONE);
        view_line.setVisibility(View.GONE);
    }

    /**
     * 隐藏Message
     */
    public void hideMessage() {
        mMessage.setVisibility(View.GONE);
    }

    @Override
    public void setTitle(CharSequence title) {
        // Writes into the layout's title view, not the window title, because Dialog's own setTitle
        // is not called.
        mTitle.setText(title);
    }

    public void setMsg(CharSequence msg) {
        mMessage.setText(msg);
    }

    public void setTitleColor(Context mContext, int resourceid) {
        mTitle.setTextColor(mContext.getResources().getColor(resourceid));
    }

    public void setMsgColor(Context mContext, int resourceid) {
        mMessage.setTextColor(mContext.getResources().getColor(resourceid));
    }

    public void setNeedUpdate(boolean isNeedUpdate) {
        this.isNeedUpdate = isNeedUpdate;
    }

    public void setcancelText(CharSequence text) {
        cancel_text.setText(text);
    }

    public void setCommitText(CharSequence text) {
        commit_text.setText(text);
    }

    public TextView getCancel_text() {
        return cancel_text;
    }

    /**
     * Only swaps the reference; the new view gets no click listener from this dialog.
     */
    public void setCancel_text(TextView cancel_text) {
        this.cancel_text = cancel_text;
    }

    public TextView getCommit_text() {
        return commit_text;
    }

    public void setCommit_text(TextView commit_text) {
        this.commit_text = commit_text;
    }



    /**
     * Commit listener first, cancel second; a null one restores dismiss-on-click for its button.
     */
    public void setClickListener(DialogInterface.OnClickListener commitListener ,DialogInterface.OnClickListener cancelListener){
        this.cancelListener = cancelListener;
        this.commitListener = commitListener;
    }




}
