/*
 * Splash screen that hands start-up to SplashPresenterImpl and shows the APK update download.
 * initPresenter creates the presenter and immediately starts the update check. The presenter then
 * calls back into this view to show the download dialog, push progress and errors, and run the
 * fade-in animation on the root view. The dialog's text and progress fields stay null until
 * showDownloadDialog runs, so progress and error updates depend on the dialog being shown first.
 */
package com.torritix.tsp.activity.splash;

import android.app.AlertDialog;
import android.os.Bundle;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;

import com.weldera.library.view.NumberProgressBar;
import com.torritix.tsp.R;
import com.torritix.tsp.activity.splash.presenter.SplashPresenter;
import com.torritix.tsp.activity.splash.presenter.SplashPresenterImpl;
import com.torritix.tsp.activity.splash.view.SplashView;
import com.torritix.tsp.app.AppActivity;

public class SplashActivity extends AppActivity implements SplashView
{
	/**
	 * Set to null in onDestroy so the activity no longer holds the presenter.
	 */
	private SplashPresenter mSplashPresenter = null;
	
	private TextView text_alert_download_prompt;
	private TextView text_alert_download_app_size;
	private TextView text_alert_download_progress;
	private TextView text_alert_download_netspeed;

	private NumberProgressBar progressbar_alert_download_show;
	
	@Override
	protected int initViewLayoutID(){return R.layout.activity_splash;}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected void onDestroy()
	{
		mSplashPresenter = null;
		super.onDestroy();
	}
	
	@Override
	public void initView(){}
	
	@Override
	public void initPresenter()
    {
		mSplashPresenter = new SplashPresenterImpl(this, this);
		mSplashPresenter.appStart();
    }
	
	@Override
	public void showDownloadDialog()
	{
		View alertView = LayoutInflater.from(this).inflate(R.layout.layout_alert_down_apk, null);

		text_alert_download_prompt = (TextView) alertView.findViewById(R.id.text_alert_download_prompt);
		
		text_alert_download_app_size = (TextView) alertView.findViewById(R.id.text_alert_download_app_size);
		
		text_alert_download_progress = (TextView) alertView.findViewById(R.id.text_alert_download_progress);
		
		text_alert_download_netspeed = (TextView) alertView.findViewById(R.id.text_alert_download_netspeed);
		
		progressbar_alert_download_show = (NumberProgressBar) alertView.findViewById(R.id.progressbar_alert_download_show);
		// The bar runs from 0 to 100, matching setDownProgress scaling the 0 to 1 progress by 100
		// and downApkOK's full-bar test.
		progressbar_alert_download_show.setMax(100);
		
		// The dialog is not cancelable, so the user cannot dismiss it while the APK downloads; the
		// dialog field is not declared in this class.
		dialog = new AlertDialog.Builder(this).setTitle("APP更新").setView(alertView).setCancelable(false).create();
		dialog.show();
	}
	
	@Override
	public boolean downApkOK()
	{
		// The download counts as finished only when the bar sits at its max; before the dialog
		// exists the bar is null and this returns false.
		if(progressbar_alert_download_show != null && progressbar_alert_download_show.getProgress() == progressbar_alert_download_show.getMax())
			return true;
		
		return false;
	}
	
	@Override
	public void setDownProgress(long currentSize, long totalSize, float progress, long networkSpeed)
	{
		String currentSizeStr = Formatter.formatFileSize(this.getApplicationContext(), currentSize);
		String totalSizeStr = Formatter.formatFileSize(this.getApplicationContext(), totalSize);
		
		String networkSpeedStr = Formatter.formatFileSize(this.getApplicationContext(), networkSpeed);
		
		text_alert_download_app_size.setText(currentSizeStr + "/" + totalSizeStr);//文件大小/总大小
		text_alert_download_netspeed.setText(networkSpeedStr + "/S");//网速
		
		// Shows two decimals: progress 0.4567 gives round(4567) / 100 = 45.67%, while the bar
		// below truncates to 45.
		text_alert_download_progress.setText((Math.round(progress * 10000) * 1.0F / 100) + "%");//下载进度 百分比多少
		progressbar_alert_download_show.setProgress((int) (progress * 100));//下载进度条
	}
	
	@Override
	public void setDownError(String errorMsg)
	{
		text_alert_download_prompt.setText("下载出错" + "\n" + errorMsg);
		text_alert_download_prompt.setVisibility(View.VISIBLE);
	}
	
	@Override
	public void startAnim(Animation anim){activity_view.startAnimation(anim);}
}
