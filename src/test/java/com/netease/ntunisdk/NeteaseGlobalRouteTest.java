/*
 * Covers the channel on the global route. Init must go through the account SDK, and extendFunc
 * requests reach the chat and web-view handlers. Every answer comes back as JSON through
 * extendFuncCall into reported, and lastReport parses the newest entry. Sign-in happens inside
 * each test, so the same handlers are checked both signed out and signed in.
 */
package com.netease.ntunisdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.webkit.CookieManager;

import com.linecorp.trident.android.binding.ApiError;
import com.linecorp.trident.android.binding.AuthManager;
import com.linecorp.trident.android.binding.AuthProvider;
import com.linecorp.trident.android.binding.TridentSDK;
import com.netease.ntunisdk.base.SdkBase;
import com.netease.ntunisdk.base.SdkMgr;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import testhost.HostTestBase;
import trident.nativecore.NativeCore;

public class NeteaseGlobalRouteTest extends HostTestBase {
    private final List<Integer> initCodes = new ArrayList<>();
    private final List<String> reported = new ArrayList<>();
    private SdkLinegameTrident channel;

    @Before
    public void channelInitializedOnNeteaseGlobal() {
        // The channel and APPID props are set before the channel is built; init reads APPID and
        // upper-cases it into the native config.
        SdkMgr.getInst().setChannel("netease_global");
        SdkMgr.getInst().setPropStr("APPID", "lgglobal");
        channel = new SdkLinegameTrident(activity);
        channel.setListener(new SdkBase.Listener() {
            @Override
            public void extendFuncCall(String json) {
                reported.add(json);
            }
        });
        // Init codes are collected so the first test can check that init answered 0 exactly once.
        channel.init(initCodes::add);
    }

    private JSONObject lastReport() throws Exception {
        return new JSONObject(reported.get(reported.size() - 1));
    }

    @Test
    public void initGoesThroughTheAccountSdk() {
        assertEquals(Collections.singletonList(0), initCodes);
        assertTrue(TridentSDK.getInstance().isInitialized());
        assertEquals("LGGLOBAL", NativeCore.config.appId);
    }

    @Test
    public void openChatCallsNeedASignedInUserAndRefreshAnExpiredToken() throws Exception {
        // Signed out, the request is still answered, carrying its methodId and the not-authorized
        // code as a string.
        channel.extendFunc("{\"methodId\":\"getRoomInfo\",\"roomId\":\"r1\"}");
        assertEquals("getRoomInfo", lastReport().getString("methodId"));
        assertEquals(String.valueOf(AuthManager.AuthManagerError.AuthManagerNotAuthorizedError),
                lastReport().getString("code"));

        signIn(AuthProvider.AuthProviderLine);
        channel.extendFunc("{\"methodId\":\"getRoomInfo\",\"roomId\":\"r1\"}");
        assertEquals(0, lastReport().getInt("code"));
        // responseBody is itself a JSON string that echoes the method name and the request's
        // fields.
        JSONObject body = new JSONObject(lastReport().getString("responseBody"));
        assertEquals("getRoomInfo", body.getString("method"));
        assertEquals("r1", body.getJSONObject("request").getString("roomId"));

        String token = AuthManager.getInstance().getAccessToken();
        // With the token expired, the call refreshes it first, so the reply still succeeds and
        // both the token and its expiry change.
        NativeCore.expireToken();
        channel.extendFunc("{\"methodId\":\"joinRoom\"}");
        assertEquals(0, lastReport().getInt("code"));
        assertNotEquals(token, AuthManager.getInstance().getAccessToken());
        assertTrue(AuthManager.getInstance().getAccessTokenExpireTime() > System.currentTimeMillis());

        // Expired and offline, the refresh cannot succeed, and the network error code is reported
        // instead.
        NativeCore.expireToken();
        goOffline();
        channel.extendFunc("{\"methodId\":\"joinRoom\"}");
        assertEquals(String.valueOf(ApiError.NetworkError), lastReport().getString("code"));
    }

    @Test
    public void followLineOAOpensTheWebViewAndAnswersWhenItCloses() throws Exception {
        signIn(AuthProvider.AuthProviderLine);
        channel.extendFunc("{\"methodId\":\"followLineOA\",\"id\":\"@oa\",\"apiDomain\":\"oa.example.test\"}");
        // The web view request is recorded on SdkMgr, not reported through the listener, so
        // reported stays empty until the view closes.
        JSONObject open = new JSONObject(SdkMgr.getInst().webViewRequests.get(0));
        // The URL is built from apiDomain and id around fixed path segments.
        assertEquals("https://oa.example.test/oa/v1.0/view/location/JP/language/ja/os/Android?id=@oa",
                open.getString("URLString"));
        assertEquals("0", open.getString("navigationBarVisible"));
        // The close button's x position is the view width minus 90.
        assertEquals(open.getInt("width") - 90, open.getInt("cls_btn_origin_x"));
        // The access token is set as a cookie for the domain before the page opens.
        assertTrue(CookieManager.getInstance().getCookie("https://oa.example.test/")
                .contains(AuthManager.getInstance().getAccessToken()));
        assertTrue(reported.isEmpty());

        // The close notification produces the answer: code 0, the user key, and the id from the
        // original request.
        SdkMgr.getInst().ntExtendFunc("{\"methodId\":\"ngwebview_notify_native\"}");
        JSONObject result = lastReport().getJSONObject("result");
        assertEquals(0, result.getInt("code"));
        assertEquals(AuthManager.getInstance().getUserKey(), result.getString("UserKey"));
        assertEquals("@oa", lastReport().getString("id"));

        // A second notification adds nothing, so each follow request is answered once.
        SdkMgr.getInst().ntExtendFunc("{\"methodId\":\"ngwebview_notify_native\"}");
        assertEquals(1, reported.size());
        // isFullScreen true is passed on as the string "1".
        channel.extendFunc("{\"methodId\":\"followLineOA\",\"isFullScreen\":true}");
        assertEquals("1", new JSONObject(SdkMgr.getInst().webViewRequests.get(1)).getString("isFullScreen"));
    }

    @Test
    public void followLineOAFailsWithAnEmptyIdOrWithoutACookie() throws Exception {
        // Signed out, the failure arrives inside a nested result object with the not-authorized
        // code.
        channel.extendFunc("{\"methodId\":\"followLineOA\"}");
        assertEquals(AuthManager.AuthManagerError.AuthManagerNotAuthorizedError,
                lastReport().getJSONObject("result").getInt("code"));
        signIn(AuthProvider.AuthProviderLine);
        channel.extendFunc("{\"methodId\":\"followLineOA\",\"id\":\"\"}");
        // An empty id is refused with code 10, and no web view is opened.
        assertEquals(10, lastReport().getJSONObject("result").getInt("code"));
        assertTrue(SdkMgr.getInst().webViewRequests.isEmpty());
    }
}
