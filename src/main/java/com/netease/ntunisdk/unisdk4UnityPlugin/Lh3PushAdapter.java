/*
 * Connects the Unity side to the push SDK. Unity-facing calls take JSON strings: lh3_pushStart
 * initialises the SDK and registers a subscription listener, lh3_subscribe forwards subscription
 * fields, and InitNgPush delivers a notification found through the plugin context. Results reach
 * Unity as a JSON envelope with callbackType, code and data, sent through
 * AndroidPlugin.lh3_UnitySendMessage. The envelope code is always 0; the push SDK's own status,
 * when there is one, sits inside data.
 */
package com.netease.ntunisdk.unisdk4UnityPlugin;

import android.util.Log;

import com.netease.push.utils.NotifyMessage;
import com.netease.pushclient.OnSubscriberListener;
import com.netease.pushclient.PushManager;

import org.json.JSONObject;

public class Lh3PushAdapter {

    private static final String TAG = "Lh3PushAdapter";

    public static void InitNgPush() throws Exception {
        // A null result means the context carries no notification, and then nothing is sent to
        // Unity.
        NotifyMessage notifyMsg = NotifyMessage.getFrom(AndroidPlugin.getContext());
        if (notifyMsg != null) {
            onPushNotification(notifyMsg);
        }
    }

    public static void onPushNotification(NotifyMessage notifyMessage) throws Exception {
        Log.d(TAG, "new intent title:"+ notifyMessage.getTitle() +" msg:"+notifyMessage.getMsg() + " ext:"+notifyMessage.getExt());

        JSONObject obj = new JSONObject();
        obj.put("callbackType", "OnReceiveNotificationResponse");
        obj.put("code", 0);
        // Only the extra payload is forwarded to Unity; title and message are logged above but not
        // sent.
        obj.put("data", notifyMessage.getExt());
        AndroidPlugin.lh3_UnitySendMessage(obj.toString());
    }

    public static void lh3_subscribe(String pramsStr) throws  Exception{
        // Malformed JSON throws JSONException to the caller; missing keys become empty strings
        // through optString, so subscribe always receives five non-null values.
        JSONObject param = new JSONObject(pramsStr);
        PushManager.subscribe(param.optString("serviceid"),param.optString("aid"),param.optString("uid"),param.optString("roleid"),param.optString("subscriber"));
    }

    public static void lh3_pushStart(String param) throws Exception{

        // Declared final so the asynchronous init-success callback can read the sound, vibrate and
        // repeatProtect flags after this method returns; optBoolean yields false for any absent
        // key.
        final JSONObject jsonData = new JSONObject(param);

        /**
         * 初始化 netease push sdk
         */
        PushManager.init(AndroidPlugin.getContext(), new PushManager.PushManagerCallback() {
            @Override
            public void onInitSuccess() {
                Log.i(TAG,"onInitSuccess");
                // Service start and the feature settings run only after init succeeds; on failure
                // only an error is logged.
                PushManager.setNiepushMode(1);
                //开启push服务
                PushManager.startService();
                PushManager.applicationLifeListen(AndroidPlugin.getContext().getApplication());
                /**
                 * 设置系统消息是否响铃
                 */
                PushManager.enableSound(jsonData.optBoolean("sound"));
                /**
                 * 设置系统消息是否震动
                  */
                PushManager.enableVibrate(jsonData.optBoolean("vibrate"));
                /**
                 * 开启消息重复过滤
                 */
                PushManager.enableRepeatProtect(jsonData.optBoolean("repeatProtect"));
                //获取devid
                String devid=PushManager.getDevId();
                if (devid == null || devid.isEmpty()) {
                    Log.d(TAG,"devId not get");
                } else {
                    Log.d(TAG,"devId="+devid);
                }
            }

            @Override
            public void onInitFailed(String errType) {
                Log.e(TAG,"onInitFailed:"+errType);
            }
        });

        /***
         * 回调监听
         */
        PushManager.setSubscriberListener(new OnSubscriberListener() {
            // Registered in the same call as init, before its outcome is known. The result is
            // nested as a JSON string in data, for example code 0 and body ok give data
            // {"code":0,"body":"ok"}; a null err or body is dropped, because JSONObject.put
            // removes the key for a null value.
            @Override
            public void SubscriberDone(int code, String errorMsg, String body) {

                Log.i(TAG,"SubscriberDone "+ code + " err:"+errorMsg + " body:"+body);

                try {
                    JSONObject data = new JSONObject();
                    data.put("code",code);
                    data.put("err",errorMsg);
                    data.put("body",body);

                    JSONObject obj = new JSONObject();
                    obj.put("callbackType", "onSubscriberDone");
                    obj.put("code", 0);
                    obj.put("data", data.toString());
                    AndroidPlugin.lh3_UnitySendMessage(obj.toString());

                } catch (Exception e) {
                    // Failures here are only printed, so Unity receives no callback in that case.
                    e.printStackTrace();
                }
            }
        });
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Forwarded unchanged to the push SDK.
        PushManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

}
