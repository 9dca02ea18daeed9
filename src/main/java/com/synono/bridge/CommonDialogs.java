package com.synono.bridge;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class CommonDialogs {
	private Context mContext;

	public CommonDialogs(Context context) {
		mContext = context;
	}

	// A click hands the item's index to the listener as "which".
	public void showListDialog(String title, String[] items,
			DialogInterface.OnClickListener listener) {
		new AlertDialog.Builder(mContext).setTitle(title)
				.setItems(items, listener).show();
	}
}
