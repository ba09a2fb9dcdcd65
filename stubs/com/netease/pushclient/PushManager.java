package com.netease.pushclient;

import android.Manifest;
import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationChannelGroup;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

/**
 * STAND-IN for the NetEase push SDK and its push server. init gives the device a dev id;
 * startService registers it, and the server hands it to the app's PushClientReceiver by a
 * broadcast (ACTION_NEW_DEVID); subscribe is answered through the subscriber listener. The
 * settings the app makes are kept in the public fields.
 */
public class PushManager {
    public static final String ACTION_NEW_DEVID = "com.netease.pushclient.NEW_DEVID";
    public static final String ACTION_MESSAGE = "com.netease.pushclient.MESSAGE";
    public static final String EXTRA_DEVID = "devid";

    public interface PushManagerCallback {
        void onInitSuccess();

        void onInitFailed(String errType);
    }

    static Context context;
    static String devId;
    static OnSubscriberListener subscriberListener;
    public static int niepushMode;
    public static boolean serviceStarted;
    public static Application lifeListenedApplication;
    public static boolean sound;
    public static boolean vibrate;
    public static boolean repeatProtect;
    public static Boolean notificationPermissionGranted;

    public static void init(Context ctx, PushManagerCallback callback) {
        if (ctx == null) {
            callback.onInitFailed("context is null");
            return;
        }
        context = ctx.getApplicationContext();
        devId = "niepush-" + UUID.randomUUID();
        serviceStarted = false;
        callback.onInitSuccess();
    }

    public static void setNiepushMode(int mode) {
        niepushMode = mode;
    }

    public static void startService() {
        serviceStarted = true;
        context.sendBroadcast(new Intent(ACTION_NEW_DEVID).setPackage(context.getPackageName())
                .putExtra(EXTRA_DEVID, devId));
    }

    public static void applicationLifeListen(Application application) {
        lifeListenedApplication = application;
    }

    public static void enableSound(boolean on) {
        sound = on;
    }

    public static void enableVibrate(boolean on) {
        vibrate = on;
    }

    public static void enableRepeatProtect(boolean on) {
        repeatProtect = on;
    }

    public static String getDevId() {
        return devId;
    }

    public static void setSubscriberListener(OnSubscriberListener listener) {
        subscriberListener = listener;
    }

    /**
     * The push server subscribes the device's dev id to the service for the role; serviceid is
     * required.
     */
    public static void subscribe(String serviceid, String aid, String uid, String roleid, String subscriber) {
        // Nothing is sent over the network here. The listener gets its answer before subscribe
        // returns, and the body only echoes the arguments and the dev id. The real push SDK sends
        // the subscription to its push server instead.
        if (subscriberListener == null) {
            return;
        }
        if (devId == null) {
            subscriberListener.SubscriberDone(-1, "push sdk not initialized", null);
            return;
        }
        if (TextUtils.isEmpty(serviceid)) {
            subscriberListener.SubscriberDone(1, "serviceid is empty", null);
            return;
        }
        try {
            JSONObject body = new JSONObject();
            body.put("serviceid", serviceid);
            body.put("aid", aid);
            body.put("uid", uid);
            body.put("roleid", roleid);
            body.put("subscriber", subscriber);
            body.put("devid", devId);
            subscriberListener.SubscriberDone(0, null, body.toString());
        } catch (JSONException e) {
            subscriberListener.SubscriberDone(2, e.getMessage(), null);
        }
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
            if (Manifest.permission.POST_NOTIFICATIONS.equals(permissions[i])) {
                notificationPermissionGranted = grantResults[i] == PackageManager.PERMISSION_GRANTED;
            }
        }
    }

    public static void createPushChannel(String groupId, String groupName, String channelId, String channelName,
            boolean enableSound, boolean enableVibrate, boolean enableLights, String soundUri) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationChannel channel = new NotificationChannel(channelId, channelName,
                NotificationManager.IMPORTANCE_DEFAULT);
        if (!TextUtils.isEmpty(groupId)) {
            manager.createNotificationChannelGroup(new NotificationChannelGroup(groupId, groupName));
            channel.setGroup(groupId);
        }
        channel.enableVibration(enableVibrate);
        channel.enableLights(enableLights);
        if (!enableSound) {
            channel.setSound(null, null);
        } else if (soundUri != null) {
            channel.setSound(Uri.parse(soundUri), null);
        }
        manager.createNotificationChannel(channel);
    }
}
