/*
 * Holds integer error codes for API failures as public static constants. Instances carry no state,
 * so callers read the codes through the class. Every value is negative and no two are equal.
 */
package com.linecorp.trident.android.binding;

public class ApiError {

    public ApiError() {

    }

    // static error code

    public static final int BadRequestError = -3840;

    public static final int ServerInternalError = -3841;

    public static final int NetworkError = -3842;

    public static final int InvalidMessageError = -3843;


    /**
     * This code sits apart from the -3840 to -3862 span used by every other code here.
     */
    public static final int ApiUnknownError = -4080;

    public static final int AccessTokenExpiredError = -3856;

    public static final int InvalidAccessTokenError = -3857;

    public static final int InvalidRequestError = -3858;

    public static final int InvalidUserKeyError = -3859;

    public static final int MissingAuthorizeSettingError = -3860;

    public static final int TokenCorrectlySpecifiedError = -3861;

    public static final int MissingPermissionError = -3862;
}
