/*
 * Bridges a game's unified SDK layer to the LINE game SDK (Trident). init either defers to the
 * netease_global account SDK through reflection or configures and initializes Trident itself.
 * After that, profile, friend-list and message-sharing requests go to the Trident graph service,
 * and results come back through the base class's finished callbacks and string properties.
 * extendFunc is the single entry for everything else: language, SDK information, OpenChat
 * operations and following an official account. Following an account shares state across calls:
 * fetch a cookie, remember the user key, ask the host to open a WebView, then report success or
 * failure when the host sends a WebView notification.
 */
package com.netease.ntunisdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.linecorp.trident.android.TridentNative;
import com.linecorp.trident.android.analytics.binding.AnalyticsConfiguration;
import com.linecorp.trident.android.analytics.binding.AnalyticsLoggingOption;
import com.linecorp.trident.android.binding.AuthManager;
import com.linecorp.trident.android.binding.Phase;
import com.linecorp.trident.android.binding.ServiceManager;
import com.linecorp.trident.android.binding.ServiceType;
import com.linecorp.trident.android.binding.TridentConfiguration;
import com.linecorp.trident.android.binding.TridentSDK;
import com.linecorp.trident.android.graph.binding.GraphService;
import com.linecorp.trident.android.graph.binding.UserProfile;
import com.netease.ntunisdk.base.AccountInfo;
import com.netease.ntunisdk.base.OnFinishInitListener;
import com.netease.ntunisdk.base.OrderInfo;
import com.netease.ntunisdk.base.SdkBase;
import com.netease.ntunisdk.base.SdkMgr;
import com.netease.ntunisdk.base.ShareInfo;
import com.netease.ntunisdk.base.UniSdkUtils;
import com.netease.ntunisdk.openchat.OpenChatCallback;
import com.netease.ntunisdk.openchat.OpenChatClient;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SdkLinegameTrident extends SdkBase {
    private static final String TAG = "SdkLinegameTrident";

    /**
     * Version string returned by both getSDKVersion and getUniSDKVersion.
     */
    private static final String VER = "3.9.1.3";
    /**
     * Channel name returned by getChannel, and one of the two type values hasPlatform accepts.
     */
    private static final String CHANNEL = "linegame"; // 渠道名
    /**
     * Manifest meta-data key read by readPhaseFromMetaData to choose the Trident application
     * phase.
     */
    private static final String META_DATA_KEY_TRIDENT_SDK_PHASE = "com.linecorp.trident.sdk.Phase";

    /**
     * Centered-square WebView geometry, computed once in init from the activity's display;
     * openWebView falls back to full screen while it is null.
     */
    private LayoutInfo mLayoutInfo;

    /**
     * The followLineOA request waiting for its WebView notification; dealWebViewCallback writes
     * the result into it and then clears it.
     */
    private JSONObject mFollowOAObj;
    /**
     * Created only by initOpenChat on the netease_global init path; openChatApi replies with
     * failure code 3 while it is null, and followLineOA uses it to fetch the cookie.
     */
    private UniLineGameApiWrapper uniLineGameApiWrapper;

    /**
     * 是否已经打开过了 WebView
     */
    private boolean hasOpenWebView = false;
    /**
     * User key from the last successful cookie fetch in followLineOA; dealWebViewCallback treats a
     * non-empty value as a successful follow.
     */
    private String lineAccount = null;

    /**
     * Marks the channel as a second channel without payment before init runs; the friend and share
     * features are added later, in init.
     */
    public SdkLinegameTrident(Context context) {
        super(context);

        setFeature("INNER_MODE_SECOND_CHANNEL", true);
        setFeature("INNER_MODE_NO_PAY", true);
    }

    /**
     * Calls the static initLineGame(Activity) on the account SDK class by reflection, so there is
     * no compile-time dependency on that class. Any Throwable, such as the class or method being
     * absent or the call itself throwing, yields false. A false result makes init fall through to
     * its own Trident initialization.
     */
    private static boolean initLinegame(Activity activity) {
        try {
            Class clz = Class.forName("com.netease.mpay.oversea.MpayOverseaApi");
            Method method = clz.getDeclaredMethod("initLineGame", Activity.class);
            return (Boolean) method.invoke(null, activity);
        } catch (Throwable e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * True only when the whole string parses as a JSON object: "{\"k\":\"v\"}" gives true, while
     * plain text such as "Level 3" gives false. share uses this to decide whether a title is
     * passed through or wrapped.
     */
    private static boolean isJsonObj(String content) {
        try {
            new JSONObject(content);
            return true;
        } catch (JSONException e) {
            return false;
        }
    }

    /**
     * Matching is case-insensitive because the switch uses the upper-cased input. Simplified
     * Chinese codes map to "zh-Hans" and traditional ones to "zh-Hant"; anything else is returned
     * lower-cased. So "zh_tw" gives "zh-Hant" and "EN" gives "en".
     */
    private static String getTridentLanguageCode(String lang) {
        String str = lang.toLowerCase();

        switch (lang.toUpperCase()) {
            case "ZH_HANS":
            case "ZH_CN":
                str = "zh-Hans";
                break;

            case "ZH_HANT":
            case "ZH_HK":
            case "ZH_TW":
                str = "zh-Hant";
                break;
        }

        return str;
    }

    /**
     * Picks one of three init paths, checked in order. With the netease_global channel,
     * initLinegame runs (it is evaluated only when the channel matches); if it returns true,
     * OpenChat is set up and init completes with code 0 at once. If Trident is already initialized
     * or initializing, init completes with 0 without starting again. Otherwise Trident is
     * configured and initialized here, and the listener gets 0 or 1 from its callback.
     */
    @Override
    public void init(OnFinishInitListener oninitListener) {

        UniSdkUtils.i(TAG, "init");

        setFeature("FEATURE_HAS_FRIEND", true);
        setFeature("FEATURE_HAS_SHARE", true);

        // The layout is computed only once, so a later orientation change does not recompute the
        // WebView geometry.
        if (mLayoutInfo == null) {
            mLayoutInfo = new LayoutInfo();
            mLayoutInfo.init((Activity) myCtx);
        }

        String appId = getPropStr("APPID");
        UniSdkUtils.i(TAG, "appid=" + appId);

        if ("netease_global".equalsIgnoreCase(SdkMgr.getInst().getChannel()) && initLinegame((Activity) myCtx)) {
            UniSdkUtils.i(TAG, "use netease_global init");
            // Only this path creates uniLineGameApiWrapper, so OpenChat and followLineOA depend on
            // the netease_global init having succeeded.
            initOpenChat();
            initFinish(oninitListener, 0);
            saveClientLog("func", "init", "step", "onInitDone");
        } else if (TridentSDK.getInstance() != null
                && (TridentSDK.getInstance().isInitialized() || TridentSDK.getInstance().isInitializing())) {
            UniSdkUtils.i(TAG, "sdk inited or doing init");
            initFinish(oninitListener, 0);
            saveClientLog("func", "init", "step", "onInitDone");
        } else {
            // Trident is given the activity before its native modules load and before initialize
            // runs.
            TridentSDK.setActivity((Activity) myCtx);

            // A failed or throwing native load is only logged; initialization still proceeds.
            try {
                if (!TridentNative.loadNativeModules()) {
                    UniSdkUtils.e(TAG, "Failed to load native lib and modules!!!");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The configured APPID is upper-cased before it reaches Trident, so "abc1" is passed
            // as "ABC1".
            TridentConfiguration tridentConfiguration = new TridentConfiguration(appId.toUpperCase());

            Phase phase = readPhaseFromMetaData();
            tridentConfiguration.setApplicationPhase(phase);

            // Trident takes a list of configuration objects. The core configuration goes first,
            // then analytics with automatic user id and tracking of all users turned off.
            Vector configurations = new Vector();
            configurations.add(tridentConfiguration);

            AnalyticsConfiguration analyticsConfiguration = new AnalyticsConfiguration();
            analyticsConfiguration.setIsEnableAutoSetUserId(false);
            analyticsConfiguration.setIsTrackAllUser(false);
            analyticsConfiguration.setLoggingOption(AnalyticsLoggingOption.Default);

            configurations.add(analyticsConfiguration);

            // initFinish delivers the result on the UI thread, whatever thread this callback runs
            // on; a false success flag maps to code 1 and true to 0.
            TridentSDK.getInstance().initialize(configurations, (s, e) -> {
                UniSdkUtils.i(TAG, "initialize-onCallback: " + s + "/" + e);
                initFinish(oninitListener, !s ? 1 : 0);
            });
        }
    }

    /**
     * Delivers the init result on the UI thread: directly when already there, otherwise posted
     * through the activity, so myCtx must be an Activity. A null listener means nothing is
     * reported.
     */
    private void initFinish(OnFinishInitListener oninitListener, final int code) {
        if (null == oninitListener) {
            return;
        }

        if (isMainThread()) {
            oninitListener.finishInit(code);
        } else {
            ((Activity) myCtx).runOnUiThread(() -> {
                oninitListener.finishInit(code);
            });
        }
    }

    /**
     * Compares the id of the main looper's thread with the id of the calling thread.
     */
    private boolean isMainThread() {
        return Looper.getMainLooper().getThread().getId() == Thread.currentThread().getId();
    }

    /**
     * Falls back to the release phase only when the package lookup fails. Once the lookup
     * succeeds, the meta-data string is handed to Util.convertToPhase and its result is used as
     * is.
     */
    private Phase readPhaseFromMetaData() {
        Phase readFromMeta = Phase.ReleasePhase;
        try {
            ApplicationInfo appInfo = myCtx.getApplicationContext().getPackageManager()
                    .getApplicationInfo(myCtx.getPackageName(), PackageManager.GET_META_DATA);
            String phaseString = appInfo.metaData.getString(META_DATA_KEY_TRIDENT_SDK_PHASE);
            readFromMeta = Util.convertToPhase(phaseString);
        } catch (PackageManager.NameNotFoundException e) {
            UniSdkUtils.e(TAG, "e.getMessage() = " + e.getMessage());
        }
        return readFromMeta;
    }

    /**
     * Login is not done by this class; only a log line is written.
     */
    @Override
    public void login() {
        UniSdkUtils.i(TAG, "login function not implemented, it's included in netease_global by Mpay.");
    }

    @Override
    protected String getUniSDKVersion() {
        return getSDKVersion();
    }

    @Override
    public void sdkOnPause() {
        UniSdkUtils.i(TAG, "onPause");
        TridentSDK.onPause();
    }

    @Override
    public void sdkOnResume() {
        UniSdkUtils.i(TAG, "onResume");
        TridentSDK.onResume();
    }

    /**
     * Request code 113 is handled here rather than by Trident. The "ext" extra is parsed as a JSON
     * object, then a boolean result (true only for RESULT_OK) and the "msg" extra are added, and
     * the object goes back to the game through extendFuncCall. Any failure, such as a missing
     * extra or unparsable JSON, is logged and nothing is sent. Every other request code is
     * forwarded to TridentSDK.
     */
    @Override
    public void sdkOnActivityResult(int requestCode, int resultCode, Intent data) {
        UniSdkUtils.i(TAG, "onActivityResult: " + requestCode + "/" + resultCode + "/" + data);
        if (113 == requestCode) {
            try {
                String extStr = data.getStringExtra("ext");
                JSONObject jsonObject = new JSONObject(extStr);
                jsonObject.putOpt("result", resultCode == Activity.RESULT_OK);
                jsonObject.putOpt("msg", data.getStringExtra("msg"));
                extendFuncCall(jsonObject.toString());
                UniSdkUtils.i(TAG, "openChat");
            } catch (Exception e) {
                e.printStackTrace();
                UniSdkUtils.i(TAG, "openChat failed");
            }
        } else {
            TridentSDK.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Fetches the signed-in user's profile from the graph service. Any error code and message are
     * stored in the NT_LINE_ERROR_* properties, even when the call also succeeds. On success the
     * account is serialized into NT_LINE_PROFILE_MESSAGE before queryMyAccountFinished is called.
     * On failure no finished callback is made; only a client log records code 1.
     */
    @Override
    public void queryMyAccount() {
        UniSdkUtils.i(TAG, "queryMyAccount");
        saveClientLog("func", "queryMyAccount", "step", "query_my_account_start");

        ServiceManager serviceManager = ServiceManager.getInstance();
        // Without a service manager the request ends here, with a done log of code 1 and no
        // finished callback.
        if (serviceManager == null) {
            UniSdkUtils.e(TAG, "null service manager");
            saveClientLog("func", "queryMyAccount", "step", "query_my_account_done", "code", "1", "msg",
                    "null service manager");
            return;
        }

        // The activity is set on Trident again before each graph call.
        TridentSDK.setActivity((Activity) myCtx);
        GraphService service = (GraphService) serviceManager.getService(ServiceType.ServiceGraph);
        service.getProfile((successFlag, profile, error) -> {
            UniSdkUtils.i(TAG, "getProfile:" + successFlag + "/" + profile + "/" + error);
            if (error != null) {
                SdkMgr.getInst().setPropInt("NT_LINE_ERROR_CODE", error.getCode());
                SdkMgr.getInst().setPropStr("NT_LINE_ERROR_MESSAGE", error.getMessage());
            }
            if (successFlag && profile != null) {
                AccountInfo acc = new AccountInfo();
                acc.setAccountId(profile.getUserKey());
                acc.setNickname(profile.getDisplayName());
                acc.setIcon(profile.getPictureUrl());
                if (error != null) {
                    acc.setStatusMessage(error.getMessage());
                }
                String raw = AccountInfo.json2Str(acc);
                SdkMgr.getInst().setPropStr("NT_LINE_PROFILE_MESSAGE", raw);
                queryMyAccountFinished(acc);
                saveClientLog("func", "queryMyAccount", "step", "query_my_account_done", "code", "0", "raw", raw);
            } else {
                UniSdkUtils.e(TAG, "no valid profile");
                saveClientLog("func", "queryMyAccount", "step", "query_my_account_done", "code", "1", "msg",
                        "no valid profile");
            }
        });
    }

    /**
     * Pages through friends who play the game. The start index and count come from
     * NT_QUERY_FRIENDS_IN_GAME_START_INDEX and _COUNT (defaults 0 and 100). The server's offset,
     * limit and total are written back to the same properties, so a caller can read them before
     * asking for the next page. The total is reset to 0 first, so a failed request leaves 0 rather
     * than an earlier total.
     */
    @Override
    public void queryFriendListInGame() {
        UniSdkUtils.i(TAG, "queryFriendListInGame");
        ServiceManager serviceManager = ServiceManager.getInstance();
        if (serviceManager == null) {
            UniSdkUtils.e(TAG, "null service manager");
            return;
        }
        TridentSDK.setActivity((Activity) myCtx);
        SdkMgr.getInst().setPropInt("NT_QUERY_FRIENDS_IN_GAME_TOTAL", 0);
        int startIndex = SdkMgr.getInst().getPropInt("NT_QUERY_FRIENDS_IN_GAME_START_INDEX", 0);
        int count = SdkMgr.getInst().getPropInt("NT_QUERY_FRIENDS_IN_GAME_COUNT", 100);
        GraphService service = (GraphService) serviceManager.getService(ServiceType.ServiceGraph);
        service.getGameFriends(startIndex, count, (successFlag, response, error) -> {
            UniSdkUtils.i(TAG, "getGameFriends: " + successFlag + "/" + response + "/" + error);
            if (error != null) {
                SdkMgr.getInst().setPropInt("NT_LINE_ERROR_CODE", error.getCode());
                SdkMgr.getInst().setPropStr("NT_LINE_ERROR_MESSAGE", error.getMessage());
            }
            if (successFlag && (response != null)) {
                List<AccountInfo> list = new LinkedList<AccountInfo>();
                SdkMgr.getInst().setPropInt("NT_QUERY_FRIENDS_IN_GAME_TOTAL", response.m_total);
                SdkMgr.getInst().setPropInt("NT_QUERY_FRIENDS_IN_GAME_START_INDEX", response.m_offset);
                SdkMgr.getInst().setPropInt("NT_QUERY_FRIENDS_IN_GAME_COUNT", response.m_limit);
                // Each profile becomes an AccountInfo marked in-game; rank carries the provider id
                // value and remark carries the provider key.
                for (UserProfile item : response.m_userProfiles) {
                    AccountInfo acc = new AccountInfo();
                    acc.setAccountId(item.getUserKey());
                    acc.setNickname(item.getDisplayName());
                    acc.setIcon(item.getPictureUrl());
                    acc.setInGame(true);
                    acc.setRank(item.getProviderId().getValue());
                    acc.setRemark(item.getProviderKey());
                    UniSdkUtils.i(TAG, "item: " + acc);
                    list.add(acc);
                }
                UniSdkUtils.i(TAG, "list: " + list);
                queryFriendListInGameFinished(list);
            } else {
                UniSdkUtils.e(TAG, "no valid response");
            }
        });
    }

    /**
     * Same paging scheme as queryFriendListInGame, but for friends not in the game: it uses the
     * NT_QUERY_FRIENDS_* properties and marks each entry as not in-game.
     */
    @Override
    public void queryFriendList() {
        UniSdkUtils.i(TAG, "queryFriendList");
        ServiceManager serviceManager = ServiceManager.getInstance();
        if (serviceManager == null) {
            UniSdkUtils.e(TAG, "null service manager");
            return;
        }
        SdkMgr.getInst().setPropInt("NT_QUERY_FRIENDS_TOTAL", 0);
        int startIndex = SdkMgr.getInst().getPropInt("NT_QUERY_FRIENDS_START_INDEX", 0);
        int count = SdkMgr.getInst().getPropInt("NT_QUERY_FRIENDS_COUNT", 100);
        GraphService service = (GraphService) serviceManager.getService(ServiceType.ServiceGraph);
        service.getNonGameFriends(startIndex, count, (successFlag, response, error) -> {
            UniSdkUtils.i(TAG, "getNonGameFriends: " + successFlag + "/" + response + "/" + error);
            if (error != null) {
                SdkMgr.getInst().setPropInt("NT_LINE_ERROR_CODE", error.getCode());
                SdkMgr.getInst().setPropStr("NT_LINE_ERROR_MESSAGE", error.getMessage());
            }
            if (successFlag && (response != null)) {
                List<AccountInfo> list = new LinkedList<AccountInfo>();
                SdkMgr.getInst().setPropInt("NT_QUERY_FRIENDS_TOTAL", response.m_total);
                SdkMgr.getInst().setPropInt("NT_QUERY_FRIENDS_START_INDEX", response.m_offset);
                SdkMgr.getInst().setPropInt("NT_QUERY_FRIENDS_COUNT", response.m_limit);
                for (UserProfile item : response.m_userProfiles) {
                    AccountInfo acc = new AccountInfo();
                    acc.setAccountId(item.getUserKey());
                    acc.setNickname(item.getDisplayName());
                    acc.setIcon(item.getPictureUrl());
                    acc.setInGame(false);
                    acc.setRank(item.getProviderId().getValue());
                    acc.setRemark(item.getProviderKey());
                    UniSdkUtils.i(TAG, "item: " + acc);
                    list.add(acc);
                }
                UniSdkUtils.i(TAG, "list: " + list);
                queryFriendListFinished(list);
            } else {
                UniSdkUtils.e(TAG, "no valid response");
            }
        });
    }

    /**
     * Only logs; no invitee query is made.
     */
    @Override
    public void queryAvailablesInvitees() {
        UniSdkUtils.i(TAG, "queryAvailablesInvitees");
    }

    /**
     * Sends a message to one or more users through the graph service. Each early exit reports
     * failure twice: through shareFinished(false) and through onShareFinished with code 1 and a
     * reason. The payload is the ext JSON as given or, when there is none, one built from the
     * template id and the share info's parameter maps.
     */
    @Override
    public void share(ShareInfo shareInfo) {
        UniSdkUtils.i(TAG, "share: " + shareInfo);

        ServiceManager serviceManager = ServiceManager.getInstance();
        if (serviceManager == null) {
            UniSdkUtils.e(TAG, "null service manager");
            shareFinished(false);
            onShareFinished(false, shareInfo, 1, "line game sdk not init");
            return;
        }

        // The receiver list wins; a single toUser is used only when the list is null or empty.
        List<String> usersToRecv = shareInfo.getToUserList();
        if (usersToRecv == null || usersToRecv.isEmpty()) {
            String userToRecv = shareInfo.getToUser();
            if (!TextUtils.isEmpty(userToRecv)) {
                usersToRecv = new ArrayList<String>();
                usersToRecv.add(userToRecv);
            }
        }

        if (usersToRecv == null || usersToRecv.isEmpty()) {
            UniSdkUtils.e(TAG, "no receivers");
            shareFinished(false);
            onShareFinished(false, shareInfo, 1, "no receivers");
            return;
        }

        JSONObject jsonToSend = new JSONObject();
        String rawJson = shareInfo.getExtJson();
        Vector<String> destUsers = new Vector<String>(usersToRecv);

        // Without ext JSON a template id is required. The other fields are optional, and each map
        // that is present becomes its own nested object.
        if (TextUtils.isEmpty(rawJson)) {
            String templateId = shareInfo.getTemplateId();
            if (TextUtils.isEmpty(templateId)) {
                UniSdkUtils.e(TAG, "templateId not set.");
                shareFinished(false);
                onShareFinished(false, shareInfo, 1, "templateId not set.");
                return;
            }
            try {
                jsonToSend.putOpt("templateId", templateId);

                String image = shareInfo.getImage();
                if (!TextUtils.isEmpty(image)) {
                    jsonToSend.putOpt("previewUrl", image);
                }

                String title = shareInfo.getTitle();
                if (!TextUtils.isEmpty(title)) {
                    // A title that is itself a JSON object becomes titleParams directly; plain
                    // text is wrapped as {"paramTitle": title}.
                    if (isJsonObj(title)) {
                        jsonToSend.putOpt("titleParams", new JSONObject(title));
                    } else {
                        JSONObject titleParams = new JSONObject();
                        titleParams.putOpt("paramTitle", title);
                        jsonToSend.putOpt("titleParams", titleParams);
                    }
                }

                Map<String, String> textParams = shareInfo.getTextMsg();
                if (textParams != null) {
                    JSONObject textParamsJson = new JSONObject();
                    for (Map.Entry<String, String> entry : textParams.entrySet()) {
                        textParamsJson.putOpt(entry.getKey(), entry.getValue());
                    }
                    jsonToSend.putOpt("textParams", textParamsJson);
                }

                Map<String, String> subTextParams = shareInfo.getSubTextMsg();
                if (subTextParams != null) {
                    JSONObject subTextParamsJson = new JSONObject();
                    for (Map.Entry<String, String> entry : subTextParams.entrySet()) {
                        subTextParamsJson.putOpt(entry.getKey(), entry.getValue());
                    }
                    jsonToSend.putOpt("subTextParams", subTextParamsJson);
                }

                Map<String, String> altTextParams = shareInfo.getAltTextMsg();
                if (altTextParams != null) {
                    JSONObject altTextParamsJson = new JSONObject();
                    for (Map.Entry<String, String> entry : altTextParams.entrySet()) {
                        altTextParamsJson.putOpt(entry.getKey(), entry.getValue());
                    }
                    jsonToSend.putOpt("altTextParams", altTextParamsJson);
                }

                Map<String, String> linkTextParams = shareInfo.getLinkTextMsg();
                if (linkTextParams != null) {
                    JSONObject linkTextParamsJson = new JSONObject();
                    for (Map.Entry<String, String> entry : linkTextParams.entrySet()) {
                        linkTextParamsJson.putOpt(entry.getKey(), entry.getValue());
                    }
                    jsonToSend.putOpt("linkTextParams", linkTextParamsJson);
                }

                // Both link maps are merged into one linkUriParams object, and a key present in
                // both ends with the iLink value because it is written second. The object is
                // always sent, and is empty when neither map is given.
                JSONObject linkUriParamsJson = new JSONObject();

                Map<String, String> aLinkParams = shareInfo.getALinkParams();
                if (aLinkParams != null) {
                    for (Map.Entry<String, String> entry : aLinkParams.entrySet()) {
                        linkUriParamsJson.putOpt(entry.getKey(), entry.getValue());
                    }
                }

                Map<String, String> iLinkParams = shareInfo.getILinkParams();
                if (iLinkParams != null) {
                    for (Map.Entry<String, String> entry : iLinkParams.entrySet()) {
                        linkUriParamsJson.putOpt(entry.getKey(), entry.getValue());
                    }
                }

                jsonToSend.putOpt("linkUriParams", linkUriParamsJson);
            } catch (Exception e) {
                e.printStackTrace();
                UniSdkUtils.e(TAG, "json error");
                shareFinished(false);
                onShareFinished(false, shareInfo, 1, "json error");
                return;
            }
        } else {
            try {
                // Ext JSON replaces all template fields; it must parse as a JSON object, or the
                // share fails with "json string is error!".
                jsonToSend = new JSONObject(rawJson);
            } catch (Exception e) {
                e.printStackTrace();
                UniSdkUtils.e(TAG, "json string is error! json:" + rawJson);
                shareFinished(false);
                onShareFinished(false, shareInfo, 1, "json string is error!");
                return;
            }
        }

        GraphService service = (GraphService) serviceManager.getService(ServiceType.ServiceGraph);
        UniSdkUtils.i(TAG, "usersToRecv: " + destUsers);
        UniSdkUtils.i(TAG, "jsonToSend: " + jsonToSend);
        // The callback first reports the flag to shareFinished. On failure the error's code and
        // message go to onShareFinished, and any exception there is dropped so it does not leave
        // the callback.
        service.sendMessage(destUsers, jsonToSend.toString(), (successFlag, error) -> {
            UniSdkUtils.i(TAG, "sendMessage: " + successFlag + "/" + error);
            if (error != null) {
                SdkMgr.getInst().setPropInt("NT_LINE_ERROR_CODE", error.getCode());
                SdkMgr.getInst().setPropStr("NT_LINE_ERROR_MESSAGE", error.getMessage());
            }
            shareFinished(successFlag);
            try {
                onShareFinished(successFlag, shareInfo, successFlag ? 0 : error.getCode(),
                        successFlag ? "" : error.getMessage());
            } catch (Exception ignore) {
            }
        });
    }

    /**
     * Collects SDK state (version, app id, phase, allowed services and phases, uuid, UI language),
     * auth state (signed in, access token, user key, provider, token times) and server URLs. These
     * go into the incoming request object, which is echoed back through extendFuncCall with its
     * methodId included.
     */
    private void getInformation(JSONObject jsonObject) throws Exception {
        TridentSDK tridentSDK = TridentSDK.getInstance();
        AuthManager authManager = AuthManager.getInstance();

        jsonObject.putOpt("sdkVersion", TridentSDK.sdkVersion());
        jsonObject.putOpt("appId", tridentSDK.getAppId());
        jsonObject.putOpt("phase", tridentSDK.getPhase().toString());

        Set<ServiceType> allowedServices = tridentSDK.getAllowedServices();
        JSONArray allowedServicesArr = new JSONArray();
        for (ServiceType service : allowedServices) {
            allowedServicesArr.put(service.toString());
        }
        jsonObject.putOpt("allowedServices", allowedServicesArr);

        Set<Phase> allowedPhases = tridentSDK.getAllowedPhases();
        JSONArray allowedPhasesArr = new JSONArray();
        for (Phase phase : allowedPhases) {
            allowedPhasesArr.put(phase);
        }
        jsonObject.putOpt("allowedPhases", allowedPhasesArr);

        jsonObject.putOpt("uuid", tridentSDK.getUUID());
        jsonObject.putOpt("language", tridentSDK.getUILanguage().toString());

        jsonObject.putOpt("signedIn", authManager.isAuthorized());
        jsonObject.putOpt("accessToken", authManager.getAccessToken());
        jsonObject.putOpt("userKey", authManager.getUserKey());
        jsonObject.putOpt("providerType", authManager.getProviderId().toString());
        jsonObject.putOpt("accessTokenCreatedTime", authManager.getAccessTokenCreatedTime());
        jsonObject.putOpt("accessTokenExpireTime", authManager.getAccessTokenExpireTime());

        jsonObject.putOpt("proxyServer", tridentSDK.getPreferedProxyServerHost());
        jsonObject.putOpt("gameServer", tridentSDK.getGameServerUrl());
        jsonObject.putOpt("secureGameServer", tridentSDK.getSecureGameServerUrl());
        jsonObject.putOpt("cdnServer", tridentSDK.getCdnServerUrl());

        extendFuncCall(jsonObject.toString());
    }

    /**
     * Dispatches on the request's methodId. Until Trident reports it is initialized, nothing is
     * done and no reply is sent. Unknown methodIds are ignored, and any exception from parsing or
     * from a handler is only printed.
     */
    @Override
    public void extendFunc(String jsonData) {
        UniSdkUtils.i(TAG, "extendFunc: " + jsonData);

        TridentSDK tridentSDK = TridentSDK.getInstance();
        if (tridentSDK == null || !tridentSDK.isInitialized()) {
            UniSdkUtils.i(TAG, "sdk not init at this time");
            return;
        }

        JSONObject jsonObject = null;

        try {
            jsonObject = new JSONObject(jsonData);

            String methodId = jsonObject.optString("methodId");

            switch (methodId) {
                case "ntShare":
                    share(ShareInfo.jsonStr2Obj(jsonData));
                    return;
                // The language comes from the LANGUAGE_CODE property, not from the request JSON.
                case "setLanguage":
                    tridentSDK.setUILanguage(getTridentLanguageCode(SdkMgr.getInst().getPropStr("LANGUAGE_CODE")));
                    return;
                case "getLanguage":
                    // The reply is the request object with the current UI language code added as
                    // "result".
                    jsonObject.putOpt("result", tridentSDK.getUILanguageByCode());
                    extendFuncCall(jsonObject.toString());
                    return;
                case "getInformation":
                    getInformation(jsonObject);
                    return;
                case "checkStatusOfTermsOfUser":
                case "checkOpenChatRoomHasCreated":
                case "checkRoomHasJoined":
                case "checkJoinedRoom":
                case "checkOpenChatRoomHasJoined":
                case "createOpenChatRoom":
                case "createRoom":
                case "getAllRoomList":
                case "getJoinedRoomList":
                case "getOpenChatRooms":
                case "getRoomInfo":
                case "joinOpenChatRoom":
                case "joinRoom":
                case "openChatRoom":
                case "openChatTos":
                case "sendMessage":
                case "sendMessageToOpenChatRoom":
                case "sendMessagesToOpenChatRoom":
                case "updateOpenChatRoomProfile":
                case "updateRoomImage":
                case "updateRoomProfileName":
                case "updateRoomProfileImage":
                    openChatApi(methodId, jsonObject);
                    // The start log is written only if openChatApi returns without throwing; a
                    // throw skips it and goes to the outer catch.
                    try {
                        saveClientLog("func", "extendFunc", "step", "open_chat_start", "raw",
                                jsonObject.toString());
                    } catch (Throwable e) {
                    }
                    break;
                case "followLineOA":
                    try {
                        saveClientLog("func", "extendFunc", "step", "follow_line_oa_start",
                                "raw",
                                jsonObject.toString());
                    } catch (Throwable e) {
                    }
                    // The request is saved only after followLineOA returns. A throw, from bad
                    // parameters or from starting the cookie fetch, is reported at once as code
                    // 10, and mFollowOAObj is not replaced.
                    try {
                        followLineOA(jsonObject);
                        // 保存 mFollowOAObj 对象，用来判断 WebView 是否是由 followLineOA 打开的
                        mFollowOAObj = jsonObject;
                    } catch (Exception e) {
                        dealFollowOAError(10, e.getMessage(), jsonObject);
                    }
                    break;
                case "ngwebview_notify_native":
                    // This notification completes a pending follow flow through
                    // dealWebViewCallback.
                    dealWebViewCallback();
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 处理 WebView 关闭之后的回调结果<br>
     * 判断是否 WebView 是由通过cp打开
     */
    private synchronized void dealWebViewCallback() {
        // Notifications that arrive before openWebView has succeeded, or after a result was
        // already sent, return here, because the flag is cleared once a result is reported.
        if (!hasOpenWebView) {
            return;
        }
        if (mFollowOAObj != null) {
            // 已获取到 line 账号则视为成功
            if (TextUtils.isEmpty(lineAccount)) {
                dealFollowOAError(10, "unknown error.", mFollowOAObj);
            } else {
                dealFollowOASuccess(mFollowOAObj);
            }
            // 清空 hasOpenWebView 标志
            hasOpenWebView = false;
            // 清除 mFollowOAObj
            mFollowOAObj = null;
        }
    }

    /**
     * Builds the official-account page URL from the request, using a default for each missing key
     * (location JP, language ja, a sample id, a default domain, not full screen). It then fetches
     * a cookie for that domain and opens the page only after the fetch succeeds. Parameter errors
     * are thrown to extendFunc, which reports code 10; a failed fetch is reported with its own
     * code.
     */
    private void followLineOA(final JSONObject jsonObject) throws Exception {
        if (jsonObject == null) {
            throw new Exception("jsonObject is empty");
        }
        String location = jsonObject.optString("location", "JP");
        String language = jsonObject.optString("language", "ja");
        String id = jsonObject.optString("id", "@example_oa");
        String apiDomain = jsonObject.optString("apiDomain", "https://game-oa-simple-addition-ui.line.me/");
        boolean isFullScreen = jsonObject.optBoolean("isFullScreen", false);

        if (!(apiDomain.startsWith("https://") || apiDomain.startsWith("http://"))) {
            apiDomain = "https://" + apiDomain;
        }
        if (!apiDomain.endsWith("/")) {
            apiDomain = apiDomain + "/";
        }

        final String url = String.format("%soa/v1.0/view/location/%s/language/%s/os/Android?id=%s", apiDomain, location, language, id);

        // Only an empty string given explicitly for a key can trip this, since missing keys
        // already got defaults; apiDomain cannot be empty after normalization.
        if (TextUtils.isEmpty(location) || TextUtils.isEmpty(language) || TextUtils.isEmpty(apiDomain) || TextUtils.isEmpty(id)) {
            throw new Exception("parameter is error:" + jsonObject.toString());
        } else {
            UniSdkUtils.i(TAG, "url:" + url);

            uniLineGameApiWrapper.fetchCookie(apiDomain, new LineGameCookieCallback() {
                @Override
                public void onFailure(int errorCode, final String errorMessage) {
                    dealFollowOAError(errorCode, errorMessage, jsonObject);
                }

                @Override
                public void onSuccess(String userKey, String accessToken) {
                    UniSdkUtils.d(TAG, "openWebView");
                    // The user key is stored before the WebView opens, so dealWebViewCallback can
                    // decide success later.
                    lineAccount = userKey;
                    openWebView(isFullScreen, url, jsonObject);
                }
            });
        }
    }

    /**
     * 处理 followOA 成功回调
     */
    private void dealFollowOASuccess(JSONObject request) {
        // The result is written into the original request, so the game receives its own fields,
        // methodId included, plus result {code 0, UserKey}.
        try {
            JSONObject resultObj = new JSONObject();
            resultObj.put("code", 0);
            resultObj.put("UserKey", lineAccount);
            request.put("result", resultObj);
            extendFuncCall(request.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 处理 followOA 错误回调
     */
    private void dealFollowOAError(int errorCode, String msg, JSONObject request) {
        // Same shape as the success reply, but with the given code and message; a later call on
        // the same request object overwrites the earlier "result".
        try {
            JSONObject resultObj = new JSONObject();
            resultObj.put("code", errorCode);
            resultObj.put("msg", msg);
            request.put("result", resultObj);
            extendFuncCall(request.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks the host, through SdkMgr.ntExtendFunc, to open the URL in a WebView. Full screen is
     * used when requested or when no layout has been computed; otherwise the page is a centered
     * square from LayoutInfo. hasOpenWebView is set only after the request is handed over without
     * throwing; a throw clears it and reports code 10 at once.
     */
    private void openWebView(boolean isFullScreen, String url, JSONObject request) {
        UniSdkUtils.d(TAG, "openWebView:" + url);
        try {
            JSONObject openJson = new JSONObject();
            openJson.put("methodId", "NGWebViewOpenURL");
            openJson.put("scriptVersion", "1.0.1");
            openJson.put("URLString", url);
            openJson.put("isSingleProcess", "1");
            if (isFullScreen || mLayoutInfo == null) {
                // 全屏模式
                openJson.put("navigationBarVisible", "1");  // 是否展示导航栏
                openJson.put("isFullScreen", "1");  // 是否全屏
                openJson.put("supportBackKey", "1"); // 是否支持返回键
                openJson.put("closeButtonVisible", "1");  // 是否显示关闭按钮
            } else {
                // 非全屏模式，居中显示
                openJson.put("navigationBarVisible", "0");
                // Example: on a 1920x1080 landscape screen the square is 864x864, placed at (528,
                // 108).
                openJson.put("width", mLayoutInfo.mLayoutWidth);
                openJson.put("height", mLayoutInfo.mLayoutHeight);
                openJson.put("origin_x", mLayoutInfo.x);
                openJson.put("origin_y", mLayoutInfo.y);

                openJson.put("closeButtonVisible", "1");
                openJson.put("cls_btn_width", 80);
                openJson.put("cls_btn_height", 80);
                // The 80x80 close button sits 10 px from the top and leaves a 10 px gap to the
                // square's right edge: on an 864-wide square it starts at x 774 and ends at 854.
                openJson.put("cls_btn_origin_x", mLayoutInfo.mLayoutWidth - 90);
                openJson.put("cls_btn_origin_y", 10);
            }
            SdkMgr.getInst().ntExtendFunc(openJson.toString());
            // 标识已经成功打开了 WebView
            hasOpenWebView = true;
        } catch (Exception e) {
            hasOpenWebView = false;
            dealFollowOAError(10, "openWebView Error", request);
        }
    }

    /**
     * openchat 接口成功回调
     *
     * @param methodId    方法名
     * @param apiCallBack 接口返回的数据
     */
    private void dealSuccess(String methodId, String apiCallBack) {
        // The success code is the number 0, while dealFailed sends its code as a string, so
        // readers of these replies must accept both. putOpt skips a null value, so a null
        // apiCallBack yields no responseBody key.
        JSONObject resultObj = new JSONObject();
        try {
            resultObj.putOpt("methodId", methodId);
            resultObj.putOpt("code", 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            resultObj.putOpt("responseBody", apiCallBack);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        extendFuncCall(resultObj.toString());
    }

    /**
     * openchat 接口失败回调
     *
     * @param methodId    方法名
     * @param code        error_code 错误码
     * @param errorMsg    error_msg 错误信息
     * @param apiCallBack 放入 responseBody 的数据
     */
    private void dealFailed(String methodId, int code, String errorMsg, String apiCallBack) {
        // Each field is added in its own try, so one failure does not drop the others, and the
        // reply is always sent.
        JSONObject resultObj = new JSONObject();
        try {
            resultObj.putOpt("methodId", methodId);
            resultObj.putOpt("code", "" + code);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            resultObj.putOpt("error_msg", errorMsg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            resultObj.putOpt("responseBody", apiCallBack);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        extendFuncCall(resultObj.toString());
    }

    /**
     * LINE openchat 的 api 方法
     *
     * @param methodId   方法名
     * @param jsonObject 传入的json对象
     * @throws Exception 异常处理
     */
    public void openChatApi(final String methodId, final JSONObject jsonObject) throws Exception {
        // Every credential outcome ends in a dealSuccess or dealFailed reply, either directly or
        // through the OpenChat callback; a missing wrapper is answered at once with code 3.
        UniSdkUtils.i(TAG, "openChatApi#" + methodId + " start");
        // Without the netease_global init there is no wrapper; the caller still gets a result.
        if (uniLineGameApiWrapper == null) {
            dealFailed(methodId, 3, "open chat api error", "");
            return;
        }

        // On success the fetched token is used, and on skip the token comes from AuthManager
        // instead. On failure no OpenChat call is made, and an empty message becomes "invalid
        // token". In both call paths OpenChatClient is initialized again with the request and
        // APPID before each call.
        uniLineGameApiWrapper.fetchCredentials(new UniLineGameApiWrapper.OnFetchCredentialCallback() {
            @Override
            public void onSuccess(String accessToken) {
                try {
                    OpenChatClient.getInstance().init(jsonObject, getPropStr("APPID"), uniLineGameApiWrapper);
                    OpenChatClient.getInstance().openChatApi((Activity) myCtx, methodId, accessToken, jsonObject, new OpenChatCallback() {
                        @Override
                        public void onSuccess(String returnData) {
                            UniSdkUtils.i(TAG, "openChatApi#" + methodId + " onSuccess:" + (returnData != null ? returnData : ""));
                            dealSuccess(methodId, returnData);
                            saveClientLog("func", "extendFunc", "step", "open_chat_done", "raw",
                                    jsonObject.toString(), "result", returnData);
                        }

                        @Override
                        public synchronized void onFailed(int errorCode, String errorMsg) {
                            UniSdkUtils.i(TAG, "openChatApi#" + methodId + " onFailed:" + (errorMsg != null ? errorMsg : ""));
                            // This failure reply carries the original request as responseBody,
                            // unlike the other failure paths, which send an empty string.
                            dealFailed(methodId, errorCode, errorMsg, jsonObject.toString());
                            saveClientLog("func", "extendFunc", "step", "open_chat_done", "code",
                                    String.valueOf(errorCode), "msg", errorMsg);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    // The game receives code 3, while the client log records code 10 for this same
                    // failure.
                    dealFailed(methodId, 3, "open chat api error", "");
                    saveClientLog("func", "extendFunc", "step", "open_chat_done", "code", "10", "msg", "open chat api error");
                }
            }

            @Override
            public void onFailed(int errorCode, String errorMsg) {
                dealFailed(methodId, errorCode, TextUtils.isEmpty(errorMsg) ? "invalid token" : errorMsg, "");
            }

            @Override
            public void onSkip() {
                try {
                    // The skip path writes no client logs, unlike the success path.
                    String accessToken = AuthManager.getInstance().getAccessToken();
                    OpenChatClient.getInstance().init(jsonObject, getPropStr("APPID"), uniLineGameApiWrapper);
                    OpenChatClient.getInstance().openChatApi((Activity) myCtx, methodId, accessToken, jsonObject, new OpenChatCallback() {
                        @Override
                        public void onSuccess(String returnData) {
                            dealSuccess(methodId, returnData);
                        }

                        @Override
                        public void onFailed(int errorCode, String errorMsg) {
                            dealFailed(methodId, errorCode, errorMsg, jsonObject.toString());
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    dealFailed(methodId, 3, "open chat api error", "");
                }
            }
        });
    }

    /**
     * Builds the wrapper used by OpenChat and followLineOA from the app channel, the device id and
     * the APPID, DOMAIN and LANGUAGE_CODE properties; init calls it on the netease_global path.
     */
    public void initOpenChat() {
        UniSdkUtils.i(TAG, "initOpenChat");

        String channel = SdkMgr.getInst().getAppChannel();
        String deviceId = super.getDeviceId();
        String appId = SdkMgr.getInst().getPropStr("APPID");
        String domain = SdkMgr.getInst().getPropStr("DOMAIN");
        String lang = SdkMgr.getInst().getPropStr("LANGUAGE_CODE");

        uniLineGameApiWrapper = new UniLineGameApiWrapper();
        uniLineGameApiWrapper.init((Activity) myCtx, deviceId, appId, domain, channel, lang, true);
    }

    /**
     * Turns alternating key/value arguments into one JSON object:
     * ("func","init","step","onInitDone") gives {"func":"init","step":"onInitDone"}. An odd
     * trailing key is dropped because the loop stops before it. Any throw is logged as a warning
     * rather than passed on.
     */
    private void saveClientLog(String... args) {
        JSONObject jsonObject = new JSONObject();
        try {
            if ((null != args) && (1 < args.length)) {
                for (int i = 0; i < (args.length - 1); i += 2) {
                    jsonObject.putOpt(args[i], args[i + 1]);
                }
            }
            super.saveClientLog(null, jsonObject.toString());
        } catch (Throwable e) {
            UniSdkUtils.w(TAG, e.getMessage());
        }
    }

    /**
     * getPackageInfo throws when the package is not installed, and that is mapped to false.
     */
    private boolean hasInstallApp(String packageName) {
        PackageManager pm = myCtx.getPackageManager();
        try {
            pm.getPackageInfo(packageName, 0);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Accepts "line" or the channel name in any case; any other type, or an empty one, gives
     * false. An accepted type gives true only when the LINE app package is installed.
     */
    @Override
    public boolean hasPlatform(String type) {
        UniSdkUtils.i(TAG, "hasPlatform: " + type);
        if (TextUtils.isEmpty(type)) {
            return false;
        }
        String str = type.toLowerCase();
        if (!str.equals("line") && !str.equalsIgnoreCase(CHANNEL)) {
            return false;
        }

        return hasInstallApp("jp.naver.line.android");
    }

    /**
     * Wraps the success flag and the serialized share info. If serializing fails, the callback is
     * still sent, with code 1 and whatever fields were already added.
     */
    private void onShareFinished(boolean ret, ShareInfo info, int code, String msg) {
        JSONObject jo = new JSONObject();
        try {
            jo.put("success", ret);
            jo.put("shareInfo", ShareInfo.obj2Json(info));
            onExtendFuncCallback("onShareFinished", jo, code, msg);
        } catch (Exception e) {
            onExtendFuncCallback("onShareFinished", jo, 1, "unknown error");
        }
    }

    /**
     * Every extended callback uses one envelope: channel, methodId, an optional result, respCode 0
     * with "success", and the real outcome in errorCode and errorMsg. Readers must check
     * errorCode, because respCode does not change.
     */
    private void onExtendFuncCallback(String methodId, JSONObject finalResponseBody, int errorCode, String errorMsg) {
        try {
            JSONObject jo = new JSONObject();
            jo.put("channel", getChannel());
            jo.put("methodId", methodId);
            if (finalResponseBody != null) {
                jo.put("result", finalResponseBody);
            }
            jo.put("respCode", 0);
            jo.put("respMsg", "success");

            jo.put("errorCode", errorCode);
            jo.put("errorMsg", errorMsg);

            String respString = jo.toString();
            UniSdkUtils.d(TAG, "onChildProtectionCallback:" + respString);
            extendFuncCall(respString);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Order checks, logout, the manager UI and user info upload are no-ops for this channel.
     */
    @Override
    public void checkOrder(final OrderInfo order) {
    }

    @Override
    public String getChannel() {
        return CHANNEL;
    }

    /**
     * No session or uid is kept here; both getters return null.
     */
    @Override
    public String getLoginSession() {
        return null;
    }

    @Override
    public String getLoginUid() {
        return null;
    }

    @Override
    public String getSDKVersion() {
        return VER;
    }

    @Override
    public void logout() {
    }

    @Override
    public void openManager() {
    }

    @Override
    public void upLoadUserInfo() {
    }

    /**
     * Screen geometry for the non-full-screen WebView: a centered square whose side is 80% of the
     * screen's shorter side, in pixels. The screen sides are first adjusted to the activity's
     * requested orientation.
     */
    public static class LayoutInfo {

        public float mDensity;
        public int mLayoutWidth;
        public int mLayoutHeight;
        private int mScreenWidth;
        private int mScreenHeight;
        public int x;
        public int y;

        /**
         * Example: a 1080x2340 portrait screen gives a side of (int)(0.8*1080)=864, x
         * (1080-864)/2=108 and y (2340-864)/2=738.
         */
        private void computeLayout() {
            double leastUsage = 0.8;
            if (mScreenWidth >= mScreenHeight) {
                mLayoutWidth = (int) (leastUsage * mScreenHeight);
                mLayoutHeight = mLayoutWidth;
            } else {
                mLayoutWidth = (int) (leastUsage * mScreenWidth);
                mLayoutHeight = mLayoutWidth;
            }
            x = (mScreenWidth - mLayoutWidth) / 2;
            y = (mScreenHeight - mLayoutHeight) / 2;
        }

        private void init(Activity activity) {
            final DisplayMetrics metrics = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
            mDensity = metrics.density;
            mScreenWidth = metrics.widthPixels;
            mScreenHeight = metrics.heightPixels;
            int dpi = metrics.densityDpi;
            // A device-specific override replaces the reported 2201x1080 size at 320 dpi with
            // 1467x720, in either orientation; all other devices keep the reported metrics.
            if ("vivo X21UD A".equals(Build.MODEL)) {
                if (dpi == 320 && mScreenWidth == 2201 && mScreenHeight == 1080) {
                    mScreenWidth = 1467;
                    mScreenHeight = 720;
                } else if (dpi == 320 && mScreenWidth == 1080 && mScreenHeight == 2201) {
                    mScreenWidth = 720;
                    mScreenHeight = 1467;
                }
            }
            // The sides are swapped to match a fixed or sensor landscape or portrait request; for
            // any other requested orientation the reported sides are used as they are.
            int requestedOrientation = getGameActivityScreenOrientation(activity);
            switch (requestedOrientation) {
                case ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE:
                case ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE:
                    if (mScreenWidth < mScreenHeight) {
                        int temp = mScreenWidth;
                        mScreenWidth = mScreenHeight;
                        mScreenHeight = temp;
                    }
                    break;
                case ActivityInfo.SCREEN_ORIENTATION_PORTRAIT:
                case ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT:
                    if (mScreenWidth > mScreenHeight) {
                        int temp = mScreenWidth;
                        mScreenWidth = mScreenHeight;
                        mScreenHeight = temp;
                    }
                    break;
                default:
                    break;
            }
            computeLayout();
        }

        private int getGameActivityScreenOrientation(Activity activity) {
            return activity.getRequestedOrientation();
        }

        /**
         * True only when width/height is strictly above 16:9: 2340x1080 (about 2.17) gives true,
         * while 1920x1080 (exactly 16:9) gives false.
         */
        private boolean isWideScreen() {
            return mScreenWidth * 1.0f / mScreenHeight > (16.0f / 9.0f);
        }
    }
}
