/*
 * Declares what the login presenter needs from storage and the network: reading and saving the
 * stored account, password and token, and two asynchronous requests whose replies come back
 * through a TSPAsyncCallBack.
 */
package com.torritix.tsp.activity.login.model;

import com.torritix.tsp.app.AppActivity;
import com.torritix.tsp.app.presenter.BasePresenterImpl;

import java.util.Map;

public interface LoginModel {

    /**
     * 获取SharedPreferencesHelp保存的LoginActivity信息
     * @param appActivity
     * @return
     */
    Map<String,String> getUserAndPassword(AppActivity appActivity);

    boolean getIsFault();

    /**
     * 点击登录，请求网络
     * @param appActivity
     * @param user 账号
     * @param password 密码
     * @param callBack 回调
     */
    void httpLogin(AppActivity appActivity, String user, String password, BasePresenterImpl.TSPAsyncCallBack<String> callBack);

    /**
     * The presenter calls this only after a login reply has yielded a token and a stored push ID,
     * passing that token as tokenStr.
     */
    void httpPushID(AppActivity appActivity,String user_id,String push_id,String device_id,String tokenStr,BasePresenterImpl.TSPAsyncCallBack<String> callBack);
    void saveLoginData(AppActivity appActivity, String user, String password, String tokenStr);
}
