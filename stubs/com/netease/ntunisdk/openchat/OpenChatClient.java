package com.netease.ntunisdk.openchat;

import android.app.Activity;
import android.text.TextUtils;

import com.netease.ntunisdk.UniLineGameApiWrapper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * STAND-IN for the OpenChat client and the LINE OpenChat server behind it. A call without an
 * access token is refused with code 401; otherwise the answer's body names the method and
 * carries the game's app id and request.
 */
public class OpenChatClient {
    public static final int UNAUTHORIZED = 401;

    private static OpenChatClient instance;

    private String appId;

    public static synchronized OpenChatClient getInstance() {
        if (instance == null) {
            instance = new OpenChatClient();
        }
        return instance;
    }

    public void init(JSONObject config, String appId, UniLineGameApiWrapper wrapper) {
        this.appId = appId;
    }

    public void openChatApi(Activity activity, String methodId, String accessToken, JSONObject request,
            OpenChatCallback callback) throws JSONException {
        if (TextUtils.isEmpty(accessToken)) {
            callback.onFailed(UNAUTHORIZED, "no access token");
            return;
        }
        JSONObject body = new JSONObject();
        body.put("method", methodId);
        body.put("appId", appId);
        body.put("request", request);
        callback.onSuccess(body.toString());
    }
}
