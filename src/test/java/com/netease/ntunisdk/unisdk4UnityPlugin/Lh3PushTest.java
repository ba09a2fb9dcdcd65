/*
 * Tests drive the Unity push adapter through its static entry points and through the push
 * receiver. They then check two things: the push SDK state that PushManager exposes as static
 * fields, and what reached Unity. Each entry in UnityPlayer.sentMessages has the form
 * "<object>.<method>: <json>", and unityMessage reads one back by position. HostTestBase gives
 * every test a fresh activity and an empty message list. Work that is queued on the main looper
 * reaches Unity only after a test idles that looper.
 */
package com.netease.ntunisdk.unisdk4UnityPlugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.netease.ntunisdk.base.SdkU3d;
import com.netease.push.utils.NotifyMessage;
import com.netease.pushclient.PushManager;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

import testhost.HostTestBase;

public class Lh3PushTest extends HostTestBase {

    /**
     * Fails if the entry at the index was sent to another target, with the whole entry as the
     * failure message. Otherwise it parses the rest of the entry: for a target "A.B" it skips the
     * 5 characters of "A.B: ". An index past the end throws rather than failing an assertion.
     */
    private static JSONObject unityMessage(int index, String target) throws JSONException {
        String sent = UnityPlayer.sentMessages.get(index);
        assertTrue(sent, sent.startsWith(target + ": "));
        return new JSONObject(sent.substring(target.length() + 2));
    }

    /**
     * The two targets tell plugin callbacks apart from those sent to the UniSDK game object, so
     * each check also proves which object got the message.
     */
    private static final String PLUGIN = AndroidPlugin.UNITY_OBJECT + "." + AndroidPlugin.UNITY_METHOD;
    private static final String UNISDK = SdkU3d.UNITY_OBJECT + "." + SdkU3d.UNITY_METHOD;

    @Test
    public void pushStartInitsAndStartsThePushSdkWithTheFlags() throws Exception {
        // vibrate is left out of the flags, so the test expects a flag that is absent to come out
        // false.
        Lh3PushAdapter.lh3_pushStart("{\"sound\":true,\"repeatProtect\":true}");
        assertTrue(PushManager.serviceStarted);
        assertEquals(1, PushManager.niepushMode);
        assertEquals(activity.getApplication(), PushManager.lifeListenedApplication);
        assertTrue(PushManager.sound);
        assertFalse(PushManager.vibrate);
        assertTrue(PushManager.repeatProtect);
        assertTrue(PushManager.getDevId().length() > 0);

        // The device token message is read only after the main looper has run its queued tasks.
        // Without this idle, index 0 would not exist yet.
        shadowOf(Looper.getMainLooper()).idle();
        JSONObject token = unityMessage(0, UNISDK);
        assertEquals("OnRegisteredDeviceToken", token.getString("callbackType"));
        assertEquals(PushManager.getDevId(), token.getString("data"));
    }

    @Test
    public void subscribeAnswersReachUnityNested() throws Exception {
        Lh3PushAdapter.lh3_pushStart("{}");
        // Drops anything pushStart sent, so that the subscribe answers count from index 0.
        UnityPlayer.sentMessages.clear();
        Lh3PushAdapter.lh3_subscribe("{\"serviceid\":\"s1\",\"aid\":\"a\",\"uid\":\"u\",\"roleid\":\"r\",\"subscriber\":\"x\"}");
        JSONObject done = unityMessage(0, PLUGIN);
        assertEquals("onSubscriberDone", done.getString("callbackType"));
        assertEquals(0, done.getInt("code"));
        // The answer is nested. The outer code is 0 and data is a string holding the push SDK's
        // own answer, with its own code. On success there is no err, and body echoes the request's
        // serviceid.
        JSONObject data = new JSONObject(done.getString("data"));
        assertEquals(0, data.getInt("code"));
        assertFalse(data.has("err"));
        assertEquals("s1", new JSONObject(data.getString("body")).getString("serviceid"));

        // Empty parameters are refused only inside the nested answer: the outer code stays 0 and
        // the inner code is 1.
        Lh3PushAdapter.lh3_subscribe("{}");
        JSONObject refused = unityMessage(1, PLUGIN);
        assertEquals(0, refused.getInt("code"));
        assertEquals(1, new JSONObject(refused.getString("data")).getInt("code"));
        // Input that is not JSON throws out of lh3_subscribe and sends nothing, so the count stays
        // at the two earlier answers.
        try {
            Lh3PushAdapter.lh3_subscribe("not json");
            fail();
        } catch (JSONException expected) {
            assertEquals(2, UnityPlayer.sentMessages.size());
        }
    }

    @Test
    public void aNotificationThatStartedTheGameReachesUnity() throws Exception {
        // With an activity that has no notification extras, init sends nothing.
        Lh3PushAdapter.InitNgPush();
        assertTrue(UnityPlayer.sentMessages.isEmpty());

        // The new activity is launched by an intent that carries a message, as if opened from a
        // notification. Init then forwards the message's ext string unchanged.
        Intent launch = new NotifyMessage("Title", "Body", "{\"gift\":1}").putInto(new Intent());
        Robolectric.buildActivity(UnityPlayerActivity.class, launch).setup();
        Lh3PushAdapter.InitNgPush();
        JSONObject received = unityMessage(0, PLUGIN);
        assertEquals("OnReceiveNotificationResponse", received.getString("callbackType"));
        assertEquals("{\"gift\":1}", received.getString("data"));
    }

    @Test
    public void anOppoDevIdGetsItsOwnNotificationChannel() throws Exception {
        Lh3PushAdapter.lh3_pushStart("{}");
        // Flushes pushStart's queued work, so that the last message read below comes from the
        // receiver.
        shadowOf(Looper.getMainLooper()).idle();
        NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        Lh3PushClientReceiver receiver = new Lh3PushClientReceiver();
        // The "hw-1" id leaves no such channel; only the "oppo-1" one creates it, with this name
        // and vibration on.
        receiver.onReceive(activity, new Intent(PushManager.ACTION_NEW_DEVID).putExtra(PushManager.EXTRA_DEVID, "hw-1"));
        assertNull(manager.getNotificationChannel("oppo_channel_id"));
        receiver.onReceive(activity, new Intent(PushManager.ACTION_NEW_DEVID).putExtra(PushManager.EXTRA_DEVID, "oppo-1"));
        assertEquals("我是oppo指定推送", manager.getNotificationChannel("oppo_channel_id").getName());
        assertTrue(manager.getNotificationChannel("oppo_channel_id").shouldVibrate());
        // The newest UniSDK message carries the new dev id.
        assertEquals("oppo-1", unityMessage(UnityPlayer.sentMessages.size() - 1, UNISDK).getString("data"));
    }

    @Test
    public void aReceivedMessageIsShownWithTheAlarmIcon() {
        new Lh3PushClientReceiver().onReceive(activity, new NotifyMessage("Title", "Body", "{}")
                .putInto(new Intent(PushManager.ACTION_MESSAGE)));
        NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification shown = shadowOf(manager).getAllNotifications().get(0);
        // The icon is looked up by name and must exist (a non-zero id) before it is compared with
        // the small icon.
        int icon = activity.getResources().getIdentifier("ic_alarm_on_black_24dp", "drawable", activity.getPackageName());
        assertNotEquals(0, icon);
        assertEquals(icon, shown.getSmallIcon().getResId());
        assertEquals("Title", shown.extras.getString(Notification.EXTRA_TITLE));

        new Lh3PushClientReceiver().onReceive(activity, new NotifyMessage("Second", "Body", "{\"gift\":2}")
                .putInto(new Intent(PushManager.ACTION_MESSAGE)));
        List<Notification> all = shadowOf(manager).getAllNotifications();
        assertEquals(2, all.size());
        // Each notification's content intent must open its own message, so the second post must
        // not take over the first one's intent.
        for (Notification notification : all) {
            NotifyMessage opened = NotifyMessage.from(shadowOf(notification.contentIntent).getSavedIntent());
            assertEquals(notification.extras.getString(Notification.EXTRA_TITLE), opened.getTitle());
        }
    }

    @Test
    public void permissionResultsReachThePushSdk() {
        // Request code 1, with notification permission granted, must set the SDK's flag.
        Lh3PushAdapter.onRequestPermissionsResult(1, new String[]{Manifest.permission.POST_NOTIFICATIONS},
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertTrue(PushManager.notificationPermissionGranted);
    }
}
