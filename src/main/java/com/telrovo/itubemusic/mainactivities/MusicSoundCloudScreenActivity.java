/*
 * Shows a web page in a WebView built in code, loading the URL passed in the intent extra
 * urlSoundCloud. The action bar's up button closes the screen, and the WebView is paused, resumed
 * and destroyed along with the activity.
 */
package com.telrovo.itubemusic.mainactivities;

import android.os.Bundle;
import android.view.MenuItem;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * The in-app page of a SoundCloud (or other web) link, given as the extra urlSoundCloud.
 */
public class MusicSoundCloudScreenActivity extends BaseActivity {

	private WebView webView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		webView = new WebView(self);
		// links followed from the page stay on this screen
		webView.setWebViewClient(new WebViewClient());
		setContentView(webView);
		createActionBarBack();
		webView.loadUrl(getIntent().getStringExtra("urlSoundCloud"));
	}

	@Override
	public void onPause() {
		// Pausing the WebView before the activity stops the page's extra processing while the
		// screen is hidden.
		webView.onPause();
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		webView.onResume();
	}

	@Override
	public void onDestroy() {
		webView.destroy();
		super.onDestroy();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
