package com.netease.pushclient;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.netease.push.utils.NotifyMessage;

/**
 * STAND-IN for the push SDK's receiver base: a new dev id goes to onGetNewDevId, a message to
 * onReceiveNotifyMessage, whose base posts the notification with the message's icon; tapping it
 * starts the app's launcher activity with the message.
 */
public abstract class PushClientReceiver extends BroadcastReceiver {
    public static final String DEFAULT_CHANNEL_ID = "niepush_default";

    private static int notificationId;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (PushManager.ACTION_NEW_DEVID.equals(intent.getAction())) {
            onGetNewDevId(context, intent.getStringExtra(PushManager.EXTRA_DEVID));
        } else if (PushManager.ACTION_MESSAGE.equals(intent.getAction())) {
            NotifyMessage message = NotifyMessage.from(intent);
            if (message != null) {
                onReceiveNotifyMessage(context, message);
            }
        }
    }

    public void onGetNewDevId(Context context, String devId) {
    }

    public void onReceiveNotifyMessage(Context context, NotifyMessage notifyMessage) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager.getNotificationChannel(DEFAULT_CHANNEL_ID) == null) {
            manager.createNotificationChannel(new NotificationChannel(DEFAULT_CHANNEL_ID, "Push",
                    NotificationManager.IMPORTANCE_DEFAULT));
        }
        Notification.Builder builder = new Notification.Builder(context, DEFAULT_CHANNEL_ID)
                .setSmallIcon(notifyMessage.getIcon())
                .setContentTitle(notifyMessage.getTitle())
                .setContentText(notifyMessage.getMsg())
                .setAutoCancel(true);
        int id = ++notificationId;
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (launch != null) {
            builder.setContentIntent(PendingIntent.getActivity(context, id, notifyMessage.putInto(launch),
                    PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT));
        }
        manager.notify(id, builder.build());
    }
}
