/*
 * Base activity that shows push messages as a toast while each subclass instance is alive.
 * onCreate registers a MessageReceiver before base setup runs. onDestroy unregisters it and
 * cancels this activity's pending OkHttp requests before base teardown. Empty lifecycle hooks let
 * subclasses override only what they need.
 */
package com.torritix.tsp.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.weldera.library.base.BaseAppCompatActivity;
import com.weldera.library.help.LogHelp;
import com.weldera.library.help.StringHelp;
import com.weldera.library.okhttp.help.OkHttpHelp;

/**
 * 继承BaseAppCompatActivity需要实现：
 * 1.接收JPush事件（MessageReceiver 里）
 * 接收到的消息和数据由 setCostomMsg 以 toast 显示
 */

public abstract class AppActivity extends BaseAppCompatActivity {

    /**
     * The receiver's filter holds only this action, so senders must broadcast with exactly this
     * string.
     */
    public static final String MESSAGE_RECEIVED_ACTION = "com.torritix.tsp.MESSAGE_RECEIVED_ACTION";

    /**
     * Extra keys; onReceive reads KEY_MESSAGE and KEY_EXTRAS but not KEY_TITLE.
     */
    public static final String KEY_TITLE = "title";
    public static final String KEY_MESSAGE = "message";
    public static final String KEY_EXTRAS = "extras";

    /**
     * Set in registerMessageReceiver; onDestroy unregisters this same instance.
     */
    private MessageReceiver mMessageReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //注册JPush接收到的消息
        if (isRegisterReceiver()) {
            registerMessageReceiver();
            LogHelp.d(TAG,"注册极光推送");
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        // Uses the same check as onCreate, so the receiver is unregistered only when it was
        // registered.
        if (isRegisterReceiver()) {
            unregisterReceiver(mMessageReceiver);
            LogHelp.d(TAG,"解绑极光推送");
        }
        //清除活动导致的请求队列
        OkHttpHelp.getInstance().cancelTag(this);
        super.onDestroy();
    }

    /**
     * 是否注册Receiver，默认启动注册极光推送消息接收
     * @return
     */
    private boolean isRegisterReceiver() {
        return true;
    }

    @Override
    protected boolean isHaveBack() {
        return true;
    }

    protected boolean isBindEventBus() {
        return false;
    }

    @Override
    public void getData() {

    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {

    }

    @Override
    public void initAsync() {

    }


    //for receive customer msg from jpush server
    /**
     * 接收JPush推送
     */
    public class MessageReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Example: message "hi" with extras "{}" shows "message : hi\nextras : {}\n"; empty
            // extras leave out the second line.
            if (MESSAGE_RECEIVED_ACTION.equals(intent.getAction())) {
                String messge = intent.getStringExtra(KEY_MESSAGE);
                String extras = intent.getStringExtra(KEY_EXTRAS);
                StringBuilder showMsg = new StringBuilder();
                showMsg.append("message : " + messge + "\n");
                if (!StringHelp.isEmpty(extras)) {
                    showMsg.append("extras : " + extras + "\n");
                }
                setCostomMsg(showMsg.toString());
            }
        }
    }

    public void registerMessageReceiver() {
        mMessageReceiver = new MessageReceiver();
        IntentFilter filter = new IntentFilter();
        // Highest priority puts this receiver first among same-action receivers of an ordered
        // broadcast.
        filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
        filter.addAction(MESSAGE_RECEIVED_ACTION);
        registerReceiver(mMessageReceiver, filter);
    }

    private void setCostomMsg(String msg){
        toastShow(msg);
    }
}
