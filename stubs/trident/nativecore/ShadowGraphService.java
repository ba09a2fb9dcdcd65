package trident.nativecore;

import com.linecorp.trident.android.binding.CallBackListener2;
import com.linecorp.trident.android.binding.CallBackListener3;
import com.linecorp.trident.android.binding.ServiceType;
import com.linecorp.trident.android.graph.binding.GraphService;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Vector;

/**
 * Part of the STAND-IN for the native Trident core (see NativeCore): a Robolectric shadow that
 * answers the native methods of GraphService: the social graph server.
 */
@Implements(GraphService.class)
public class ShadowGraphService {
    @Implementation
    protected long nativeGetGraphService() {
        return NativeCore.initialized && NativeCore.allowedServices.contains(ServiceType.ServiceGraph) ? 3 : 0;
    }

    @Implementation
    protected static void nativeGraphSetDebugLevel(long instance, int level) {
        NativeCore.graphDebugLevel = level;
    }

    @Implementation
    protected static void nativeGraphGetUserProfilesByUserKeys(long instance, Vector<String> userKeys, CallBackListener3 listener) {
        NativeCore.profiles(userKeys, false, listener);
    }

    @Implementation
    protected static void nativeGraphGetProfile(long instance, CallBackListener3 listener) {
        NativeCore.profile(listener);
    }

    @Implementation
    protected static void nativeGraphGetGameFriendsByUserKeys(long instance, Vector<String> userKeys, CallBackListener3 listener) {
        NativeCore.profiles(userKeys, true, listener);
    }

    @Implementation
    protected static void nativeGraphGetGameFriends(long instance, int offset, int limit, CallBackListener3 listener) {
        NativeCore.friendPage(true, offset, limit, false, listener);
    }

    @Implementation
    protected static void nativeGraphGetNonGameFriends(long instance, int offset, int limit, CallBackListener3 listener) {
        NativeCore.friendPage(false, offset, limit, false, listener);
    }

    @Implementation
    protected static void nativeGraphGetGameFriendUserKeys(long instance, int offset, int limit, CallBackListener3 listener) {
        NativeCore.friendPage(true, offset, limit, true, listener);
    }

    @Implementation
    protected static void nativeGraphGetFriendsByCustomFilter(long instance, int[] filters, String target,
            int orderDirection, int orderBy, int offset, int limit, CallBackListener3 listener) {
        NativeCore.customFilter(filters, target, orderDirection, orderBy, offset, limit, listener);
    }

    @Implementation
    protected static void nativeGraphSendMessage(long instance, Vector<String> userKeys, String message, CallBackListener2 listener) {
        NativeCore.sendMessage(userKeys, message, listener);
    }
}
