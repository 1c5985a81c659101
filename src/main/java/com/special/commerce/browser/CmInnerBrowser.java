/*
 * Activity that shows the page named by the "URL" intent extra in a web view, with back, forward,
 * refresh and close buttons. onCreate inflates the layout, finds the views, configures the web
 * view and loads the page, binds the buttons, and starts cookie sync. onPause and onResume stop
 * and restart cookie sync and hand the web view to WebViewHelper. onDestroy destroys the web view
 * and drops the reference.
 */
package com.special.commerce.browser;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.CookieSyncManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.cmcm.ad.interfaces.webview.ActivityStarter;
import com.cmcm.ad.interfaces.webview.BaseWebView;
import com.cmcm.ad.interfaces.webview.WebViewHelper;
import com.special.commerce.R;

/********************************************************************
 * 应用内部浏览器
 */
public class CmInnerBrowser extends Activity implements View.OnClickListener {

	private BaseWebView webView;
	private LinearLayout panelLayout;
	private ImageView backButton;
	private ImageView forwardButton;
	private ImageView refreshButton;
	private ImageView closeButton;

	@NonNull
	public ImageView getBackButton() {
		return backButton;
	}

	@NonNull
	public ImageView getForwardButton() {
		return forwardButton;
	}

	@NonNull
	public WebView getWebView() {
		return webView;
	}

	@Override
	public void onCreate(final Bundle save) {
		super.onCreate(save);
		// Setting RESULT_OK at creation means the caller receives it however the activity later
		// ends.
		setResult(RESULT_OK);
		// requestFeature must run before setContentView, otherwise the window throws.
		getWindow().requestFeature(Window.FEATURE_PROGRESS);
		getWindow().setFeatureInt(Window.FEATURE_PROGRESS, Window.PROGRESS_VISIBILITY_ON);


		View contentView = LayoutInflater.from(this).inflate(R.layout.cm_inner_browser, null);
		setContentView(contentView);

		// initViews must run first, because it assigns webView, which initWebView uses.
		initViews();
		initWebView();
		bindButtons();
		startCookieSync();
	}

	private void initViews() {
		panelLayout = (LinearLayout) findViewById(R.id.panel_ll);
		backButton = (ImageView) findViewById(R.id.browser_back);
		forwardButton = (ImageView) findViewById(R.id.browser_forward);
		closeButton = (ImageView) findViewById(R.id.browser_close);
		refreshButton=(ImageView)findViewById(R.id.browser_refresh);
        panelLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.browser_background));
		backButton.setImageDrawable(getResources().getDrawable(R.drawable.browser_left_arrow));
		forwardButton.setImageDrawable(getResources().getDrawable(R.drawable.browser_right_arrow));
		closeButton.setImageDrawable(getResources().getDrawable(R.drawable.browser_close));
		refreshButton.setImageDrawable(getResources().getDrawable(R.drawable.browser_refresh));

		webView = (BaseWebView) findViewById(R.id.webview);
	}

	private void initWebView() {
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setSupportZoom(true);
		settings.setBuiltInZoomControls(true);
		settings.setUseWideViewPort(true);
		webView.loadUrl(getIntent().getStringExtra("URL"));
		webView.setWebViewClient(new ActivityStarter(CmInnerBrowser.this));
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int progress) {
				CmInnerBrowser.this.setTitle("Loading...");
				// Window progress runs from 0 to 10000 and web progress from 0 to 100, so 45
				// becomes 4500. At 100 the title changes from "Loading..." to the page URL.
				CmInnerBrowser.this.setProgress(progress * 100);
				if (progress == 100) {
					CmInnerBrowser.this.setTitle(view.getUrl());
				}
			}
		});
	}

	private void bindButtons() {
		setupButton(backButton);
		setupButton(forwardButton);
		setupButton(refreshButton);
		setupButton(closeButton);
	}

	private void setupButton(ImageView imageView) {
		if (imageView == null) {
			return;
		}
		// Color 0 is fully transparent, so only the drawable shows.
		imageView.setBackgroundColor(0);
		imageView.setOnClickListener(this);
	}

	@Override
	public void onClick(final View view) {
		// Identifies the clicked view by matching its hashCode against each button's hashCode.
		int id = view.hashCode();
		if (backButton.hashCode() == id) {
			if (webView.canGoBack()) {
				webView.goBack();
			}
		} else if (forwardButton.hashCode() == id) {
			if (webView.canGoForward()) {
				webView.goForward();
			}
		}else if(refreshButton.hashCode()==id){
			webView.reload();
		}else if (closeButton.hashCode() == id) {
			finish();
		}

	}

	private void startCookieSync() {
		// createInstance must come before any getInstance call, and onCreate runs before onPause
		// and onResume use it.
		CookieSyncManager.createInstance(this);
		CookieSyncManager.getInstance().startSync();
	}

	@Override
	protected void onPause() {
		super.onPause();
		CookieSyncManager.getInstance().stopSync();
		// isFinishing lets the helper tell an ordinary pause apart from one on the way to
		// finishing.
		WebViewHelper.pauseWebView(webView, this.isFinishing());
	}


	@Override
	protected void onResume() {
		super.onResume();
		CookieSyncManager.getInstance().startSync();

		WebViewHelper.resumeWebView(webView);
	}

	@Override
	public void finish() {
		// remove all views of the activity window before finishing
		((ViewGroup) getWindow().getDecorView()).removeAllViews();
		super.finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		webView.destroy();
        webView.removeJavascriptInterface("Wormhole");
        // Any use of webView after this point in the instance would throw a NullPointerException.
        webView = null;
	}
}
