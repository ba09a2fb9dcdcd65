/*
 * Exercises the graph service against the fake native core. The setup signs in one user who has
 * two game friends and one non-game friend. Each test calls a service method with a listener from
 * into(), then reads the three values that listener left in got. answeredNames unwraps either a
 * paged response or a bare profile vector from slot 1 of got. Every call therefore needs a fresh
 * into() before its answer is read.
 */
package com.linecorp.trident.android.graph.binding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.linecorp.trident.android.binding.AuthManager;
import com.linecorp.trident.android.binding.AuthProvider;
import com.linecorp.trident.android.binding.CallBackListener3;
import com.linecorp.trident.android.binding.DebugLevel;
import com.linecorp.trident.android.binding.Error;
import com.linecorp.trident.android.binding.ServiceManager;
import com.linecorp.trident.android.binding.ServiceType;

import org.junit.Before;
import org.junit.Test;

import java.time.Clock;
import java.time.Instant;
import java.time.MonthDay;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Vector;

import testhost.HostTestBase;
import trident.nativecore.NativeCore;

public class GraphServiceTest extends HostTestBase {
    private GraphService graph;
    private String bob;
    private String carol;
    private String dave;
    /**
     * Holds the last answer as success, value and error code, in that order: index 1 is the
     * payload and index 2 is the code, which is null when there is no error.
     */
    private final List<Object> got = new ArrayList<>();

    @Before
    public void signedInWithLineFriends() {
        initTrident();
        NativeCore.providerUser(AuthProvider.AuthProviderLine, "line-me", "Alice", null);
        // The boolean marks game friends, so two game friends and one non-game friend exist; the
        // game-friend totals of 2 checked later come from this.
        bob = NativeCore.addFriend("Bob", true);
        carol = NativeCore.addFriend("Carol", true);
        dave = NativeCore.addFriend("Dave", false);
        signIn(AuthProvider.AuthProviderLine);
        // The cast relies on the manager handing out the concrete GraphService for the graph type.
        graph = (GraphService) ServiceManager.getInstance().getService(ServiceType.ServiceGraph);
    }

    /**
     * Clearing here means each assertion sees only the answer to the call the listener was passed
     * to. The error is reduced to its code so whole lists can be compared with equals.
     */
    private <T> CallBackListener3<Boolean, T, Error> into() {
        got.clear();
        return (success, value, error) -> got.addAll(Arrays.asList(success, value, error == null ? null : error.getCode()));
    }

    private static List<String> names(Vector<UserProfile> profiles) {
        List<String> names = new ArrayList<>();
        for (UserProfile p : profiles) {
            names.add(p.getDisplayName());
        }
        return names;
    }

    @SuppressWarnings("unchecked")
    private List<String> answeredNames() {
        Object value = got.get(1);
        // Slot 1 holds a GraphProfileResponse for paged calls and a plain Vector for key lookups
        // such as getUserProfiles; the unchecked cast covers the second case.
        return names(value instanceof GraphProfileResponse ? ((GraphProfileResponse) value).m_userProfiles
                : (Vector<UserProfile>) value);
    }

    @Test
    public void serviceManagerHandsOutTheGraphServiceOnly() {
        ServiceManager services = ServiceManager.getInstance();
        assertTrue(services.availableServices().contains(ServiceType.ServiceGraph));
        assertEquals(ServiceType.ServiceGraph, graph.type());
        // A service type that is not exposed yields null rather than throwing.
        assertNull(services.getService(ServiceType.ServicePush));
        graph.setDebugLevel(DebugLevel.DebugLevelDebug);
        // The debug level reaches the native side as its integer value.
        assertEquals(DebugLevel.DebugLevelDebug.getValue(), NativeCore.graphDebugLevel);
    }

    @Test
    public void profileAndFriendsComePagedWithTheirTotals() {
        graph.getProfile(into());
        UserProfile me = (UserProfile) got.get(1);
        assertEquals("Alice", me.getDisplayName());
        assertEquals(AuthManager.getInstance().getUserKey(), me.getUserKey());
        // A fresh profile must print unset fields as null instead of failing in toString.
        assertTrue(new UserProfile().toString().contains("m_providerId = null"));

        // Offset 1 with limit 5 skips the first of the two game friends, so the page holds one
        // entry while m_total still reports 2.
        graph.getGameFriends(1, 5, into());
        GraphProfileResponse page = (GraphProfileResponse) got.get(1);
        assertEquals(Arrays.asList(2, 1, 5), Arrays.asList(page.m_total, page.m_offset, page.m_limit));
        assertEquals(Collections.singletonList("Carol"), answeredNames());
        graph.getNonGameFriends(0, 10, into());
        assertEquals(Collections.singletonList("Dave"), answeredNames());
        // Limit 1 returns only the first game friend's key, and the total stays 2.
        graph.getGameFriendUserKeys(0, 1, into());
        GraphKeyResponse keys = (GraphKeyResponse) got.get(1);
        assertEquals(2, keys.m_total);
        assertEquals(Collections.singletonList(bob), keys.m_userKeys);

        // The unknown key is dropped silently; the call still succeeds with the known profile.
        graph.getUserProfiles(new Vector<>(Arrays.asList(dave, "unknown")), into());
        assertEquals(Collections.singletonList("Dave"), answeredNames());
        // Only game friends among the given keys come back, so the non-game friend is filtered
        // out.
        graph.getGameFriends(new Vector<>(Arrays.asList(dave, carol)), into());
        assertEquals(Collections.singletonList("Carol"), answeredNames());
    }

    @Test
    public void customFilterSelectsOrdersAndRejectsUnknownFilters() {
        // A fixed clock makes the birthday filters deterministic, and the birthdays below are
        // placed relative to its day.
        NativeCore.clock = Clock.fixed(Instant.parse("2026-12-16T12:00:00Z"), ZoneOffset.UTC); // a Wednesday
        // The first new friend has a birthday on the clock's day and the second later in the same
        // month. The third is a non-game friend born early in the next year. The last argument
        // feeds AFFINITY ordering, and null leaves it unset.
        NativeCore.addFriend("Erin", true, MonthDay.of(12, 16), 30);
        NativeCore.addFriend("Frank", true, MonthDay.of(12, 22), null);
        NativeCore.addFriend("Gina", false, MonthDay.of(1, 2), 70);
        // An empty filter array selects every friend; DESC by display name gives reverse
        // alphabetical order.
        graph.getFriendsByCustomFilter(new int[0], "all", GraphService.OrderDirectionType.DESC,
                GraphService.OrderByType.DISPLAY_NAME, 0, 10, into());
        assertEquals(Arrays.asList("Gina", "Frank", "Erin", "Dave", "Carol", "Bob"), answeredNames());
        // Filters are passed as enum ordinals. The "game" scope keeps only game friends, leaving
        // the one born on the clock's day.
        graph.getFriendsByCustomFilter(new int[]{GraphService.FilterType.BIRTHDAY_TODAY.ordinal()}, "game",
                GraphService.OrderDirectionType.ASC, GraphService.OrderByType.DEFAULT, 0, 10, into());
        assertEquals(Collections.singletonList("Erin"), answeredNames());
        graph.getFriendsByCustomFilter(new int[]{GraphService.FilterType.BIRTHDAY_THIS_WEEK.ordinal()}, "all",
                GraphService.OrderDirectionType.ASC, GraphService.OrderByType.DEFAULT, 0, 10, into());
        assertEquals(Collections.singletonList("Erin"), answeredNames());
        // Next week holds the birthday later in the month but not the one on the clock's day.
        graph.getFriendsByCustomFilter(new int[]{GraphService.FilterType.BIRTHDAY_NEXT_WEEK.ordinal()}, "all",
                GraphService.OrderDirectionType.ASC, GraphService.OrderByType.DEFAULT, 0, 10, into());
        assertEquals(Collections.singletonList("Frank"), answeredNames());
        // Combined filters must all match: only two friends have both birthday and affinity data.
        // Offset 1 with limit 1 then returns the second of them in default order.
        graph.getFriendsByCustomFilter(new int[]{GraphService.FilterType.BIRTHDAY_DATA_EXIST.ordinal(),
                GraphService.FilterType.AFFINITY_DATA_EXIST.ordinal()}, "all",
                GraphService.OrderDirectionType.ASC, GraphService.OrderByType.DEFAULT, 1, 1, into());
        assertEquals(2, ((GraphProfileResponse) got.get(1)).m_total);
        assertEquals(Collections.singletonList("Gina"), answeredNames());

        graph.getFriendsByCustomFilter(new int[0], "all", GraphService.OrderDirectionType.DESC,
                GraphService.OrderByType.AFFINITY, 0, 10, into());
        // Friends with affinity come first, highest value first, and the rest follow in the order
        // they were added.
        assertEquals(Arrays.asList("Gina", "Erin", "Bob", "Carol", "Dave", "Frank"), answeredNames());
        graph.getFriendsByCustomFilter(new int[0], "all", GraphService.OrderDirectionType.ASC,
                GraphService.OrderByType.BIRTHDAY, 0, 10, into());
        // Birthdays sort by calendar month and day, not by how soon they come. Friends without a
        // birthday follow in the order they were added.
        assertEquals(Arrays.asList("Gina", "Erin", "Frank", "Bob", "Carol", "Dave"), answeredNames());

        // Ordinal 9 is refused as an unknown filter, with no value at all.
        graph.getFriendsByCustomFilter(new int[]{9}, "all", GraphService.OrderDirectionType.ASC,
                GraphService.OrderByType.DEFAULT, 0, 10, into());
        assertEquals(Arrays.asList(false, null, GraphError.GraphUnknownFilterNameError), got);
    }

    @Test
    public void messagesGoToFriendsOnly() throws Exception {
        List<Object> sent = new ArrayList<>();
        // Only the non-friend receiver fails, with the invalid-account code.
        graph.sendMessage(new Vector<>(Collections.singletonList(dave)), "{\"templateId\":\"t\"}",
                (success, error) -> sent.add(success));
        graph.sendMessage(new Vector<>(Collections.singletonList("stranger")), "{}",
                (success, error) -> sent.add(error.getCode()));
        assertEquals(Arrays.asList(true, GraphError.GraphEventInvalidAccountError), sent);
        // Only the message addressed to a friend reaches the native side.
        assertEquals(1, NativeCore.sentMessages.size());
        assertEquals(dave, NativeCore.sentMessages.get(0).getJSONArray("to").get(0));
    }

    @Test
    public void badPagingSignedOutAndGuestUsersAreRefused() {
        // A zero limit, a negative offset and a limit above GRAPH_LIMIT_MAX are each refused as
        // invalid parameters.
        graph.getGameFriends(0, 0, into());
        assertEquals(GraphError.GraphInvalidParameterError, got.get(2));
        graph.getNonGameFriends(-1, 10, into());
        assertEquals(GraphError.GraphInvalidParameterError, got.get(2));
        graph.getGameFriends(0, GraphService.GRAPH_LIMIT_MAX + 1, into());
        assertEquals(GraphError.GraphInvalidParameterError, got.get(2));

        // After sign-out the service reports an expired access token.
        AuthManager.getInstance().signOut((success, error) -> { });
        graph.getProfile(into());
        assertEquals(Arrays.asList(false, null, GraphError.GraphExpiredAccessTokenError), got);
        // Guest sign-in succeeds, but friend queries refuse the guest provider.
        signIn(AuthProvider.AuthProviderGuest);
        graph.getGameFriends(0, 10, into());
        assertEquals(GraphError.GraphUnsupportedProviderError, got.get(2));
    }
}
