/*
 * Implements LoginModel over SharedPreferencesHelp and OkHttpHelp. The password is stored only in
 * the form EncryptAESHelp.encrypt returns under Constants.PASSWORD_ADD_ENCRYP_KEY, and is read
 * back through decrypt with the same key. Login and push-ID registration are asynchronous GET
 * requests tagged with the calling activity, and their replies go to the supplied callback. The
 * isFault flag is stored at construction and returned unchanged.
 */
package com.torritix.tsp.activity.login.model;

import com.weldera.library.help.EncryptAESHelp;
import com.weldera.library.help.RsaHelp;
import com.weldera.library.help.SharedPreferencesHelp;
import com.weldera.library.okhttp.help.OkHttpHelp;
import com.torritix.tsp.app.AppActivity;
import com.torritix.tsp.app.presenter.BasePresenterImpl;
import com.torritix.tsp.data.Constants;

import java.util.HashMap;
import java.util.Map;

public class LoginModelImpl implements LoginModel {
    private boolean isFault = false;

    public LoginModelImpl(boolean isFault){
        this.isFault = isFault;
    }

    @Override
    public Map<String, String> getUserAndPassword(AppActivity appActivity) {
        String user = SharedPreferencesHelp.get(appActivity, Constants.SP_LOGIN_USER,"");
        // Decryption must use the same key that saveLoginData encrypts with; if either side
        // changes alone, stored passwords no longer read back.
        String password = EncryptAESHelp.decrypt(Constants.PASSWORD_ADD_ENCRYP_KEY,SharedPreferencesHelp.get(appActivity, Constants.SP_LOGIN_PASSWORD,""));
        Map<String,String> map = new HashMap<>();
        // The map's keys are the preference-key constants themselves, so callers look values up
        // with Constants.SP_LOGIN_USER and Constants.SP_LOGIN_PASSWORD.
        map.put(Constants.SP_LOGIN_USER, user);
        map.put(Constants.SP_LOGIN_PASSWORD, password);
        return map;
    }

    @Override
    public boolean getIsFault() {
        return isFault;
    }

    @Override
    public void httpLogin(AppActivity appActivity, String user, String password, BasePresenterImpl.TSPAsyncCallBack<String> callBack){
        // The activity is set as the request tag, and the password is sent only after passing
        // through RsaHelp.getMD5, never as typed.
        OkHttpHelp.get("http://test.example:8077/data/login/tokenDuration.do")
                .tag(appActivity)
                .params("account", user)
                .params("passwd", RsaHelp.getMD5(password))
                .execute(callBack);
    }

    @Override
    public void httpPushID(AppActivity appActivity, String user_id, String push_id, String device_id,String tokenStr, BasePresenterImpl.TSPAsyncCallBack<String> callBack) {
        OkHttpHelp.get("http://test.example:8077/data/RedisDataEdit/editRedisDataOnLogin.do")
                .tag(appActivity)
                .params("userId", user_id)
                .params("pushId", push_id)
                .params("deviceId", device_id)
                .params("tokenStr", tokenStr)
                .execute(callBack);
    }

    @Override
    public void saveLoginData(AppActivity appActivity, String user, String password, String tokenStr) {
        SharedPreferencesHelp.put(appActivity, Constants.SP_LOGIN_USER, user);
        // The token is written next to the account and password, so all three are updated together
        // on each successful login.
        SharedPreferencesHelp.put(appActivity, Constants.SP_LOGIN_PASSWORD, EncryptAESHelp.encrypt(Constants.PASSWORD_ADD_ENCRYP_KEY,password));

        SharedPreferencesHelp.put(appActivity, Constants.SP_LOGIN_TOKEN, tokenStr);
    }

}
