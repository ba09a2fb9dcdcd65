/*
 * Receives push SDK events. A new device id is reported to Unity as an OnRegisteredDeviceToken
 * envelope through SdkU3d.unity3dSendMessage, after an extra notification channel is created for
 * ids containing oppo. Each notify message gets a bundled drawable as its icon before the base
 * receiver handles it.
 */
package com.netease.ntunisdk.unisdk4UnityPlugin;

import android.content.Context;
import android.util.Log;

import com.netease.ntunisdk.base.SdkU3d;
import com.netease.push.utils.NotifyMessage;
import com.netease.pushclient.PushClientReceiver;
import com.netease.pushclient.PushManager;

import org.json.JSONObject;

public class Lh3PushClientReceiver extends PushClientReceiver {
    public static final String TAG = "NGPush_" + Lh3PushClientReceiver.class.getSimpleName();

    @Override
    public void onGetNewDevId(Context context, String devId) {
        Log.d(TAG,"onGetNewDevId regid:"+devId);

        // devId must not be null, and the match is case-sensitive. The channel is created before
        // the token is sent to Unity.
        if (devId.contains("oppo")){
            /**
             * 创建 oppo 推送通知渠道 oppo_channel_id
             */
            PushManager.createPushChannel("","","oppo_channel_id","我是oppo指定推送",true,true,true,null);
        }

        try {
            JSONObject obj = new JSONObject();
            obj.put("callbackType", "OnRegisteredDeviceToken");
            obj.put("code", 0);
            obj.put("data", devId);

            // Sent through SdkU3d rather than AndroidPlugin, unlike the adapter's callbacks.
            SdkU3d.unity3dSendMessage(obj.toString());
        } catch (Exception e) {
            Log.e(TAG, "ERRROROR..");
        }
    }

    @Override
    public void onReceiveNotifyMessage(Context context, NotifyMessage notifyMessage) {
        Log.i(TAG,"onReceiveNotifyMessage");
        Log.d(TAG,"notifyMessage="+notifyMessage);
        // getIdentifier returns 0 when the drawable is not in the package, and that 0 is then set
        // as the icon.
        int rid=context.getResources().getIdentifier("ic_alarm_on_black_24dp","drawable",context.getPackageName());
        notifyMessage.setIcon(rid);
        // The icon is set before delegating so that the base handling sees it.
        super.onReceiveNotifyMessage(context,notifyMessage);
    }

}
