package com.synono.net;

/**
 * Listener for a reply: result is the request's key, resultCode 0 means success.
 */
public interface OnDataLoading {
	void onLoaded(int result, int resultCode, BaseData baseData);
}
