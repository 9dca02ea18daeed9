/*
 * Exposes JavaScript-callable methods that hand each call to the shared upload helper. Every
 * method returns null, so a page learns results only through the callbacks and alerts the helper
 * injects into the WebView.
 */
package com.synono.bridge;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import java.io.File;

public class WebViewInterface {
	private WebView mAppView;
	private Activity mContext;

	private String mSttTargetId;

	public WebViewInterface(Activity context, WebView view) {
		mAppView = view;
		mContext = context;
	}

	/**
	 * Same as the two-argument constructor; the Intent is not stored.
	 */
	public WebViewInterface(Activity context, WebView view, Intent intent) {
		mAppView = view;
		mContext = context;
	}

	@JavascriptInterface
	public Uri open(String key, String thumbnailId) {
		WebViewImageUploadHelper.getInstance(mContext, mAppView).open(
				key, thumbnailId);
		return null;
	}

	@JavascriptInterface
	public Uri uploadFile(String JSon) {
		WebViewImageUploadHelper.getInstance(mContext, mAppView)
				.uploadFile(JSon);
		return null;
	}

	/**
	 * The helper's boolean return is discarded here.
	 */
	@JavascriptInterface
	public File send(String jsonString) {
		WebViewImageUploadHelper.getInstance(mContext, mAppView).send(
				jsonString);
		return null;
	}
}
