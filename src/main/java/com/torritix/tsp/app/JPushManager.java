/*
 * Starts the JPush SDK for a context and stores the registration id in shared preferences when the
 * SDK already has one. Callers get an instance from newInstence and then call initJPush.
 */
package com.torritix.tsp.app;

import android.content.Context;

import com.torritix.tsp.data.Constants;
import com.weldera.library.help.SharedPreferencesHelp;
import com.weldera.library.help.StringHelp;

import cn.jpush.android.api.JPushInterface;

/**
 * 极光推送初始化，保存注册 ID
 */
public class JPushManager {
    private Context context;

    private JPushManager(Context context) {
        this.context = context;
    }

    public static JPushManager newInstence(Context context) {
        return new JPushManager(context);
    }

    public void initJPush() {
        JPushInterface.init(context);
        String registrationId = JPushInterface.getRegistrationID(context);
        // A null or empty id is not written, so it never overwrites a stored one. JPushReceiver
        // also stores the id when the registration broadcast arrives.
        if (!StringHelp.isEmpty(registrationId)) {
            SharedPreferencesHelp.put(context, Constants.SP_REGISTRATION_ID, registrationId);
        }
    }
}
