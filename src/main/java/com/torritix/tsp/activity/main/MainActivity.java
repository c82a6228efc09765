/*
 * Hosts a single WebView as the main screen. A MainPresenterImpl built from the isFault extra
 * supplies the first URL, pull-to-refresh reloads the page, and the back key walks the WebView
 * history before the activity handles it. Two inner clients log JavaScript dialogs and drive the
 * progress bar and title. They keep link navigation inside this WebView and start LoginActivity
 * whenever a page ending in login.html begins loading. initPresenter loads into webview_content
 * and initListener uses the refresh layout, so initView must run before both.
 */
package com.torritix.tsp.activity.main;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.weldera.library.help.InitViewHelp;
import com.weldera.library.help.LogHelp;
import com.torritix.tsp.R;
import com.torritix.tsp.activity.login.LoginActivity;
import com.torritix.tsp.activity.main.presenter.MainPresenter;
import com.torritix.tsp.activity.main.presenter.MainPresenterImpl;
import com.torritix.tsp.activity.main.view.MainView;
import com.torritix.tsp.app.AppActivity;

public class MainActivity extends AppActivity implements MainView {
    private SwipeRefreshLayout srl_main_web_refresh;
    private WebView webview_content;
    private ProgressBar progress_bar_webview;

    private MainPresenter mMainPresenter = null;

    private boolean driving_report = false;
    private String web_to = "fault.html";


    @Override
    protected void onDestroy() {
        this.mMainPresenter = null;
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected int initViewLayoutID() {
        return R.layout.activity_main;
    }
    @Override
    public void initView() {
        // The inherited title bar is hidden; page titles reach the activity through setTitle in
        // onReceivedTitle.
        linear_top_title_bar.setVisibility(View.GONE);
        srl_main_web_refresh = (SwipeRefreshLayout) findViewById(R.id.srl_main_web_refresh);

        webview_content = (WebView) findViewById(R.id.webview_content);
        progress_bar_webview = (ProgressBar) findViewById(R.id.progress_bar_webview);

        InitViewHelp.getInstance().initSwipeRefreshLayout(srl_main_web_refresh);
        initWebView();
    }
    @SuppressLint("JavascriptInterface")
    private void initWebView() {
        // Enables JavaScript, DOM storage, databases, app cache and file access with zoom off. The
        // clients are attached at the end of this method, before initPresenter triggers the first
        // load, so they see every page.
        WebSettings webSettings = webview_content.getSettings();

        //设置编码
        webSettings.setDefaultTextEncodingName("UTF-8");
        // 开启 DOM storage API 功能
        webSettings.setDomStorageEnabled(true);
        // 开启 Database storage API 功能
        webSettings.setDatabaseEnabled(true);
        // 8MB
        webSettings.setAppCacheMaxSize(8 * 1024 * 1024);
        // 设置数据库缓存路径
        String cacheDirPath = getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath();
        LogHelp.d("dir=="+cacheDirPath);
        // getDir creates the app-private "database" directory when it does not exist yet, so the
        // path is valid on first run.
        webSettings.setDatabasePath(cacheDirPath);
        // 开启 Application Caches 功能
        webSettings.setAppCacheEnabled(true);
        // 设置 Application Caches 缓存目录
        String appCachePath = getApplicationContext().getCacheDir().getAbsolutePath();
        LogHelp.d("appCachePath=="+appCachePath);
        // The app cache shares the application's standard cache directory.
        webSettings.setAppCachePath(appCachePath);
        // 允许访问文件
        webSettings.setAllowFileAccess(true);
        // 开启 JavaScript 功能
        webSettings.setJavaScriptEnabled(true);
        // 允许读取本地文件
        webSettings.setAllowFileAccess(true);

        // 不支持缩放
        webSettings.setSupportZoom(false);
        // 设置默认的原始的尺寸的显示缩放比例
        webSettings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
        // 关闭内置缩放控件
        webSettings.setBuiltInZoomControls(false);

        // 背景透明
        webview_content.setBackgroundResource(R.color.transparent);

        //设置自定义的 WebChromeClient，可以处理 Alert 和 Confirm 事件
        webview_content.setWebChromeClient(new MyWebChromeClient());
        //设置自定义的 WebViewClient，可以处理各种通知和请求事件
        webview_content.setWebViewClient(new MyWebViewClient());
    }

    @Override
    public void initPresenter() {
        // isFault falls back to false both when there are no extras and when the key is absent;
        // LoginPresenterImpl always puts it in the bundle.
        boolean isFault = false;
        if (getIntent().getExtras() != null) {
            isFault = getIntent().getExtras().getBoolean("isFault",false);
        }
        this.mMainPresenter = new MainPresenterImpl(this, this, isFault);
        // The first page load happens here, so webview_content must already have been set by
        // initView.
        webview_content.loadUrl(mMainPresenter.getUrl());

    }

    @Override
    public void initListener() {
        srl_main_web_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The refresh spinner is cleared as soon as reload is requested, not when loading
                // ends; load progress is shown by the progress bar instead.
                webview_content.reload();
                srl_main_web_refresh.setRefreshing(false);
            }
        });
    }

    /**
     * WebView的返回键监听
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isBack = false;
        // Other keys go straight to default handling. For back: if the WebView has history, it
        // steps back one page and false is returned without calling super. If it has none, the
        // history is cleared and super handles the key.
        if(keyCode != KeyEvent.KEYCODE_BACK) return super.onKeyDown(keyCode, event);
        if(webviewBack()){
            webview_content.clearHistory();
            isBack = super.onKeyDown(keyCode, event);
        }
        return isBack;
    }
    /**
     * Returns true only when the WebView has no page to go back to; otherwise it calls goBack as a
     * side effect and returns false.
     */
    private boolean webviewBack() {
        boolean isBack = false;
        if(webview_content.canGoBack()){
            //可以后退时先在WebView内后退
            webview_content.goBack();
        } else {
            isBack = true;
        }
        return isBack;
    }

    /**
     * The dialog callbacks only log the message and then keep the default behaviour; progress
     * updates feed the progress bar and page titles feed the activity title.
     */
    private class MyWebChromeClient extends WebChromeClient {

        @Override
        public boolean onJsAlert(final WebView view, String url, String message, final JsResult result) {
            LogHelp.d(message);
            return super.onJsAlert(view, url, message, result);
        }
        @Override
        public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
            LogHelp.d(message);
            return super.onJsConfirm(view, url, message, result);
        }

        @Override
        public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
            LogHelp.d(message);
            return super.onJsPrompt(view, url, message, defaultValue, result);
        }

        // 加载进度回调
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            progress_bar_webview.setProgress(newProgress);
            super.onProgressChanged(view, newProgress);
        }

        // 接收标题
        @Override
        public void onReceivedTitle(WebView view, String title) {
            setTitle(title);
            super.onReceivedTitle(view, title);
        }
    }

    private class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView webview, String url) {
            // Loading the URL here keeps every link inside this WebView, so onPageStarted sees
            // each new address and can catch the login page.
            webview.loadUrl(url);
            return true; //返回true ,不调用系统内核;返回false，调用系统内核请求
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            //打印加载的地址
            LogHelp.d(url);
            // For a URL ending in login.html, LoginActivity is started with NEW_TASK and
            // CLEAR_TOP. The progress bar and super.onPageStarted are skipped for that load, and
            // this activity is not finished here.
            if(url.endsWith("login.html")) {
                Intent i = new Intent(MainActivity.this, LoginActivity.class);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
            } else {
                //开始加载的时候，显示进度条
                progress_bar_webview.setVisibility(View.VISIBLE);
                //重新开启JS
                view.getSettings().setJavaScriptEnabled(true);
                super.onPageStarted(view, url, favicon);
            }
        }

        /**
         * JavaScript is switched on again at both the start and the end of each load, and the
         * WebView is made visible once a page finishes.
         */
        @Override
        public void onPageFinished(WebView view, String url) {
            //重新开启JS
            webview_content.getSettings().setJavaScriptEnabled(true);

            super.onPageFinished(view, url);
            //加载完成，取消等待条
            progress_bar_webview.setVisibility(View.GONE);
            //显示WebView
            webview_content.setVisibility(View.VISIBLE);
            webview_content.invalidate();
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
        }

        /**
         * Only hides the progress bar on a load error; no error page or retry is shown.
         */
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            //如果有断网，出错等，隐藏等待条
            progress_bar_webview.setVisibility(View.GONE);
            super.onReceivedError(view, errorCode, description, failingUrl);
        }
    }
}
