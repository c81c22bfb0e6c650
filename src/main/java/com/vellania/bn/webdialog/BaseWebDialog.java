/*
 * Base for the web dialogs: it builds a dialog around a WebView that loads the given address. Each
 * page start is handed to the subclass's handleUrl through DialogWebViewClient, and
 * DialogChromeClient drives the title and progress bar. The back key steps back through page
 * history and closes the dialog at its first page. close() is the common exit: it dismisses the
 * dialog, has AuthManager send onClose and drop its listener, and clears the WebView's cache, form
 * data and cookies.
 */
package com.vellania.bn.webdialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebSettings.PluginState;
import android.webkit.WebSettings.RenderPriority;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.vellania.battlenet.R;
import com.vellania.bn.utils.TimeUtils;

public abstract class BaseWebDialog extends Dialog implements OnClickListener, OnKeyListener {
	protected Context context = null;
	protected WebView webView = null;
	protected String url;
	protected String title;
	
	/**
	 * Package-visible so DialogChromeClient can show, hide and advance it.
	 */
	ProgressBar progressBar = null;
	private View loadingView = null;
	/**
	 * DialogWebViewClient calls back into this dialog for handleUrl, close and hideLoading.
	 */
	private WebViewClient webViewClient = new DialogWebViewClient(this);
	private WebChromeClient webChromeClient = new DialogChromeClient(this);
	
	public BaseWebDialog(Context context, String url, String title) {
		super(context, R.style.vellania_dialog);
		this.context = context;
		this.url = url;
		this.title = title;
	}
	
	/**
	 * 
	 * Override the onCreate(Bundle savedInstanceState) function in Dialog
	 * 
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps the keyboard hidden when the dialog opens and resizes the window when the keyboard
		// appears.
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
						| WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

		setContentView(R.layout.webview_layout);
		
		webView = (WebView) findViewById(R.id.base_auth_webview);
		
		View backView = findViewById(R.id.web_back);
		backView.setOnClickListener(this);

		progressBar = (ProgressBar)findViewById(R.id.PB_WebView_Progress);
		loadingView = findViewById(R.id.pb_webview_loading);
		TextView textView = (TextView)findViewById(R.id.web_title);
		textView.setText(this.title);
		
		initWebView();
	}
	
	
	@SuppressLint("SetJavaScriptEnabled")
	private void initWebView() {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setAllowFileAccess(true);
        settings.setPluginState(PluginState.ON);
        settings.setDomStorageEnabled(true);
        settings.setRenderPriority(RenderPriority.HIGH);
        settings.setUseWideViewPort(false);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setLoadWithOverviewMode(true);
        settings.setBuiltInZoomControls(false);
        settings.setDatabaseEnabled(true);
        settings.setLoadsImagesAutomatically(true);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);
        webView.requestFocusFromTouch();
        webView.setWebViewClient(webViewClient);
        webView.setWebChromeClient(webChromeClient);

		// With a null address nothing is loaded and the WebView stays blank.
		if (url != null) {
			webView.loadUrl(url);
		}
        // 添加监听，实现后退keyback
        webView.setOnKeyListener(this);
	}
	
	/**
	 * DialogWebViewClient.onPageStarted calls this at each page start while the network is
	 * available and does not use the returned value.
	 */
	public abstract boolean handleUrl(WebView view, String url);
	
	/**
	 * 
	 * Click the events.
	 * 
	 */
	public void onClick(View v) {
		int id = v.getId();
		// The header back view closes the dialog outright, unlike the back key, which first walks
		// history.
		if (id == R.id.web_back) {
			close();
		}
	}

	/**
	 * 
	 * WebView capture the Key events(click return)
	 * 
	 */
	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		// Only the back key's down event is handled and consumed; its up event and all other keys
		// return false and get default handling.
		if (event.getAction() == KeyEvent.ACTION_DOWN) {// 响应事件
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				if (webView.canGoBack()) {
					webView.goBack(); // goBack()表示返回WebView的上一页面
				} else{
					close();
				}
				return true;
			}
		}
		return false;
	}
	
	protected void hideLoading() {
		// loadingView is set in onCreate, so calls made before that do nothing.
		if(loadingView != null) {
			loadingView.setVisibility(View.GONE);
		}
	}
	
	protected void showLoading() {
		if(loadingView != null) {
			loadingView.setVisibility(View.VISIBLE);
		}
	}
	
	protected void close() {
		this.dismiss();
		AuthManager.getInstance().finish();
		
		TimeUtils.hideLoading();
		
		// webView is nulled here, so a second close skips this cleanup; finish() has already
		// dropped the listener, so onClose is not sent twice.
		if(null != webView) {
			this.webViewClient = null;
			this.webChromeClient = null;
			webView.stopLoading();
		    webView.clearCache(true);
		    webView.clearFormData();
	    	webView = null;
		    
		    CookieSyncManager.createInstance(context);
		    CookieManager cookieManager = CookieManager.getInstance();
		    // CookieManager is shared by every WebView in the app, so all their cookies are
		    // removed, not just this page's.
		    cookieManager.removeAllCookie();
		}
	}
}
