/*
 * Data and network operations the splash presenter relies on: the stored check time and first-use
 * flag, an in-memory update-check flag, the version check and APK download requests, the start
 * animation and the saved login token.
 */
package com.torritix.tsp.activity.splash.model;

import android.view.animation.Animation;

import com.torritix.tsp.activity.splash.presenter.SplashPresenterImpl;
import com.torritix.tsp.app.AppActivity;
import com.torritix.tsp.app.presenter.BasePresenterImpl;

public interface SplashModel
{
	long getLastCheckTime(AppActivity mAppActivity);
	
	void setCheckUpdate(boolean isCheckUpdate);
	boolean getCheckUpdate();
	void httpCheckUpdate(AppActivity mAppActivity, BasePresenterImpl.TSPAsyncCallBack<String> callback);
	void httpDownloadApk(AppActivity mAppActivity, String url, SplashPresenterImpl.DownFileCallBack callback);
	
	boolean isFirstUseApp(AppActivity mAppActivity);
	
	Animation getAnim(AppActivity mAppActivity);
	
	String getToken(AppActivity mAppActivity);
}
