package com.torritix.tsp.activity.login.model;

import com.weldera.library.help.EncryptAESHelp;
import com.weldera.library.help.RsaHelp;
import com.weldera.library.help.SharedPreferencesHelp;
import com.weldera.library.okhttp.help.OkHttpHelp;
import com.torritix.tsp.app.AppActivity;
import com.torritix.tsp.app.presenter.BasePresenterImpl;

import java.util.HashMap;
import java.util.Map;

public class LoginModelImpl implements LoginModel {
    private boolean isFault = false;

    public LoginModelImpl(boolean isFault){
        this.isFault = isFault;
    }

    @Override
    public Map<String, String> getUserAndPassword(AppActivity appActivity) {
        String user = SharedPreferencesHelp.get(appActivity, "sp_login_user","");
        String password = EncryptAESHelp.decrypt("key",SharedPreferencesHelp.get(appActivity, "sp_login_password",""));
        Map<String,String> map = new HashMap<>();
        map.put("sp_login_user", user);
        map.put("sp_login_password", password);
        return map;
    }

    @Override
    public boolean getIsFault() {
        return isFault;
    }

    @Override
    public void httpLogin(AppActivity appActivity, String user, String password, BasePresenterImpl.TSPAsyncCallBack<String> callBack){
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
        SharedPreferencesHelp.put(appActivity, "sp_login_user", user);
        SharedPreferencesHelp.put(appActivity, "sp_login_password", EncryptAESHelp.encrypt("key",password));

        SharedPreferencesHelp.put(appActivity, "tokenStr", tokenStr);
    }

}
