/*
 * Hosts one WebView that loads the server page and exposes a WebViewInterface to its JavaScript
 * under the name "android". Picker and camera results that come back to the activity go to the
 * WebViewImageUploadHelper bound to this activity and view, and that helper is cleared when the
 * activity is destroyed.
 */
package com.synono.nuzzon;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.synono.bridge.WebViewImageUploadHelper;
import com.synono.bridge.WebViewInterface;

public class MainActivity extends Activity {
	private WebView mWebView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		mWebView = findViewById(R.id.mainWebView);
		mWebView.getSettings().setJavaScriptEnabled(true);
		// With a WebViewClient set, links the page follows load inside this view instead of going
		// to a browser.
		mWebView.setWebViewClient(new WebViewClient());
		mWebView.addJavascriptInterface(new WebViewInterface(this, mWebView),
				"android");
		mWebView.loadUrl(define.BASE_URL_HTTP);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick or capture ends here, so nothing is uploaded.
		if (resultCode != RESULT_OK) {
			return;
		}

		WebViewImageUploadHelper helper = WebViewImageUploadHelper.getInstance(
				this, mWebView);
		// A gallery result carries the picked Uri in data. A camera result may arrive with a null
		// Intent, so that branch reads nothing from data.
		if (requestCode == define.KITKAT_FILECHOOSER) {
			helper.updateContent(data.getData());
		} else if (requestCode == define.KITKAT_CAMERA) {
			helper.updateContent();
		}
	}

	@Override
	protected void onDestroy() {
		WebViewImageUploadHelper.getInstance(this, mWebView).clear();
		super.onDestroy();
	}
}
