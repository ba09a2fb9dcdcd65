package com.netease.ntunisdk.base;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * STAND-IN for the UniSDK framework's share request, read from the game's JSON: toUserList,
 * toUser, extJson, templateId, image, title, and the maps textMsg, subTextMsg, altTextMsg,
 * linkTextMsg, aLinkParams and iLinkParams.
 */
public class ShareInfo {
    private final JSONObject json;

    private ShareInfo(JSONObject json) {
        this.json = json;
    }

    public static ShareInfo jsonStr2Obj(String jsonStr) throws JSONException {
        return new ShareInfo(new JSONObject(jsonStr));
    }

    public static JSONObject obj2Json(ShareInfo info) {
        return info.json;
    }

    public List<String> getToUserList() {
        JSONArray array = json.optJSONArray("toUserList");
        if (array == null) {
            return null;
        }
        List<String> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            list.add(array.optString(i));
        }
        return list;
    }

    public String getToUser() {
        return json.optString("toUser", null);
    }

    public String getExtJson() {
        return json.optString("extJson", null);
    }

    public String getTemplateId() {
        return json.optString("templateId", null);
    }

    public String getImage() {
        return json.optString("image", null);
    }

    public String getTitle() {
        return json.optString("title", null);
    }

    public Map<String, String> getTextMsg() {
        return map("textMsg");
    }

    public Map<String, String> getSubTextMsg() {
        return map("subTextMsg");
    }

    public Map<String, String> getAltTextMsg() {
        return map("altTextMsg");
    }

    public Map<String, String> getLinkTextMsg() {
        return map("linkTextMsg");
    }

    public Map<String, String> getALinkParams() {
        return map("aLinkParams");
    }

    public Map<String, String> getILinkParams() {
        return map("iLinkParams");
    }

    private Map<String, String> map(String key) {
        JSONObject object = json.optJSONObject(key);
        if (object == null) {
            return null;
        }
        Map<String, String> map = new LinkedHashMap<>();
        for (Iterator<String> it = object.keys(); it.hasNext(); ) {
            String k = it.next();
            map.put(k, object.optString(k));
        }
        return map;
    }

    @Override
    public String toString() {
        return json.toString();
    }
}
