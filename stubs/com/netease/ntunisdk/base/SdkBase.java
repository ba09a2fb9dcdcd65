package com.netease.ntunisdk.base;

import android.content.Context;
import android.provider.Settings;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * STAND-IN for the UniSDK framework's channel base class (the host framework that loads a channel
 * plug-in). A channel created on the game's activity becomes the one SdkMgr routes to; what it
 * reports reaches the game through the Listener that the game sets.
 */
public abstract class SdkBase {
    /** What the channel reports to the game. */
    public interface Listener {
        default void queryMyAccountFinished(AccountInfo account) {
        }

        default void queryFriendListFinished(List<AccountInfo> friends) {
        }

        default void queryFriendListInGameFinished(List<AccountInfo> friends) {
        }

        default void shareFinished(boolean success) {
        }

        default void extendFuncCall(String json) {
        }
    }

    protected Context myCtx;
    public final Map<String, Boolean> features = new HashMap<>();
    public final List<String> clientLogs = new ArrayList<>();
    private Listener listener = new Listener() {
    };

    public SdkBase(Context context) {
        myCtx = context;
        SdkMgr.getInst().setSdk(this);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void setFeature(String feature, boolean on) {
        features.put(feature, on);
    }

    public String getPropStr(String key) {
        return SdkMgr.getInst().getPropStr(key);
    }

    public String getDeviceId() {
        return Settings.Secure.getString(myCtx.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public void saveClientLog(String type, String json) {
        UniSdkUtils.d("UniSDK", "client log: " + json);
        clientLogs.add(json);
    }

    public void extendFuncCall(String json) {
        listener.extendFuncCall(json);
    }

    public void queryMyAccountFinished(AccountInfo account) {
        listener.queryMyAccountFinished(account);
    }

    public void queryFriendListFinished(List<AccountInfo> friends) {
        listener.queryFriendListFinished(friends);
    }

    public void queryFriendListInGameFinished(List<AccountInfo> friends) {
        listener.queryFriendListInGameFinished(friends);
    }

    public void shareFinished(boolean success) {
        listener.shareFinished(success);
    }

    public abstract void init(OnFinishInitListener listener);

    public abstract void login();

    protected abstract String getUniSDKVersion();

    public abstract void sdkOnPause();

    public abstract void sdkOnResume();

    public abstract void sdkOnActivityResult(int requestCode, int resultCode, android.content.Intent data);

    public abstract void queryMyAccount();

    public abstract void queryFriendListInGame();

    public abstract void queryFriendList();

    public abstract void queryAvailablesInvitees();

    public abstract void share(ShareInfo shareInfo);

    public abstract void extendFunc(String json);

    public abstract boolean hasPlatform(String type);

    public abstract void checkOrder(OrderInfo order);

    public abstract String getChannel();

    public abstract String getLoginSession();

    public abstract String getLoginUid();

    public abstract String getSDKVersion();

    public abstract void logout();

    public abstract void openManager();

    public abstract void upLoadUserInfo();
}
