package trident.nativecore;

import com.linecorp.trident.android.TridentNative;
import com.linecorp.trident.android.binding.ApiError;
import com.linecorp.trident.android.binding.AuthError;
import com.linecorp.trident.android.binding.AuthManager;
import com.linecorp.trident.android.binding.AuthProvider;
import com.linecorp.trident.android.binding.AuthType;
import com.linecorp.trident.android.binding.AuthUserDataMigrationOptionHandler;
import com.linecorp.trident.android.binding.CallBackListener1;
import com.linecorp.trident.android.binding.CallBackListener2;
import com.linecorp.trident.android.binding.CallBackListener3;
import com.linecorp.trident.android.binding.Error;
import com.linecorp.trident.android.binding.GenericAuthInfo;
import com.linecorp.trident.android.binding.GenericAuthInfoHandler;
import com.linecorp.trident.android.binding.Phase;
import com.linecorp.trident.android.binding.ResetGuestUserHandler;
import com.linecorp.trident.android.binding.ServiceManager;
import com.linecorp.trident.android.binding.ServiceType;
import com.linecorp.trident.android.binding.TridentConfiguration;
import com.linecorp.trident.android.binding.TridentLanguage;
import com.linecorp.trident.android.binding.TridentSDK;
import com.linecorp.trident.android.graph.binding.GraphError;
import com.linecorp.trident.android.graph.binding.GraphKeyResponse;
import com.linecorp.trident.android.graph.binding.GraphProfileResponse;
import com.linecorp.trident.android.graph.binding.GraphService;
import com.linecorp.trident.android.graph.binding.UserProfile;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Clock;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.MonthDay;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.Vector;

/**
 * STAND-IN for LINE's native Trident core (the C++ library behind the Java binding) and for the
 * Trident servers it talks to. The Robolectric shadows in this package route every `native`
 * method of com.linecorp.trident here. It keeps what the library and the servers would keep: the
 * app settings the server sends, the configurations it was given, the signed-in user, and the
 * accounts, friends and messages of the social graph. Callbacks reach the app as native code
 * sends them: through TridentNative.runOnUiThread(id), which calls nativeOnAndroidUiThread(id).
 */
public final class NativeCore {
    public static final String VERSION = "stand-in-1.0";

    /** Where the stand-in says the app's servers are; only reported, never called. */
    public static final String SERVER = System.getProperty("trident.server", "http://localhost:18080");

    /**
     * Every token issued here gets this fixed 24-hour lifetime. In the real service the Trident
     * server issues the token and sets its lifetime, so this value says nothing about real tokens.
     */
    public static final long TOKEN_LIFETIME_MS = 24 * 60 * 60 * 1000L;

    /** The app settings that the server sends at initialize. */
    public static final Set<ServiceType> allowedServices = EnumSet.noneOf(ServiceType.class);
    public static final Set<Phase> allowedPhases = EnumSet.noneOf(Phase.class);
    public static final Map<AuthProvider, Set<String>> allowedProviders = new EnumMap<>(AuthProvider.class);

    /** A configuration object as native code copied it. */
    public static final class Config {
        public String appId;
        public Phase phase;
        public String language;
        public boolean analytics;
        public boolean autoSetUserId;
        public boolean trackAllUser;
    }

    /** A user account on the server. */
    public static final class Account {
        public String userKey;
        public AuthProvider provider;
        public String providerKey;
        public String displayName;
        public String pictureUrl;
        /** A friend's birthday and affinity, when the server has them. */
        public MonthDay birthday;
        public Integer affinity;
    }

    public static boolean initialized;
    public static Config config;
    public static Config analytics;
    /** The UI language, kept by TridentConfiguration's own rules; null until one is set. */
    static TridentConfiguration ui;
    public static int graphDebugLevel;
    public static Boolean resetShowedProviderSelectionPane;
    /** Lifecycle calls that reached native code, and the plugins registered with it. */
    public static final List<String> lifecycle = new ArrayList<>();
    public static final List<String> plugins = new ArrayList<>();
    /** Messages the graph server accepted: {"to": [...], "message": ...}. */
    public static final List<JSONObject> sentMessages = new ArrayList<>();

    static final Map<Long, Config> configs = new HashMap<>();
    static final Map<Long, Runnable> pending = new HashMap<>();
    static long nextId;

    static final List<Account> accounts = new ArrayList<>();
    /** The user that each provider's own app is signed in with on this device. */
    static final Map<AuthProvider, String[]> identities = new EnumMap<>(AuthProvider.class);
    /** The LINE friends of the device's LINE user, with whether they play this game. */
    static final Map<Account, Boolean> friends = new LinkedHashMap<>();

    public static Account user;
    public static String accessToken;
    public static String providerToken;
    public static long createdTime;
    public static long expireTime;
    /** The stand-in's clock, for what the server measures by date (birthdays). */
    public static Clock clock;
    static Account deviceGuest;

    static CallBackListener3 credentialsChanged;
    static CallBackListener1 resetGuestUserHandler;
    static CallBackListener2 migrationHandler;
    static CallBackListener2 genericAuthInfoHandler;
    static CallBackListener2 pendingSignIn;
    static AuthProvider pendingProvider;
    static Account pendingAccount;

    private NativeCore() {
    }

    static {
        reset();
    }

    /**
     * Starts over as a new process would: no native state, the server's default settings, and the
     * binding's singletons and TridentNative's statics back at their first values.
     */
    public static void reset() {
        initialized = false;
        config = analytics = null;
        ui = null;
        graphDebugLevel = 0;
        resetShowedProviderSelectionPane = null;
        lifecycle.clear();
        plugins.clear();
        sentMessages.clear();
        configs.clear();
        pending.clear();
        accounts.clear();
        identities.clear();
        friends.clear();
        user = deviceGuest = pendingAccount = null;
        accessToken = providerToken = null;
        createdTime = expireTime = 0;
        clock = Clock.systemDefaultZone();
        credentialsChanged = null;
        resetGuestUserHandler = null;
        migrationHandler = genericAuthInfoHandler = pendingSignIn = null;
        pendingProvider = null;

        allowedServices.clear();
        allowedServices.addAll(EnumSet.of(ServiceType.ServiceAuth, ServiceType.ServiceGraph, ServiceType.ServiceAnalytics));
        allowedPhases.clear();
        allowedPhases.addAll(EnumSet.of(Phase.BetaPhase, Phase.RCPhase, Phase.ReleasePhase));
        allowedProviders.clear();
        allowedProviders.put(AuthProvider.AuthProviderGuest, Collections.<String>emptySet());
        allowedProviders.put(AuthProvider.AuthProviderLine, set("profile", "friends", "openid"));
        allowedProviders.put(AuthProvider.AuthProviderFacebook, set("public_profile"));
        allowedProviders.put(AuthProvider.AuthProviderGeneric, Collections.<String>emptySet());

        setStatic(TridentNative.class, "m_started", false);
        setStatic(TridentNative.class, "m_activity", null);
        setStatic(TridentNative.class, "m_loaded", false);
        setStatic(TridentNative.class, "m_lostActions", new ArrayList<Runnable>());
        setStatic(TridentSDK.class, "mInstance", null);
        setStatic(AuthManager.class, "mInstance", null);
        setStatic(ServiceManager.class, "mInstance", null);
        setStatic(GraphService.class, "mInstance", null);
    }

    // ---------------------------------------------------------------- set up by the example/tests

    /** Registers the user that the provider's own app (the LINE app ...) is signed in with. */
    public static void providerUser(AuthProvider provider, String providerKey, String displayName, String pictureUrl) {
        identities.put(provider, new String[]{providerKey, displayName, pictureUrl});
    }

    /** Adds a LINE friend of the device's LINE user and returns the friend's user key. */
    public static String addFriend(String displayName, boolean inGame) {
        return addFriend(displayName, inGame, null, null);
    }

    /** Adds a LINE friend with the birthday and affinity the server knows (either may be null). */
    public static String addFriend(String displayName, boolean inGame, MonthDay birthday, Integer affinity) {
        Account a = newAccount(AuthProvider.AuthProviderLine, "line-" + (accounts.size() + 1), displayName,
                SERVER + "/profile/" + (accounts.size() + 1) + ".png");
        a.birthday = birthday;
        a.affinity = affinity;
        friends.put(a, inGame);
        return a.userKey;
    }

    /** Lets the signed-in user's access token run out, as time would. */
    public static void expireToken() {
        expireTime = System.currentTimeMillis() - 1;
    }

    // ---------------------------------------------------------------- delivery

    /** Sends work to the app's UI thread the way native code does. */
    static void post(Runnable r) {
        long id = ++nextId;
        pending.put(id, r);
        callStatic("runOnUiThread", new Class<?>[]{long.class}, id);
    }

    static void onUiThread(long id) {
        Runnable r = pending.remove(id);
        if (r != null) {
            r.run();
        }
    }

    @SuppressWarnings("unchecked")
    static void answer(final CallBackListener2 cb, final Error error) {
        post(() -> cb.onCallback(error == null, error));
    }

    /** Read as native code reads it, once an activity is set. */
    static Error offline() {
        if (TridentNative.activity() == null) {
            return null;
        }
        Object status = callStatic("getNetworkStatus", new Class<?>[0]);
        return "OFFLINE".equals(String.valueOf(status)) ? new Error(ApiError.NetworkError, "network is offline") : null;
    }

    // ---------------------------------------------------------------- SDK

    static long keep(Config c) {
        long handle = ++nextId;
        configs.put(handle, c);
        return handle;
    }

    static void initialize(long[] handles, CallBackListener2 cb) {
        // The native runtime is up from here on, whatever the server answers.
        callStatic("setStarted", new Class<?>[]{boolean.class}, true);
        if (initialized) {
            answer(cb, null);
            return;
        }
        Config main = null;
        for (long h : handles) {
            Config c = configs.get(h);
            if (c == null) {
                continue;
            }
            if (c.analytics) {
                analytics = c;
            } else {
                main = c;
            }
        }
        Error error = offline();
        if (main == null || main.appId == null || main.appId.isEmpty()) {
            error = new Error(ApiError.InvalidRequestError, "no application identifier");
        } else if (error == null && !allowedPhases.contains(main.phase)) {
            error = new Error(ApiError.InvalidRequestError, "phase " + main.phase + " is not allowed");
        }
        if (error != null) {
            answer(cb, error);
            return;
        }
        config = main;
        setLanguage(main.language);
        initialized = true;
        answer(cb, null);
    }

    static String uuid() {
        Object androidId = TridentNative.activity() == null ? null : callStatic("getAndroidId", new Class<?>[0]);
        return androidId == null ? null : UUID.nameUUIDFromBytes((config.appId + androidId).getBytes()).toString();
    }

    static TridentLanguage uiLanguage() {
        return ui == null ? TridentLanguage.TridentUserDefinedLanguage : ui.getUILanguage();
    }

    static String uiLanguageCode() {
        return ui == null ? null : ui.getUILanguageByCode();
    }

    static void setLanguage(String code) {
        if (ui == null) {
            ui = new TridentConfiguration(null);
        }
        ui.setUILanguage(code);
    }

    // ---------------------------------------------------------------- auth

    static Account newAccount(AuthProvider provider, String providerKey, String displayName, String pictureUrl) {
        Account a = new Account();
        a.userKey = "U" + UUID.randomUUID().toString().replace("-", "");
        a.provider = provider;
        a.providerKey = providerKey;
        a.displayName = displayName;
        a.pictureUrl = pictureUrl;
        accounts.add(a);
        return a;
    }

    static Account find(AuthProvider provider, String providerKey) {
        for (Account a : accounts) {
            if (a.provider == provider && a.providerKey.equals(providerKey)) {
                return a;
            }
        }
        return null;
    }

    /** "Line" for AuthProviderLine ... */
    static String shortName(AuthProvider provider) {
        return provider.name().substring("AuthProvider".length());
    }

    static String[] identity(AuthProvider provider) {
        String[] id = identities.get(provider);
        if (id == null) {
            String key = shortName(provider).toLowerCase() + "-" + UUID.randomUUID().toString().substring(0, 8);
            id = new String[]{key, shortName(provider) + " user", null};
            identities.put(provider, id);
        }
        return id;
    }

    static boolean signedInAsGuest() {
        return user != null && user.provider == AuthProvider.AuthProviderGuest;
    }

    static void signIn(int providerId, CallBackListener2 cb) {
        AuthProvider provider = null;
        for (AuthProvider p : AuthProvider.values()) {
            if (p.getValue() == providerId) {
                provider = p;
            }
        }
        if (pendingSignIn != null) {
            answer(cb, new Error(AuthManager.AuthManagerError.AuthManagerIsAuthorizingError, "already authorizing"));
            return;
        }
        if (provider == null || !allowedProviders.containsKey(provider)) {
            answer(cb, new Error(AuthError.AuthProviderNotSupportedError, "provider not supported: " + provider));
            return;
        }
        Error error = offline();
        if (error != null) {
            answer(cb, error);
            return;
        }
        pendingSignIn = cb;
        pendingProvider = provider;
        if (provider == AuthProvider.AuthProviderGeneric) {
            if (genericAuthInfoHandler == null) {
                fail(new Error(AuthError.AuthProviderNotSupportedError, "no generic auth info handler"));
                return;
            }
            final CallBackListener2 handler = genericAuthInfoHandler;
            post(() -> handler.onCallback(AuthType.AuthTypeSignIn, new GenericAuthInfoHandler()));
            return;
        }
        if (provider == AuthProvider.AuthProviderGuest) {
            if (signedInAsGuest() && resetGuestUserHandler != null) {
                final CallBackListener1 handler = resetGuestUserHandler;
                post(() -> handler.onCallback(new ResetGuestUserHandler()));
            } else if (signedInAsGuest()) {
                finish(user);
            } else {
                finish(deviceGuest != null ? deviceGuest : (deviceGuest = newAccount(provider, "guest-" + UUID.randomUUID(), "Guest", null)));
            }
            return;
        }
        // A LINE or Facebook sign-in here finishes at once as the registered or invented provider
        // user, with no login screen. The real SDK first takes the user through the provider's own
        // login, in its app or on a web page.
        String[] id = identity(provider);
        final Account existing = find(provider, id[0]);
        if (signedInAsGuest() && existing == null) {
            link(user, provider, id);
            finish(user);
        } else if (signedInAsGuest() && migrationHandler != null) {
            pendingAccount = existing;
            final CallBackListener2 handler = migrationHandler;
            post(() -> handler.onCallback(existing.userKey, new AuthUserDataMigrationOptionHandler()));
        } else {
            finish(existing != null ? existing : newAccount(provider, id[0], id[1], id[2]));
        }
    }

    static void link(Account guest, AuthProvider provider, String[] id) {
        guest.provider = provider;
        guest.providerKey = id[0];
        guest.displayName = id[1];
        guest.pictureUrl = id[2];
        if (guest == deviceGuest) {
            deviceGuest = null;
        }
    }

    static void finish(final Account account) {
        final CallBackListener2 cb = pendingSignIn;
        pendingSignIn = null;
        pendingProvider = null;
        pendingAccount = null;
        user = account;
        newToken();
        providerToken = "pt-" + UUID.randomUUID();
        changed(true, account);
        answer(cb, null);
    }

    static void fail(Error error) {
        CallBackListener2 cb = pendingSignIn;
        pendingSignIn = null;
        pendingProvider = null;
        pendingAccount = null;
        answer(cb, error);
    }

    @SuppressWarnings("unchecked")
    static void changed(final boolean signedIn, final Account account) {
        final CallBackListener3 cb = credentialsChanged;
        if (cb != null) {
            post(() -> cb.onCallback(signedIn, account.userKey, account.provider));
        }
    }

    static void newToken() {
        // The token is a random string made locally. A real access token comes from the Trident
        // server, so code that parses its format will behave differently against the real service.
        accessToken = "at-" + UUID.randomUUID();
        createdTime = System.currentTimeMillis();
        expireTime = createdTime + TOKEN_LIFETIME_MS;
    }

    static void resetGuestUser(boolean shouldShowProviderSelectionPane) {
        if (pendingProvider != AuthProvider.AuthProviderGuest) {
            return;
        }
        resetShowedProviderSelectionPane = shouldShowProviderSelectionPane;
        accounts.remove(deviceGuest);
        deviceGuest = newAccount(AuthProvider.AuthProviderGuest, "guest-" + UUID.randomUUID(), "Guest", null);
        finish(deviceGuest);
    }

    static void userDataMigration(int pickedProviderId) {
        if (pendingAccount == null) {
            return;
        }
        if (pickedProviderId == AuthProvider.AuthProviderGuest.getValue()) {
            accounts.remove(pendingAccount);
            friends.remove(pendingAccount);
            link(user, pendingProvider, identity(pendingProvider));
            finish(user);
        } else {
            finish(pendingAccount);
        }
    }

    static void setGenericAuthInfo(boolean success, GenericAuthInfo info, Error error) {
        if (pendingProvider != AuthProvider.AuthProviderGeneric) {
            return;
        }
        if (!success || info == null || info.m_userId == null || info.m_userId.isEmpty()) {
            fail(error != null ? error : new Error(AuthError.AuthInvalidRequestParameterError, "no generic auth info"));
            return;
        }
        Account a = find(AuthProvider.AuthProviderGeneric, info.m_userId);
        finish(a != null ? a : newAccount(AuthProvider.AuthProviderGeneric, info.m_userId, info.m_userId, null));
    }

    static Error notAuthorized() {
        return user == null ? new Error(AuthManager.AuthManagerError.AuthManagerNotAuthorizedError, "not signed in") : null;
    }

    static void refresh(CallBackListener2 cb, boolean onlyWhenExpired) {
        Error error = notAuthorized();
        if (error == null) {
            error = offline();
        }
        if (error == null && (!onlyWhenExpired || expireTime <= System.currentTimeMillis())) {
            newToken();
        }
        answer(cb, error);
    }

    static void verifyToken(CallBackListener2 cb) {
        Error error = notAuthorized();
        if (error == null && expireTime <= System.currentTimeMillis()) {
            error = new Error(AuthError.AuthorizationAccessTokenExpiredError, "access token expired");
        }
        answer(cb, error);
    }

    /** signOut, revokeAllTokens and deleteAccount: the user is signed out, the account kept or not. */
    static void signOut(CallBackListener2 cb, boolean deleteAccount) {
        Error error = notAuthorized();
        if (error == null) {
            Account old = user;
            if (deleteAccount) {
                accounts.remove(old);
                friends.remove(old);
                if (old == deviceGuest) {
                    deviceGuest = null;
                }
            }
            user = null;
            accessToken = providerToken = null;
            createdTime = expireTime = 0;
            changed(false, old);
        }
        answer(cb, error);
    }

    @SuppressWarnings("unchecked")
    static void cookie(final CallBackListener3 cb) {
        final Error error = notAuthorized();
        final String cookie = error == null ? "trident_access_token=" + accessToken : null;
        post(() -> cb.onCallback(error == null, cookie, error));
    }

    static Vector<String> permissions() {
        return user == null ? new Vector<String>() : new Vector<String>(allowedProviders.get(user.provider));
    }

    // ---------------------------------------------------------------- graph

    static Error graphError() {
        Error error = offline();
        if (error == null && (user == null || expireTime <= System.currentTimeMillis())) {
            error = new Error(GraphError.GraphExpiredAccessTokenError, "access token expired or missing");
        }
        return error;
    }

    static UserProfile profile(Account a) {
        UserProfile p = new UserProfile();
        p.setUserKey(a.userKey);
        p.setDisplayName(a.displayName);
        p.setPictureUrl(a.pictureUrl);
        p.setProviderId(a.provider);
        p.setProviderKey(a.providerKey);
        p.setOriginalDisplayName(a.displayName);
        return p;
    }

    /** The user's LINE friends that play the game (or don't), or null if the user has no LINE graph. */
    static List<Account> friends(Boolean inGame) {
        if (user.provider != AuthProvider.AuthProviderLine) {
            return null;
        }
        List<Account> list = new ArrayList<>();
        for (Map.Entry<Account, Boolean> f : friends.entrySet()) {
            if (inGame == null || f.getValue().equals(inGame)) {
                list.add(f.getKey());
            }
        }
        return list;
    }

    @SuppressWarnings("unchecked")
    static void answer(final CallBackListener3 cb, final Object value, final Error error) {
        post(() -> cb.onCallback(error == null, error == null ? value : null, error));
    }

    static Error unsupported() {
        return new Error(GraphError.GraphUnsupportedProviderError, "the provider has no friend graph");
    }

    static void profile(CallBackListener3 cb) {
        Error error = graphError();
        answer(cb, error == null ? profile(user) : null, error);
    }

    static void profiles(Vector<String> keys, boolean gameFriendsOnly, CallBackListener3 cb) {
        Error error = graphError();
        if (error == null && (keys == null || keys.isEmpty())) {
            error = new Error(GraphError.GraphInvalidParameterError, "no user keys");
        }
        List<Account> from = error == null ? (gameFriendsOnly ? friends(true) : accounts) : null;
        if (error == null && from == null) {
            error = unsupported();
        }
        Vector<UserProfile> result = new Vector<>();
        if (error == null) {
            for (Account a : from) {
                if (keys.contains(a.userKey)) {
                    result.add(profile(a));
                }
            }
        }
        answer(cb, result, error);
    }

    static Error pageError(int offset, int limit) {
        if (offset < GraphService.GRAPH_OFFSET_MIN || limit <= 0 || limit > GraphService.GRAPH_LIMIT_MAX) {
            return new Error(GraphError.GraphInvalidParameterError, "offset " + offset + " / limit " + limit);
        }
        return null;
    }

    static void friendPage(Boolean inGame, int offset, int limit, boolean keysOnly, CallBackListener3 cb) {
        Error error = graphError();
        if (error == null) {
            error = pageError(offset, limit);
        }
        List<Account> list = error == null ? friends(inGame) : null;
        if (error == null && list == null) {
            error = unsupported();
        }
        answer(cb, error == null ? page(list, offset, limit, keysOnly) : null, error);
    }

    static Object page(List<Account> list, int offset, int limit, boolean keysOnly) {
        List<Account> part = list.subList(Math.min(offset, list.size()), Math.min(offset + limit, list.size()));
        if (keysOnly) {
            GraphKeyResponse r = new GraphKeyResponse();
            r.m_total = list.size();
            r.m_offset = offset;
            r.m_limit = limit;
            r.m_userKeys = new Vector<>();
            for (Account a : part) {
                r.m_userKeys.add(a.userKey);
            }
            return r;
        }
        GraphProfileResponse r = new GraphProfileResponse();
        r.m_total = list.size();
        r.m_offset = offset;
        r.m_limit = limit;
        r.m_userProfiles = new Vector<>();
        for (Account a : part) {
            r.m_userProfiles.add(profile(a));
        }
        return r;
    }

    /**
     * target is "game", "nongame" or "all". The friends that pass every filter are kept. Ordering by
     * affinity or birthday puts the friends without that data last, in the server's order, and DESC
     * reverses only those with it.
     */
    static void customFilter(int[] filters, String target, int orderDirection, int orderBy, int offset, int limit,
            CallBackListener3 cb) {
        Error error = graphError();
        if (error == null) {
            error = pageError(offset, limit);
        }
        if (error == null && filters != null) {
            for (int f : filters) {
                if (f < 0 || f >= GraphService.FilterType.values().length) {
                    error = new Error(GraphError.GraphUnknownFilterNameError, "unknown filter " + f);
                }
            }
        }
        if (error == null && !("game".equals(target) || "nongame".equals(target) || "all".equals(target))) {
            error = new Error(GraphError.GraphQueryStringIsInvalidError, "unknown target " + target);
        }
        List<Account> list = error == null ? friends("all".equals(target) ? null : "game".equals(target)) : null;
        if (error == null && list == null) {
            error = unsupported();
        }
        if (error == null) {
            LocalDate today = LocalDate.now(clock);
            for (int f : filters == null ? new int[0] : filters) {
                list.removeIf(a -> !passes(a, GraphService.FilterType.values()[f], today));
            }
            int withData = list.size();
            if (orderBy == GraphService.OrderByType.DISPLAY_NAME.ordinal()) {
                list.sort((a, b) -> a.displayName.compareTo(b.displayName));
            } else if (orderBy == GraphService.OrderByType.AFFINITY.ordinal()) {
                list.sort(Comparator.comparing(a -> a.affinity, Comparator.nullsLast(Comparator.<Integer>naturalOrder())));
                withData = (int) list.stream().filter(a -> a.affinity != null).count();
            } else if (orderBy == GraphService.OrderByType.BIRTHDAY.ordinal()) {
                list.sort(Comparator.comparing(a -> a.birthday, Comparator.nullsLast(Comparator.<MonthDay>naturalOrder())));
                withData = (int) list.stream().filter(a -> a.birthday != null).count();
            }
            if (orderDirection == GraphService.OrderDirectionType.DESC.ordinal()) {
                Collections.reverse(list.subList(0, withData));
            }
        }
        answer(cb, error == null ? page(list, offset, limit, false) : null, error);
    }

    /** Weeks run from Monday. */
    static boolean passes(Account a, GraphService.FilterType filter, LocalDate today) {
        LocalDate monday = today.with(TemporalAdjusters.previousOrSame(DayOfWeek.MONDAY));
        switch (filter) {
            case BIRTHDAY_TODAY:
                return birthdayWithin(a, today, 1);
            case BIRTHDAY_THIS_WEEK:
                return birthdayWithin(a, monday, 7);
            case BIRTHDAY_NEXT_WEEK:
                return birthdayWithin(a, monday.plusWeeks(1), 7);
            case BIRTHDAY_DATA_EXIST:
                return a.birthday != null;
            default:
                return a.affinity != null;
        }
    }

    static boolean birthdayWithin(Account a, LocalDate from, int days) {
        for (int i = 0; i < days; i++) {
            if (MonthDay.from(from.plusDays(i)).equals(a.birthday)) {
                return true;
            }
        }
        return false;
    }

    static void sendMessage(Vector<String> userKeys, String message, CallBackListener2 cb) {
        Error error = graphError();
        JSONObject sent = new JSONObject();
        if (error == null) {
            try {
                sent.put("message", new JSONObject(message));
                sent.put("to", new org.json.JSONArray(userKeys));
            } catch (JSONException | NullPointerException e) {
                error = new Error(GraphError.GraphInvalidParameterError, "message is not a JSON object");
            }
        }
        List<Account> friendList = error == null ? friends(null) : null;
        if (error == null && friendList == null) {
            error = unsupported();
        }
        if (error == null && userKeys.isEmpty()) {
            error = new Error(GraphError.GraphInvalidParameterError, "no receivers");
        }
        if (error == null) {
            List<String> friendKeys = new ArrayList<>();
            for (Account a : friendList) {
                friendKeys.add(a.userKey);
            }
            if (!friendKeys.containsAll(userKeys)) {
                error = new Error(GraphError.GraphEventInvalidAccountError, "not a friend: " + userKeys);
            } else {
                // Accepted messages are only recorded here and nothing reaches the friends. The
                // real graph server delivers them.
                sentMessages.add(sent);
            }
        }
        answer(cb, error);
    }

    // ---------------------------------------------------------------- helpers

    static Set<String> set(String... values) {
        Set<String> s = new java.util.LinkedHashSet<>();
        Collections.addAll(s, values);
        return s;
    }

    static Object callStatic(String name, Class<?>[] types, Object... args) {
        try {
            Method m = TridentNative.class.getDeclaredMethod(name, types);
            m.setAccessible(true);
            return m.invoke(null, args);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e.getCause() != null ? e.getCause() : e);
        }
    }

    static void setStatic(Class<?> c, String name, Object value) {
        try {
            Field f = c.getDeclaredField(name);
            f.setAccessible(true);
            f.set(null, value);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
