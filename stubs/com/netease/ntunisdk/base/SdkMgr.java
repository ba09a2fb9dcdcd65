package com.netease.ntunisdk.base;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * STAND-IN for the UniSDK framework's manager: the game's props, the main channel's name, and the
 * route of ntExtendFunc calls. The web view module is not rebuilt: its open requests
 * (NGWebViewOpenURL) are recorded in webViewRequests; the game closing the web view sends
 * {"methodId":"ngwebview_notify_native"} through ntExtendFunc.
 */
public class SdkMgr {
    private static SdkMgr inst;

    private final Map<String, String> props = new HashMap<>();
    private String channel;
    private SdkBase sdk;
    public final List<String> webViewRequests = new ArrayList<>();

    public static synchronized SdkMgr getInst() {
        if (inst == null) {
            inst = new SdkMgr();
        }
        return inst;
    }

    /** Drops the manager, its props and its channel, as a new start of the game would. */
    public static synchronized void destroyInst() {
        inst = null;
    }

    void setSdk(SdkBase sdk) {
        this.sdk = sdk;
    }

    /** The main channel, as the game's config names it. */
    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getChannel() {
        return channel;
    }

    public String getAppChannel() {
        return getPropStr("APP_CHANNEL", channel);
    }

    public String getPropStr(String key) {
        return getPropStr(key, null);
    }

    public String getPropStr(String key, String def) {
        String value = props.get(key);
        return value == null ? def : value;
    }

    public int getPropInt(String key, int def) {
        try {
            return Integer.parseInt(props.get(key));
        } catch (NumberFormatException e) {
            return def;
        }
    }

    public void setPropStr(String key, String value) {
        props.put(key, value);
    }

    public void setPropInt(String key, int value) {
        props.put(key, String.valueOf(value));
    }

    public void ntExtendFunc(String json) {
        UniSdkUtils.d("UniSDK", "ntExtendFunc: " + json);
        String methodId = null;
        try {
            methodId = new JSONObject(json).optString("methodId");
        } catch (JSONException e) {
            UniSdkUtils.e("UniSDK", "ntExtendFunc: not a JSON object");
        }
        if ("NGWebViewOpenURL".equals(methodId)) {
            webViewRequests.add(json);
        } else if (sdk != null) {
            sdk.extendFunc(json);
        }
    }
}
