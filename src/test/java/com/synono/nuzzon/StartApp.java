package com.synono.nuzzon;

import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts MainActivity under Robolectric and prints what it shows. An example, not a test: it
 * asserts nothing and runs only when named (mvn test -Dtest=StartApp).
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
	@Test
	public void start() {
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		ViewGroup content = activity.findViewById(android.R.id.content);
		WebView webView = activity.findViewById(R.id.mainWebView);
		System.out.println("MainActivity shows: " + content.getChildAt(0).getClass().getName()
				+ " " + activity.getResources().getResourceEntryName(R.id.mainWebView));
		System.out.println("JavaScript enabled: " + webView.getSettings().getJavaScriptEnabled());
		System.out.println("WebView loaded: " + shadowOf(webView).getLastLoadedUrl());
		System.out.println("bridge \"android\": "
				+ shadowOf(webView).getJavascriptInterface("android").getClass().getName());
	}
}
