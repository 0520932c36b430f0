/*
 * loading() builds the dialog once and shows that same dialog on later calls. dismissDialog() does
 * nothing before the first loading().
 */
package com.fenmevio.emotion.views;

import android.app.Dialog;
import android.content.Context;

import com.fenmevio.emotion.FamaMAPronatec.R;

/**
 * Cancelable loading dialog shown while a request is pending. It is made in the first loading()
 * call, since the screens build this object before their onCreate.
 */
public class NetLoadingDailog {
	Context context;
	public Dialog mDialog = null;
	
	public NetLoadingDailog(Context context){
		this.context = context;
	}
	
	public void loading(){
		if (mDialog == null)
		{
			mDialog = new Dialog(context, R.style.loading_dialog);
			mDialog.setContentView(R.layout.dialog_loading);
			// Lets Back or cancel() close the dialog while a request is pending; the tests cancel
			// it to abandon a login.
			mDialog.setCancelable(true);
		}
		mDialog.show();
	}
	
	public void dismissDialog(){
		if (mDialog != null)
			mDialog.dismiss();
	}
}
