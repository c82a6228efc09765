/*
 * Application subclass that, on startup, stores itself as a static context, configures the shared
 * OkHttp client and then starts JPush. Login state and the token are read from SharedPreferences
 * through that static context, so isLogin and getToken depend on onCreate having run first.
 */
package com.torritix.tsp.app;

import android.content.Context;

import com.weldera.library.base.BaseApplication;
import com.weldera.library.help.LogHelp;
import com.weldera.library.help.SharedPreferencesHelp;
import com.weldera.library.okhttp.help.OkHttpHelp;
import com.weldera.library.okhttp.model.HttpHeaders;
import com.torritix.tsp.data.Constants;

public class AppApplication extends BaseApplication {

    private static AppApplication ourInstance = null;

    // 关于登陆
    private boolean isLogin = false; // 是否登陆

    /**
     * Null until onCreate assigns it.
     */
    private static Context context; // 持有上下文

    public static Context getContext() {
        return context;
    }

    public static AppApplication getInstance() {
        if (ourInstance == null) {
            synchronized (AppApplication.class) {
                if (ourInstance == null) {
                    ourInstance = new AppApplication();
                }
            }
        }
        return ourInstance;
    }

    /**
     * 判断用户是否登陆
     *
     * @return
     */
    public boolean isLogin() {
        // Both a true stored flag and a non-empty token are needed: flag true with token "" gives
        // false, flag true with token "abc" gives true.
        boolean spIsLogin = SharedPreferencesHelp.get(getContext(), Constants.SP_IS_LOGIN, false);
        boolean haveToken = SharedPreferencesHelp.get(getContext(), Constants.SP_LOGIN_TOKEN, "").length() > 0;
        if (spIsLogin && haveToken)
            return true;
        return false;
    }


    /**
     * 获取Token
     * @return
     */
    public String getToken() {
        return SharedPreferencesHelp.get(getContext(), Constants.SP_LOGIN_TOKEN, "");
    }

    public void setLogin(boolean login) {
        isLogin = login;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        LogHelp.d("onCreate");
        // Assigned before the init calls so getContext is already non-null for code that runs
        // after this point.
        context = this;
        initOKHttp();
        initJPush();
    }

    /**
     * 初始化OKHttp
     */
    private void initOKHttp() {
        LogHelp.d("initOKHttp");
        HttpHeaders headers = new HttpHeaders();
        headers.put("Accept", "application/json");
        headers.put("contentType", "application/json");
        // init must run before getInstance is configured; the headers above are added as common
        // headers, and connect, read and write timeouts are each 10000.
        OkHttpHelp.init(this);
        OkHttpHelp.getInstance()
                .debug("SVTOkHttpHelp")
                .setConnectTimeout(10000)
                .setReadTimeOut(10000)
                .setWriteTimeOut(10000)
                .addCommonHeaders(headers);
    }

    /**
     * 调用JPush
     */
    private void initJPush() {
        JPushManager.newInstence(this).initJPush();
    }
}
