/*
 * Builds a confirm dialog from a fixed layout with a title, message, text field and cancel and
 * commit buttons, which callers fill, hide and wire through the public setters. Button taps go
 * through onClick. When no listener is registered for a button, the tap closes the dialog. When
 * one is registered, the tap goes to that listener instead, so a listener that wants the dialog
 * closed must call dismiss itself.
 */
package com.vellenia.cmc.tttw.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.vellenia.cmc.tttw.R;

public class ConfirmDialog extends Dialog implements View.OnClickListener {

	private Context mContext;
	private TextView mTitle;
	private TextView mMessage;
	private EditText mEditText;
	private DialogInterface.OnClickListener cancelListener;
	private DialogInterface.OnClickListener commitListener;
	private TextView cancel_text, commit_text;
	private View view_line;
	    

	public ConfirmDialog(Context context) {
		
		super(context, R.style.Theme_Light_FullScreenDialogAct);
		// The layout must be set before initViews, because findViewById only finds views once the
		// content view exists.
		setContentView(R.layout.confirm_dialog);
		mContext = context;
		initViews();
		initEvents();
		
		setCancelable(true);
		setCanceledOnTouchOutside(true);
		
        
	}
	
	void initViews() {
		
		mTitle = (TextView) findViewById(R.id.dialog_title);
		mMessage = (TextView) findViewById(R.id.dialog_message);
		mEditText = (EditText) findViewById(R.id.dialog_edit);
		cancel_text = (TextView) findViewById(R.id.cancel_text);
		commit_text = (TextView) findViewById(R.id.commit_text);
		
		view_line = findViewById(R.id.view_line);
	}
	
	void initEvents() {
		
		cancel_text.setOnClickListener(this);
		commit_text.setOnClickListener(this);
		
	}

	@Override
	public void onClick(View v) {
		
		switch(v.getId()) {
		// A registered listener receives which 0 for cancel and 1 for commit, and the dialog stays
		// open until it dismisses.
		case R.id.cancel_text :
			// Without a listener the button simply closes the dialog
			if(cancelListener == null) {
				dismiss();
			} else 
			cancelListener.onClick(this, 0);
			
			break;
		case R.id.commit_text :
			if(commitListener == null){
				dismiss();
			} else
				commitListener.onClick(this, 1);
			
			break;
		}
		
	}
	
	public String getEditText() {
		
		return mEditText.getText().toString();
	}

	public void hideEditText(){
		if (mEditText != null)
			mEditText.setVisibility(View.GONE);
	}
	
	/**
	 * The divider line goes with the cancel button, leaving commit as the single button.
	 */
	public void hideCancel(){
		cancel_text.setVisibility(View.GONE);
		view_line.setVisibility(View.GONE);
	}
	
	public void hideMessage() {
		mMessage.setVisibility(View.GONE);
	}
	
	/**
	 * Overridden so the title lands in the layout's own TextView rather than the window title.
	 */
	@Override
	public void setTitle(CharSequence title) {
		
		mTitle.setText(title);
	}

	public void setMsg(CharSequence msg) {
		
		mMessage.setText(msg);
	}
	
	/**
	 * Empties the field and drops any input method composing span still attached to the text.
	 */
	public void clearEdit(){
		mEditText.setText("");
		mEditText.clearComposingText();
	}
	

	/**
	 * resourceid is a color resource id, resolved through the passed context rather than mContext.
	 */
	public void setTitleColor(Context mContext, int resourceid) {
		mTitle.setTextColor(mContext.getResources().getColor(resourceid));
	}

	public void setMsgColor(Context mContext, int resourceid) {
		mMessage.setTextColor(mContext.getResources().getColor(resourceid));
	}

	public EditText getEditText_view() {
		return mEditText;
	}


	public TextView getCancel_text() {
		return cancel_text;
	}

	public void setCancel_text(String cancel_text) {
		this.cancel_text.setText(cancel_text);
	}

	public TextView getCommit_text() {
		return commit_text;
	}

	public void setCommit_text(String commit_text) {
		this.commit_text.setText(commit_text);
	}
	
	/**
	 * Commit comes first and cancel second, the reverse of the field order; passing null for
	 * either restores its plain dismiss behavior.
	 */
	public void setClickListener(DialogInterface.OnClickListener commitListener,
			DialogInterface.OnClickListener cancelListener) {
		this.cancelListener = cancelListener;
		this.commitListener = commitListener;
	}
	
	 

}
