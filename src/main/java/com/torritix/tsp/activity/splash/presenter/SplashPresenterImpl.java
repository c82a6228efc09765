/*
 * Runs the start-up sequence: check for a new APK and download and install it if one is offered,
 * otherwise go on to the guide, login or main screen. The version-check callbacks set the model's
 * update flag, and onAfter continues start-up only when that flag is false, so a started download
 * holds navigation until it fails. checkUpdateOver opens the guide screen on first use; otherwise
 * it plays the fade animation and routes by the stored token. DownFileCallBack drives the download
 * dialog through the view.
 */
package com.torritix.tsp.activity.splash.presenter;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.animation.Animation;

import com.weldera.library.help.AndroidHelp;
import com.weldera.library.help.StringHelp;
import com.weldera.library.okhttp.callback.FileCallback;
import com.weldera.library.okhttp.request.BaseRequest;
import com.torritix.tsp.activity.guide.GuideActivity;
import com.torritix.tsp.activity.login.LoginActivity;
import com.torritix.tsp.activity.main.MainActivity;
import com.torritix.tsp.activity.splash.model.SplashModel;
import com.torritix.tsp.activity.splash.model.SplashModelImpl;
import com.torritix.tsp.activity.splash.view.SplashView;
import com.torritix.tsp.app.AppActivity;
import com.torritix.tsp.app.presenter.BasePresenterImpl;
import com.torritix.tsp.data.Constants;

import java.io.File;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public class SplashPresenterImpl extends BasePresenterImpl implements SplashPresenter
{
	private AppActivity mAppActivity = null;
	private SplashView mSplashView = null;
	private SplashModel mSplashModel = null;
	
	public SplashPresenterImpl(AppActivity mAppActivity, SplashView mSplashView)
	{
		super(mAppActivity, mSplashView);
		if(mSplashView == null)throw new IllegalArgumentException("Constructor's parameters must not be Null");
		this.mAppActivity = mAppActivity;
		this.mSplashView = mSplashView;
		mSplashModel = new SplashModelImpl();
	}
	
	@Override
	public void appStart()
	{
		mSplashModel.httpCheckUpdate(mAppActivity, new TSPAsyncCallBack<String>(String.class, false)
		{
			@Override
			public void onBefore(BaseRequest request)
            {
				super.onBefore(request);
				// Marks a check in progress so onAfter waits unless a later callback clears the
				// flag.
				mSplashModel.setCheckUpdate(true);
			}
			
			@Override
			public void onResponse(boolean isFromCache, String str, Request request, @Nullable Response response)
			{
				super.onResponse(isFromCache, str, request, response);
				// 返回内容为新版 apk 的下载地址，过短则视为无更新
				if(str == null || StringHelp.isEmpty(str) || str.length() < 5)
				{
					// No update: clearing the flag lets onAfter continue start-up.
					mSplashModel.setCheckUpdate(false);
				}
				else
				{ 
					if(!StringHelp.isEmpty(str))
					{
						// Strips all double quotes, so a JSON string body such as "abc" becomes
						// abc before it is used as the download address.
						if(str.contains("\"")) str = str.replaceAll("\"", "");
						
						// The flag stays true on this path, so onAfter does not navigate and
						// DownFileCallBack takes over.
						mSplashModel.httpDownloadApk(mAppActivity, str, new DownFileCallBack(Constants.APK_PATH, Constants.APK_NAME));
					}
				}
			}
			
			@Override
			public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e)
			{
				super.onError(isFromCache, call, response, e);
				// A failed check is treated like no update, so start-up still continues.
				mSplashModel.setCheckUpdate(false);
			}
			
			@Override
			public void onAfter(boolean isFromCache, @Nullable String t, Call call, @Nullable Response response, @Nullable Exception e)
			{
				super.onAfter(isFromCache, t, call, response, e);
				// The single point that continues start-up once the check has settled without a
				// download.
				if(!mSplashModel.getCheckUpdate()) checkUpdateOver();
			}
        });
	}
	
	private void checkUpdateOver()
	{
		boolean is_first_use_app = mSplashModel.isFirstUseApp(mAppActivity);
		
		if(is_first_use_app)
		{
			mSplashView.startActivity(GuideActivity.class, null, true);//引导页
		}
		else
		{
			startAnim();
		}
	}
	
	private void startAnim()
	{
		Animation anim = mSplashModel.getAnim(mAppActivity);
		
		// Navigation waits for the animation to end; an empty token opens LoginActivity, otherwise
		// MainActivity.
		anim.setAnimationListener(new Animation.AnimationListener()
		{
			@Override
			public void onAnimationStart(Animation animation){}
			
			@Override
			public void onAnimationEnd(Animation animation)
			{
				String token = mSplashModel.getToken(mAppActivity);
				
				if(StringHelp.isEmpty(token))
				{
					mSplashView.startActivity(LoginActivity.class, null, true);//登陆页
				}
				else
				{
					mSplashView.startActivity(MainActivity.class, null, true);//主页
				}
			}
			
			@Override
			public void onAnimationRepeat(Animation animation){}
		});
		
		mSplashView.startAnim(anim);
	}
	
	/**
	 * Non-static inner class, so it can reach the presenter's view and checkUpdateOver; the
	 * directory and name are kept to build the install path.
	 */
	public class DownFileCallBack extends FileCallback
	{
		private String destFileDir;
		private String destFileName;
		
		public DownFileCallBack(@NonNull String destFileDir, @NonNull String destFileName)
		{
			super(destFileDir, destFileName);
	        this.destFileDir = destFileDir;
	        this.destFileName = destFileName;
	    }
		
		@Override
		public void onBefore(BaseRequest request)
		{
			mSplashView.httpStart(false);
			// Shows the dialog before any progress arrives, which setDownProgress relies on for
			// its views.
			mSplashView.showDownloadDialog();//显示下载窗体
		}
		
		@Override
		public void onResponse(boolean isFromCache, File file, Request request, @Nullable Response response)
		{
			mSplashView.httpEnd(false);
			
			mSplashView.closeAlert();
			
			// Installs only if the view reports a full progress bar, using the path directory +
			// separator + name, the same location the callback was given.
			if(mSplashView.downApkOK())AndroidHelp.installApk(mAppActivity, destFileDir + File.separator + destFileName);
		}

		@Override
		public void downloadProgress(long currentSize, long totalSize, float progress, long networkSpeed)
		{
			mSplashView.setDownProgress(currentSize, totalSize, progress, networkSpeed);
		}
		
		@Override
		public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e)
		{
			super.onError(isFromCache, call, response, e);
			mSplashView.httpEnd(false);
			mSplashView.setDownError(e.getMessage());
			// After a download error, start-up continues as if no update had been offered.
			checkUpdateOver();
		}
	}
}
