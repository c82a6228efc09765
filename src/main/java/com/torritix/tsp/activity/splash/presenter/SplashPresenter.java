/*
 * Splash presenter contract whose single entry point starts the app start-up sequence.
 */
package com.torritix.tsp.activity.splash.presenter;

import com.torritix.tsp.app.presenter.BasePresenter;

public interface SplashPresenter extends BasePresenter
{
	void appStart();
}
