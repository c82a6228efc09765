/*
 * Builds the main screen's page address from the stored login token and the fault flag held in a
 * MainModelImpl. When no token is saved, getUrl sends the user to LoginActivity. Otherwise it
 * picks either the fault page with the token and vehicle id, or the index page with the token.
 */
package com.torritix.tsp.activity.main.presenter;

import android.os.Bundle;

import com.weldera.library.help.LogHelp;
import com.weldera.library.help.SharedPreferencesHelp;
import com.weldera.library.help.StringHelp;
import com.torritix.tsp.activity.login.LoginActivity;
import com.torritix.tsp.activity.main.model.MainModel;
import com.torritix.tsp.activity.main.model.MainModelImpl;
import com.torritix.tsp.activity.main.view.MainView;
import com.torritix.tsp.app.AppActivity;
import com.torritix.tsp.app.presenter.BasePresenterImpl;
import com.torritix.tsp.data.Constants;

public class MainPresenterImpl extends BasePresenterImpl implements MainPresenter
{
	private AppActivity mAppActivity = null;
	private MainView mMainView = null;
	private MainModel mMainModel = null;
	
	public MainPresenterImpl(AppActivity mAppActivity, MainView mMainView, boolean isFault)
	{
		super(mAppActivity, mMainView);
		if(mMainView == null)throw new IllegalArgumentException("Constructor's parameters must not be Null");
		this.mAppActivity = mAppActivity;
		this.mMainView = mMainView;
		mMainModel = new MainModelImpl(isFault);
	}
	
	@Override
	public String getUrl()
	{
		// Stays empty when no token is stored, so callers get an empty string while the login
		// screen is being opened.
		String url = "";
		
		String token = SharedPreferencesHelp.get(mAppActivity, Constants.SP_LOGIN_TOKEN, "");
		
		if(StringHelp.isEmpty(token))
		{
			Bundle bundle = new Bundle();
			bundle.putBoolean("isFault", mMainModel.getIsFault());
			mMainView.startActivity(LoginActivity.class, bundle, true);
		}
		else
		{
			if(!StringHelp.isEmpty(token) && mMainModel.getIsFault())
			{   //用户登陆成功且 需要故障的 h5地址
				url = "http://test.host.example:8077/fault.html";
				// The vehicle id falls back to an empty string, which leaves a bare id= at the end
				// when none is saved.
				url = url + "?token="+token + "&id="+SharedPreferencesHelp.get(mAppActivity, Constants.SP_VEHICLE_ID, "");
			}
			else
			{	//用户登陆成功且 不需要故障的 h5地址
				url = "http://test.host.example:8077/index.html";
				url += "?token="+token;
			}
			// Every occurrence of the token is replaced before logging; for example, token abc is
			// logged as ?token=***.
			LogHelp.d(url.replace(token, "***"));
		}
		
        return url;
	}
}
