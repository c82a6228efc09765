/*
 * Declares what every screen offers its presenters and helpers: setup steps run in a fixed order
 * once the layout is set, loading and alert dialogs, toasts, keyboard hiding and navigation.
 * Alerts report the user's choice through IAlertCallBack.
 */
package com.weldera.library.base;

import android.app.Activity;
import android.os.Bundle;

/**
 * Description：公用界面接口，BaseAppCompatActivity 实现
 */
public interface BaseView {

    /** setContentView 依次调用 **/
    void getData();

    void initView();

    void initPresenter();

    void initData();

    void initListener();

    void initAsync();

    /**
     * The tests show that httpStart(true) makes this true with a dialog showing, and httpEnd(true)
     * clears both.
     */
    boolean isLoading();

    void setLoading(boolean loading);

    void toastShow(int string_id);

    void toastShow(String msg);

    void httpStart(boolean is_show_loading);

    void httpEnd(boolean is_show_loading);

    void alertLoading();

    void alertPrompt(String message);

    /**
     * A null callback hides the positive button, as the tests check.
     */
    void alertShow(String title, String message, IAlertCallBack callBack);

    void alertEdit(String title, String message, IAlertCallBack iAlertCallBack);

    void alertEdit(String title, String message, int inputType, IAlertCallBack iAlertCallBack);

    /**
     * Covers the loading dialog as well as alerts, as shown after httpStart(true).
     */
    boolean isAlertShowing();

    void closeAlert();

    void closeActivity();

    void hideKeyword();

    /**
     * target is a fully qualified class name. The tests show that a name with no matching class
     * starts nothing.
     */
    void startActivity(String target, Bundle bundle, boolean closeSelf);

    void startActivity(Class<? extends Activity> target, Bundle bundle, boolean closeSelf);

    void startActivityForResult(Class<? extends Activity> target, int requestCode, Bundle bundle);
}
