/*
 * Main screen presenter contract that supplies the page address the screen should load.
 */
package com.torritix.tsp.activity.main.presenter;

import com.torritix.tsp.app.presenter.BasePresenter;

public interface MainPresenter extends BasePresenter
{
	String getUrl();
}
