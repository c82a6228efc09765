/*
 * Handles JPush broadcasts by action. A registration id is saved to preferences. A custom message
 * is re-broadcast under AppActivity's action for whichever screen is listening. An opened
 * notification saves its vehicle id and brings MainActivity forward with isFault set. Other
 * actions are only logged.
 */
package com.torritix.tsp.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;
import com.torritix.tsp.activity.main.MainActivity;
import com.torritix.tsp.bean.NotificationBean;
import com.torritix.tsp.data.Constants;
import com.weldera.library.help.LogHelp;
import com.weldera.library.help.SharedPreferencesHelp;

import cn.jpush.android.api.JPushInterface;

/**
 * 接收极光推送：注册 ID、自定义消息、打开通知
 */
public class JPushReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        LogHelp.d("JPushReceiver", action);
        if (JPushInterface.ACTION_REGISTRATION_ID.equals(action)) {
            // Stored under the same key that JPushManager writes, so either path leaves the latest
            // id.
            SharedPreferencesHelp.put(context, Constants.SP_REGISTRATION_ID, intent.getStringExtra(JPushInterface.EXTRA_REGISTRATION_ID));
        } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(action)) {
            // 转给打开的界面显示
            Intent msgIntent = new Intent(AppActivity.MESSAGE_RECEIVED_ACTION);
            // The message text and the raw extras string are passed through unchanged under
            // AppActivity's keys.
            msgIntent.putExtra(AppActivity.KEY_MESSAGE, intent.getStringExtra(JPushInterface.EXTRA_MESSAGE));
            msgIntent.putExtra(AppActivity.KEY_EXTRAS, intent.getStringExtra(JPushInterface.EXTRA_EXTRA));
            context.sendBroadcast(msgIntent);
        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(action)) {
            // 打开故障页：附加字段为 {"VehicleId":"..."}
            NotificationBean bean = new Gson().fromJson("{\"EXTRA_EXTRA\":" + intent.getStringExtra(JPushInterface.EXTRA_EXTRA) + "}", NotificationBean.class);
            LogHelp.d(bean.toString());
            SharedPreferencesHelp.put(context, Constants.SP_VEHICLE_ID, bean.getEXTRA_EXTRA().getVehicleId());
            Intent mainIntent = new Intent(context, MainActivity.class);
            // Uses the same extra key that LoginActivity reads when it builds its presenter.
            mainIntent.putExtra("isFault", true);
            // NEW_TASK is needed because a receiver's context is not an activity. CLEAR_TOP
            // removes activities above an existing MainActivity instead of stacking a new one.
            mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(mainIntent);
        }
    }
}
