/*
 * Backs the splash flow with shared preferences, two HTTP calls and an in-memory flag. The
 * presenter sets the update flag while the version check runs and reads it afterwards to decide
 * whether start-up continues. The other methods read stored values or build the start animation.
 */
package com.torritix.tsp.activity.splash.model;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import com.weldera.library.help.AppHelp;
import com.weldera.library.help.SharedPreferencesHelp;
import com.weldera.library.okhttp.help.OkHttpHelp;
import com.torritix.tsp.activity.splash.presenter.SplashPresenterImpl;
import com.torritix.tsp.app.AppActivity;
import com.torritix.tsp.app.presenter.BasePresenterImpl;
import com.torritix.tsp.data.Constants;

public class SplashModelImpl implements SplashModel
{
	/**
	 * Starts true and is only changed by setCheckUpdate; the presenter clears it when no download
	 * follows.
	 */
	private boolean isCheckUpdate = true;//是否检查过更新
	private boolean isFirst = true;//是否第一次开启app
	
	@Override
	public long getLastCheckTime(AppActivity mAppActivity)
	{
		// Returns the current time when no check has been recorded yet.
		return SharedPreferencesHelp.get(mAppActivity, Constants.SP_LAST_CHECK_UPDATE, System.currentTimeMillis());
	}
	
	@Override
	public void setCheckUpdate(boolean isCheckUpdate){this.isCheckUpdate = isCheckUpdate;}
	@Override
	public boolean getCheckUpdate(){return isCheckUpdate;}
	
	/**
	 * 获取最新版本号接口
	 */
	@Override
	public void httpCheckUpdate(AppActivity mAppActivity, BasePresenterImpl.TSPAsyncCallBack<String> callback)
	{
		// The check time is saved before the request is sent, so it is stored even if the request
		// fails.
		SharedPreferencesHelp.put(mAppActivity, Constants.SP_LAST_CHECK_UPDATE, System.currentTimeMillis());
		
		OkHttpHelp.post("http://dev.api.example:388/api/Cmd/ChkVersionTsp")
				.tag(mAppActivity)
				.params("ApkVer", String.valueOf(AppHelp.getVersionCode(mAppActivity)))
				.execute(callback);//http请求获取最新版本号
	}

	/**
	 * 下载文件
	 */
	@Override
	public void httpDownloadApk(AppActivity mAppActivity, String url, SplashPresenterImpl.DownFileCallBack callback)
	{
		OkHttpHelp.get(url).tag(mAppActivity).execute(callback);
	}
	
	@Override
	public boolean isFirstUseApp(AppActivity mAppActivity)
	{
		// A missing preference counts as first use, since isFirst is never changed.
		return SharedPreferencesHelp.get(mAppActivity, Constants.SP_IS_FIRST_USR_APP, isFirst);
	}
	
	@Override
	public Animation getAnim(AppActivity mAppActivity)
	{
		AlphaAnimation start_anima;
		
		start_anima = new AlphaAnimation(0.3f, 1.0f);
		// Fades from 30% to full opacity over 2000 ms.
		start_anima.setDuration(2000);
		
		return start_anima;
	}
	
	@Override
	public String getToken(AppActivity mAppActivity)
	{
		return SharedPreferencesHelp.get(mAppActivity, Constants.SP_LOGIN_TOKEN, "");
	}
}
