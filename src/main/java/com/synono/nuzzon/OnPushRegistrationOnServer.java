/*
 * Handles a finished data load only when its result matches the key given at construction and its
 * result code is 0, then parses the String body as JSON and reads its boolean "result" field.
 */
package com.synono.nuzzon;

import android.content.Context;

import com.synono.net.BaseData;
import com.synono.net.OnDataLoading;

import org.json.JSONException;
import org.json.JSONObject;

public class OnPushRegistrationOnServer implements OnDataLoading {
	private Context context;
	private int registerKey;

	public OnPushRegistrationOnServer(Context context, int registerKey) {
		this.context = context;
		this.registerKey = registerKey;
	}

	@Override
	public void onLoaded(int result, int resultCode, BaseData baseData) {
		if (this.registerKey != result)
			return;

		if (resultCode == 0) {
			JSONObject json;
			try {
				// The body must be a String, because a ClassCastException from this cast is not
				// caught.
				json = new JSONObject((String) baseData.getBody());
				json.getBoolean("result");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

}
