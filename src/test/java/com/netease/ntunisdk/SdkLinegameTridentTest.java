/*
 * Tests the channel end to end against the fake native core. Init configures the SDK from props
 * and the manifest. Query and share calls turn graph results into AccountInfo callbacks and props,
 * and extendFunc dispatches JSON requests whose answers arrive through extendFuncCall. Every
 * listener callback is appended to reported, prefixed by a word naming the callback, so tests
 * strip that prefix or parse the raw JSON. The setup only seeds friends and builds the channel;
 * tests call init() or signedIn() themselves, because several check behaviour before init or
 * before sign-in.
 */
package com.netease.ntunisdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.linecorp.trident.android.binding.AuthManager;
import com.linecorp.trident.android.binding.AuthProvider;
import com.linecorp.trident.android.binding.Phase;
import com.linecorp.trident.android.binding.TridentSDK;
import com.linecorp.trident.android.graph.binding.GraphError;
import com.netease.ntunisdk.base.AccountInfo;
import com.netease.ntunisdk.base.SdkBase;
import com.netease.ntunisdk.base.SdkMgr;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import testhost.HostTestBase;
import trident.nativecore.NativeCore;

public class SdkLinegameTridentTest extends HostTestBase {
    private SdkLinegameTrident channel;
    private final List<Integer> initCodes = new ArrayList<>();
    private final List<String> reported = new ArrayList<>();
    private String bob;
    private String dave;

    @Before
    public void channelOnTheUnityActivity() {
        SdkMgr.getInst().setChannel("linegame");
        SdkMgr.getInst().setPropStr("APPID", "lgapp");
        // The profile picture URL seeded here is what queryMyAccount reports as the icon.
        NativeCore.providerUser(AuthProvider.AuthProviderLine, "line-me", "Alice", "http://localhost/alice.png");
        // Two game friends and one non-game friend, so the game list has a total of 2 and the
        // other list a total of 1.
        bob = NativeCore.addFriend("Bob", true);
        NativeCore.addFriend("Carol", true);
        dave = NativeCore.addFriend("Dave", false);
        channel = new SdkLinegameTrident(activity);
        channel.setListener(new SdkBase.Listener() {
            @Override
            public void queryMyAccountFinished(AccountInfo account) {
                // Building the text by concatenation depends on AccountInfo printing as JSON,
                // which the tests parse after removing the prefix.
                reported.add("account " + account);
            }

            @Override
            public void queryFriendListFinished(List<AccountInfo> friends) {
                reported.add("friends " + friends);
            }

            @Override
            public void queryFriendListInGameFinished(List<AccountInfo> friends) {
                reported.add("inGame " + friends);
            }

            @Override
            public void shareFinished(boolean success) {
                reported.add("share " + success);
            }

            @Override
            public void extendFuncCall(String json) {
                reported.add(json);
            }
        });
    }

    private void init() {
        channel.init(initCodes::add);
    }

    /**
     * Initializes first and then signs in through the line provider, in that order.
     */
    private void signedIn() {
        init();
        signIn(AuthProvider.AuthProviderLine);
    }

    private JSONObject lastReport() throws Exception {
        return new JSONObject(reported.get(reported.size() - 1));
    }

    @Test
    public void initConfiguresTridentFromPropsAndManifest() {
        init();
        assertEquals(Collections.singletonList(0), initCodes);
        // The APPID prop is upper-cased into the native config, and the phase comes out as
        // release.
        assertEquals("LGAPP", NativeCore.config.appId);
        assertEquals(Phase.ReleasePhase, NativeCore.config.phase);
        // Analytics is configured with automatic user ids and tracking of all users both switched
        // off.
        assertFalse(NativeCore.analytics.autoSetUserId);
        assertFalse(NativeCore.analytics.trackAllUser);
        // Two plugins are registered; a second init reports 0 again without registering them a
        // second time.
        assertEquals(2, NativeCore.plugins.size());

        init();
        assertEquals(Arrays.asList(0, 0), initCodes);
        assertEquals(2, NativeCore.plugins.size());
    }

    @Test
    public void initReportsOneWhenTridentRefuses() {
        // With release removed from the allowed phases, the SDK refuses init, and that is reported
        // as code 1.
        NativeCore.allowedPhases.remove(Phase.ReleasePhase);
        init();
        assertEquals(Collections.singletonList(1), initCodes);
    }

    @Test
    public void initCalledOffTheUiThreadFinishesOnIt() throws Exception {
        init();
        List<Boolean> onMain = new ArrayList<>();
        // Calling init from a worker thread posts its result to the main looper instead of
        // answering on the calling thread.
        Thread worker = new Thread(() -> channel.init(code -> onMain.add(Looper.myLooper() == Looper.getMainLooper())));
        worker.start();
        worker.join();
        assertTrue(onMain.isEmpty());
        // Idling the main looper runs the posted callback, which finds itself on the main looper.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Collections.singletonList(true), onMain);
    }

    @Test
    public void phaseNamesFromTheManifestMapToPhases() {
        // Null and unknown names default to release; both a short lowercase name and a full enum
        // name are matched.
        assertEquals(Phase.ReleasePhase, Util.convertToPhase(null));
        assertEquals(Phase.ReleasePhase, Util.convertToPhase("nonsense"));
        assertEquals(Phase.BetaPhase, Util.convertToPhase("beta"));
        assertEquals(Phase.RCPhase, Util.convertToPhase("RCPhase"));
    }

    @Test
    public void queryMyAccountReportsTheProfile() throws Exception {
        signedIn();
        channel.queryMyAccount();
        // The prefix added by the listener is cut off before parsing.
        JSONObject account = new JSONObject(reported.get(0).substring("account ".length()));
        assertEquals(AuthManager.getInstance().getUserKey(), account.getString("accountId"));
        assertEquals("Alice", account.getString("nickname"));
        assertEquals("http://localhost/alice.png", account.getString("icon"));
        // The same JSON is also stored in the NT_LINE_PROFILE_MESSAGE prop.
        assertEquals(account.toString(), SdkMgr.getInst().getPropStr("NT_LINE_PROFILE_MESSAGE"));
    }

    @Test
    public void queryMyAccountSignedOutReportsTheErrorInProps() {
        // No callback fires, either before init or after init without sign-in. The error goes only
        // into the props, as the graph service's expired-token code plus a non-empty message.
        channel.queryMyAccount();
        init();
        channel.queryMyAccount();
        assertTrue(reported.isEmpty());
        assertEquals(GraphError.GraphExpiredAccessTokenError, SdkMgr.getInst().getPropInt("NT_LINE_ERROR_CODE", 0));
        assertTrue(SdkMgr.getInst().getPropStr("NT_LINE_ERROR_MESSAGE").length() > 0);
    }

    @Test
    public void friendListsArePagedByTheProps() throws Exception {
        signedIn();
        // Start index 1 and count 1 pick the second of the two game friends.
        SdkMgr.getInst().setPropInt("NT_QUERY_FRIENDS_IN_GAME_START_INDEX", 1);
        SdkMgr.getInst().setPropInt("NT_QUERY_FRIENDS_IN_GAME_COUNT", 1);
        channel.queryFriendListInGame();
        // The one-element list is unwrapped by cutting off the prefix and the closing bracket.
        JSONObject carol = new JSONObject(reported.get(0).substring("inGame [".length(), reported.get(0).length() - 1));
        assertEquals("Carol", carol.getString("nickname"));
        assertTrue(carol.getBoolean("inGame"));
        // rank carries the auth provider's integer value rather than a ranking.
        assertEquals(AuthProvider.AuthProviderLine.getValue(), carol.getInt("rank"));
        assertEquals("line-2", carol.getString("remark"));
        // The total counts every game friend, and the start index prop is left as it was set.
        assertEquals(2, SdkMgr.getInst().getPropInt("NT_QUERY_FRIENDS_IN_GAME_TOTAL", -1));
        assertEquals(1, SdkMgr.getInst().getPropInt("NT_QUERY_FRIENDS_IN_GAME_START_INDEX", -1));

        // queryFriendList reports only non-game friends. Afterwards the count prop reads 100,
        // although this test never set it.
        channel.queryFriendList();
        JSONObject other = new JSONObject(reported.get(1).substring("friends [".length(), reported.get(1).length() - 1));
        assertEquals(dave, other.getString("accountId"));
        assertFalse(other.getBoolean("inGame"));
        assertEquals(1, SdkMgr.getInst().getPropInt("NT_QUERY_FRIENDS_TOTAL", -1));
        assertEquals(100, SdkMgr.getInst().getPropInt("NT_QUERY_FRIENDS_COUNT", -1));
    }

    @Test
    public void ntShareSendsTheTemplateToTheReceivers() throws Exception {
        signedIn();
        // aLinkParams and iLinkParams are merged into linkUriParams, and the iLinkParams value
        // wins for the shared key y, giving {"x":"a","y":"i"}.
        channel.extendFunc(new JSONObject().put("methodId", "ntShare").put("toUserList", new org.json.JSONArray(Arrays.asList(bob, dave)))
                .put("templateId", "tpl").put("image", "http://localhost/i.png").put("title", "Hi")
                .put("textMsg", new JSONObject().put("a", "1"))
                .put("aLinkParams", new JSONObject().put("x", "a").put("y", "a"))
                .put("iLinkParams", new JSONObject().put("y", "i")).toString());

        JSONObject sent = NativeCore.sentMessages.get(0);
        // Both receivers go into a single message.
        assertEquals(2, sent.getJSONArray("to").length());
        JSONObject message = sent.getJSONObject("message");
        assertEquals("tpl", message.getString("templateId"));
        // image becomes previewUrl, title is wrapped as titleParams.paramTitle, and textMsg is
        // passed on as textParams.
        assertEquals("http://localhost/i.png", message.getString("previewUrl"));
        assertEquals("Hi", message.getJSONObject("titleParams").getString("paramTitle"));
        assertEquals("1", message.getJSONObject("textParams").getString("a"));
        assertEquals("{\"x\":\"a\",\"y\":\"i\"}", message.getJSONObject("linkUriParams").toString());
        // Success is reported twice: first through shareFinished, then as an onShareFinished
        // extendFuncCall with errorCode 0.
        assertEquals("share true", reported.get(0));
        assertEquals("onShareFinished", lastReport().getString("methodId"));
        assertEquals(0, lastReport().getInt("errorCode"));
    }

    @Test
    public void shareWithExtJsonSendsItAsIsToTheSingleReceiver() throws Exception {
        signedIn();
        // With extJson set, the message body is exactly the parsed extJson, so the title is not
        // used, and toUser becomes the only receiver.
        channel.share(com.netease.ntunisdk.base.ShareInfo.jsonStr2Obj(new JSONObject().put("toUser", bob)
                .put("extJson", "{\"k\":1}").put("title", "{\"t\":\"json\"}").toString()));
        assertEquals("{\"k\":1}", NativeCore.sentMessages.get(0).getJSONObject("message").toString());
        assertEquals(bob, NativeCore.sentMessages.get(0).getJSONArray("to").get(0));
    }

    @Test
    public void shareFailsWithCodeOneWithoutReceiversTemplateOrValidExtJson() throws Exception {
        signedIn();
        // Missing receivers, a missing template without extJson, and unparsable extJson must all
        // fail the same way.
        String[] requests = {
                new JSONObject().put("methodId", "ntShare").put("templateId", "tpl").toString(),
                new JSONObject().put("methodId", "ntShare").put("toUser", bob).toString(),
                new JSONObject().put("methodId", "ntShare").put("toUser", bob).put("extJson", "{broken").toString()};
        for (String request : requests) {
            // Cleared for each request, so reported.get(0) is that request's shareFinished
            // callback.
            reported.clear();
            channel.extendFunc(request);
            assertEquals("share false", reported.get(0));
            assertEquals(1, lastReport().getInt("errorCode"));
        }
        // None of the failing requests reaches the native side.
        assertTrue(NativeCore.sentMessages.isEmpty());
    }

    @Test
    public void languageIsSetFromThePropAndEchoed() throws Exception {
        init();
        // Each pair is the LANGUAGE_CODE prop and the language getLanguage then reports. The
        // Chinese codes map to script tags whatever their case, and EN_US comes back lower-cased.
        String[][] cases = {{"zh_CN", "zh-Hans"}, {"ZH_TW", "zh-Hant"}, {"EN_US", "en_us"}};
        for (String[] c : cases) {
            SdkMgr.getInst().setPropStr("LANGUAGE_CODE", c[0]);
            channel.extendFunc("{\"methodId\":\"setLanguage\"}");
            // The request's seq is echoed in the reply.
            channel.extendFunc("{\"methodId\":\"getLanguage\",\"seq\":7}");
            assertEquals(c[1], lastReport().getString("result"));
            assertEquals(7, lastReport().getInt("seq"));
        }
        // Only getLanguage reports and setLanguage adds nothing, so the first report is the first
        // case's answer.
        assertEquals("zh-Hans", new JSONObject(reported.get(0)).getString("result"));
    }

    @Test
    public void getInformationEchoesTheRequestWithSdkAndAuthFigures() throws Exception {
        signedIn();
        // The reply echoes seq and adds SDK version, app id, phase, allowed services, sign-in
        // state, user key, provider name, language and game server URL.
        channel.extendFunc("{\"methodId\":\"getInformation\",\"seq\":3}");
        JSONObject info = lastReport();
        assertEquals(3, info.getInt("seq"));
        assertEquals(TridentSDK.sdkVersion(), info.getString("sdkVersion"));
        assertEquals("LGAPP", info.getString("appId"));
        assertEquals("ReleasePhase", info.getString("phase"));
        assertTrue(info.getJSONArray("allowedServices").toString().contains("ServiceGraph"));
        assertTrue(info.getBoolean("signedIn"));
        assertEquals(AuthManager.getInstance().getUserKey(), info.getString("userKey"));
        assertEquals("AuthProviderLine", info.getString("providerType"));
        // No language is set in this test, and the reply shows en.
        assertEquals("en", info.getString("language"));
        assertEquals(TridentSDK.getInstance().getGameServerUrl(), info.getString("gameServer"));
    }

    @Test
    public void extendFuncBeforeInitIsDropped() {
        // Before init, a request gets no answer at all.
        channel.extendFunc("{\"methodId\":\"getLanguage\"}");
        assertTrue(reported.isEmpty());
    }

    @Test
    public void activityResult113AnswersTheCallerAndOthersGoToTrident() throws Exception {
        init();
        Intent data = new Intent().putExtra("ext", "{\"methodId\":\"openChatRoom\"}").putExtra("msg", "done");
        // Request code 113 is answered to the caller from the intent: ext supplies the methodId,
        // msg is copied, and result is true for RESULT_OK.
        channel.sdkOnActivityResult(113, Activity.RESULT_OK, data);
        assertEquals("openChatRoom", lastReport().getString("methodId"));
        assertTrue(lastReport().getBoolean("result"));
        assertEquals("done", lastReport().getString("msg"));
        // Other request codes, and pause and resume, are passed to the native lifecycle in call
        // order.
        channel.sdkOnActivityResult(5, Activity.RESULT_CANCELED, null);
        channel.sdkOnPause();
        channel.sdkOnResume();
        assertEquals(Arrays.asList("result 5 0", "pause", "resume"), NativeCore.lifecycle);
    }

    @Test
    public void hasPlatformOnlyWhenTheLineAppIsInstalled() {
        // Without the app's package installed, the check is false.
        assertFalse(channel.hasPlatform("line"));
        PackageInfo line = new PackageInfo();
        line.packageName = "jp.naver.line.android";
        shadowOf(activity.getPackageManager()).installPackage(line);
        // Once the package is installed, both platform names are accepted regardless of case.
        assertTrue(channel.hasPlatform("LINE"));
        assertTrue(channel.hasPlatform("linegame"));
        // Other platform names and null are still rejected.
        assertFalse(channel.hasPlatform("facebook"));
        assertFalse(channel.hasPlatform(null));
        // No sign-in has happened in this test, and getLoginUid returns null.
        assertNull(channel.getLoginUid());
    }
}
