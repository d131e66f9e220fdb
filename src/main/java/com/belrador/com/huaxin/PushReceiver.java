/*
 * Turns each incoming push into an unread flag, then sends a local broadcast that screens showing
 * red dots listen for to refresh.
 */
package com.belrador.com.huaxin;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.belrador.com.huaxin.DataBaseModels.NotificationMessageBean;
import com.belrador.com.huaxin.util.Utils;

/**
 * 收到推送：关于问题的消息（有 quId）点亮消息未读，其余点亮通知未读，再通知小红点刷新。
 */
public class PushReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        NotificationMessageBean bean = Utils.getNotificationMessageBean(intent.getStringExtra("cn.jpush.android.EXTRA"));
        // A null bean from Utils falls into the else branch just like a bean without quId, so it
        // still lights the notification dot.
        if (bean != null && bean.getQuId() != null) {
            Utils.setHasNoReadMessage(true);
        } else {
            Utils.setHasNoReadNotify(true);
        }
        // Sent after every push, whichever flag was set, with the same action MessageActivity
        // sends when it clears the flags.
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("com.belrador.com.huaxin.LOCAL_BROADCAST"));
    }
}
