/*
 * Shows the loading layout in a dialog that the back key can cancel but a touch outside cannot
 * close.
 */
package com.vellenia.cmc.tttw.dialog;

import android.app.Dialog;
import android.content.Context;

import com.vellenia.cmc.tttw.R;

public class LoadingDialog extends Dialog {

	public LoadingDialog(Context context) {
		
		super(context, R.style.Theme_Light_AreaScreenDialogAct);
		
		setCancelable(true);
		setCanceledOnTouchOutside(false);
		setContentView(R.layout.loading_dialog);
		
		
	}

}
