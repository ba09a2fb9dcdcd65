package com.netease.ntunisdk.base;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * STAND-IN for the UniSDK framework's account record, as a channel reports it.
 */
public class AccountInfo {
    private final JSONObject json = new JSONObject();

    private void put(String key, Object value) {
        try {
            json.put(key, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public void setAccountId(String accountId) {
        put("accountId", accountId);
    }

    public void setNickname(String nickname) {
        put("nickname", nickname);
    }

    public void setIcon(String icon) {
        put("icon", icon);
    }

    public void setStatusMessage(String statusMessage) {
        put("statusMessage", statusMessage);
    }

    public void setInGame(boolean inGame) {
        put("inGame", inGame);
    }

    public void setRank(int rank) {
        put("rank", rank);
    }

    public void setRemark(String remark) {
        put("remark", remark);
    }

    public static String json2Str(AccountInfo info) {
        return info.json.toString();
    }

    @Override
    public String toString() {
        return json2Str(this);
    }
}
