/*
 * Gives Java callers one shared object that forwards graph requests to a native library. The
 * private constructor loads the library and stores the native handle it gets back in a static
 * field. Each public method passes that handle, its arguments and a listener to a matching static
 * native method, and the result comes back through the listener rather than as a return value.
 * getInstance builds the object under a lock and returns null whenever the handle is zero, so
 * callers must check for null before making any call.
 */
package com.linecorp.trident.android.graph.binding;

import com.linecorp.trident.android.binding.CallBackListener2;
import com.linecorp.trident.android.binding.CallBackListener3;
import com.linecorp.trident.android.binding.DebugLevel;
import com.linecorp.trident.android.binding.Error;
import com.linecorp.trident.android.binding.IService;
import com.linecorp.trident.android.binding.ServiceType;

import java.util.Vector;

public class GraphService implements IService {

	//+++++ define
	private static final String TAG = GraphService.class.getSimpleName();
	//----- define

	//+++++ enum value definition
	public class GraphServiceError {
		/**
		 * These two codes lie far below the ranges in GraphError. Their values are compile-time
		 * constants, so they can be read without an instance of the enclosing class.
		 */
		public static final int InvalidParameterError	= -62465;
		public static final int InvalidCredentialError	= -62464;
	}

	public enum OrderDirectionType {
		ASC, DESC;
		private static final int AscValue = 0;
		private static final int DescValue = 1;
		/**
		 * This method ignores the constant it is called on and maps a raw int to a name. For
		 * example, ASC.toString(1) returns "DESC", and any value other than 0 or 1 returns
		 * "UNKNOWN".
		 */
		public String toString(int type) {
			switch (type) {
			case AscValue:
				return ASC.name();
			case DescValue:
				return DESC.name();
			}
			return "UNKNOWN";
		}
	}

	public enum OrderByType {
		DEFAULT, DISPLAY_NAME, AFFINITY, BIRTHDAY;
		private static final int DefaultValue = 0;
		private static final int DisplayNameValue = 1;
		private static final int AffinityValue = 2;
		private static final int BirthdayValue = 3;
		/**
		 * The values 0 to 3 follow declaration order, so they equal the ordinals that
		 * getFriendsByCustomFilter sends. For example, toString(2) returns "AFFINITY", and
		 * toString(7) returns "UNKNOWN".
		 */
		public String toString(int type) {
			switch (type) {
			case DefaultValue:
				return DEFAULT.name();
			case DisplayNameValue:
				return DISPLAY_NAME.name();
			case AffinityValue:
				return AFFINITY.name();
			case BirthdayValue:
				return BIRTHDAY.name();
			}
			return "UNKNOWN";
		}
	}

	/**
	 * getFriendsByCustomFilter takes its filters as a raw int array, so callers pass these 0 to 4
	 * values themselves, not FilterType constants.
	 */
	public enum FilterType {
		BIRTHDAY_TODAY, BIRTHDAY_THIS_WEEK, BIRTHDAY_NEXT_WEEK, BIRTHDAY_DATA_EXIST, AFFINITY_DATA_EXIST;
		private static final int BirthdayTodayValue = 0;
		private static final int BirthdayThisWeekValue = 1;
		private static final int BirthdayNextWeekValue = 2;
		private static final int BirthdayDataExistValue = 3;
		private static final int AffinityDataExistValue = 4;
		public String toString(int type) {
			switch (type) {
			case BirthdayTodayValue:
				return BIRTHDAY_TODAY.name();
			case BirthdayThisWeekValue:
				return BIRTHDAY_THIS_WEEK.name();
			case BirthdayNextWeekValue:
				return BIRTHDAY_NEXT_WEEK.name();
			case BirthdayDataExistValue:
				return BIRTHDAY_DATA_EXIST.name();
			case AffinityDataExistValue:
				return AFFINITY_DATA_EXIST.name();
			}
			return "UNKNOWN";
		}
	}

	/**
	 * Neither bound is checked in this class; offset and limit reach the native calls unchanged.
	 */
	public static final int GRAPH_LIMIT_MAX = 500;
	public static final int GRAPH_OFFSET_MIN = 0;
	//------ enum value definition

	private static long mNativeHandler = 0;
	private static GraphService mInstance = null;
	private static final Object sInstanceLock = new Object();

	/**
	 * The library must be loaded before nativeGetGraphService is called, or that call has no
	 * native implementation to bind to.
	 */
	private GraphService() {
		System.loadLibrary("trident_graph_java");
		mNativeHandler = nativeGetGraphService();
	}

	@Override
	public ServiceType type() {
		return ServiceType.ServiceGraph;
	}

	/**
	 * The check for a zero handle runs on every call, not only after construction. A zero handle
	 * clears the instance, so the next call constructs the object again and asks native code for a
	 * handle once more.
	 */
	static GraphService getInstance() {
		synchronized (sInstanceLock) {

			if( null == mInstance ) {
				mInstance = new GraphService();
			}

			if(0 == mNativeHandler) {
				mInstance = null;
				return null;
			}

			return mInstance;
		}
	}

	//- native method
	private native long nativeGetGraphService();
	/**
	 * Every native call takes the handle as its first argument, and that argument is read from the
	 * static field set by the constructor.
	 */
	static native void nativeGraphSetDebugLevel(long instance, int level);
	static native void nativeGraphGetUserProfilesByUserKeys(long instance, Vector<String> userKeys, CallBackListener3 listener);
	static native void nativeGraphGetProfile(long instance, CallBackListener3 listener);
	static native void nativeGraphGetGameFriendsByUserKeys(long instance, Vector<String> userKeys, CallBackListener3 listener);
	static native void nativeGraphGetGameFriends(long instance, int offset, int limit, CallBackListener3 listener);
	static native void nativeGraphGetNonGameFriends(long instance, int offset, int limit, CallBackListener3 listener);
	static native void nativeGraphGetGameFriendUserKeys(long instance, int offset, int limit, CallBackListener3 listener);
	/**
	 * The two order parameters are plain ints here; the public wrapper turns its enum arguments
	 * into these ints.
	 */
	static native void nativeGraphGetFriendsByCustomFilter(long instance, int[] filters, String target,
				int orderDirection, int orderBy, int offset, int limit, CallBackListener3 listener);
	static native void nativeGraphSendMessage(long instance, Vector<String> userKeys, String message, CallBackListener2 listener);
	//- native method

	//- service provide api
	public void setDebugLevel(DebugLevel level) {
		// The enum is sent as the int from getValue(), so native code sees only that number.
		nativeGraphSetDebugLevel(mNativeHandler, level.getValue());
	}

	/**
	 * Nothing is returned; the listener's type parameters suggest it receives a Boolean, a vector
	 * of profiles and an Error.
	 */
	public void getUserProfiles(Vector<String> userKeys, CallBackListener3<Boolean, Vector<UserProfile>, Error> listener) {
		nativeGraphGetUserProfilesByUserKeys(mNativeHandler, userKeys, listener);
	}

	public void getProfile(CallBackListener3<Boolean, UserProfile, Error> listener) {
		nativeGraphGetProfile(mNativeHandler, listener);
	}

	public void getGameFriends(Vector<String> userKeys, CallBackListener3<Boolean, Vector<UserProfile>, Error> listener) {
		nativeGraphGetGameFriendsByUserKeys(mNativeHandler, userKeys, listener);
	}

	/**
	 * This overload pages by offset and limit, while the other getGameFriends looks up specific
	 * user keys and takes a different listener type.
	 */
	public void getGameFriends(int offset, int limit, CallBackListener3<Boolean, GraphProfileResponse, Error> listener) {
		nativeGraphGetGameFriends(mNativeHandler, offset, limit, listener);
	}

	public void getNonGameFriends(int offset, int limit, CallBackListener3<Boolean, GraphProfileResponse, Error> listener) {
		nativeGraphGetNonGameFriends(mNativeHandler, offset, limit, listener);
	}

	public void getGameFriendUserKeys(int offset, int limit, CallBackListener3<Boolean, GraphKeyResponse, Error> listener) {
		nativeGraphGetGameFriendUserKeys(mNativeHandler, offset, limit, listener);
	}

	public void getFriendsByCustomFilter(int[] filters, String target, OrderDirectionType orderDirection,
			OrderByType orderBy, int offset, int limit, CallBackListener3<Boolean, GraphProfileResponse, Error> listener) {
		// ordinal() depends on declaration order: DESC becomes 1 and BIRTHDAY becomes 3.
		// Reordering the enum constants would change the values sent. A null orderDirection or
		// orderBy throws NullPointerException before the native call is made.
		nativeGraphGetFriendsByCustomFilter(mNativeHandler, filters, target, orderDirection.ordinal(), orderBy.ordinal(), offset, limit, listener);
	}

	public void sendMessage(Vector<String> userKeys, String message,
			CallBackListener2<Boolean, Error> listener) {
		// This listener has only two type parameters, Boolean and Error, so no payload comes back
		// for a sent message.
		nativeGraphSendMessage(mNativeHandler, userKeys, message, listener);
	}
	//- service provide api
}
