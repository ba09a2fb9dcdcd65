/*
 * Collects authentication error codes as public static int constants. The public constructor
 * builds an object with no state, so callers compare an int directly against these names. All
 * values fall between -512 and -608 and no two are equal, so a single switch over them stays
 * unambiguous.
 */
package com.linecorp.trident.android.binding;

public class AuthError {

    public AuthError() {

    }

    // static error code
    public static final int AuthInvalidRequestParameterError = -512;

    /**
     * Codes are not declared in numeric order and leave gaps, such as -513 between the first code
     * and this one. Lookups must therefore go by name or exact value, never by offset from a
     * neighbouring code.
     */
    public static final int AuthProviderNotSupportedError = -514;

    public static final int AuthServerInternalError = -515;

    public static final int AuthOperationNotSupportedError = -516;

    public static final int AuthInvalidTermsAgreementsError = -517;

    public static final int AuthNotAllowedVersionError = -518;

    public static final int AuthInvalidTokenTypeError = -519;

    public static final int AuthenticationProviderAccessTokenExpiredError = -528;

    public static final int AuthenticationProviderInvalidAccessTokenError = -529;

    public static final int AuthenticationAccessTokenExpiredError = -531;

    public static final int AuthenticationProviderChangeFailedError = -532;

    public static final int AuthenticationProviderTokenNotRefreshable = -533;

    public static final int AuthenticationResetLimitNotReachedError = -534;

    public static final int AuthenticationLGCMigrationFailed = -535;

    public static final int AuthCannotRefreshNotRegisteredUserError = -536;

    public static final int AuthRefreshUserTokenInvalidError = -537;

    public static final int AuthorizationAccessTokenExpiredError = -546;

    /**
     * This constant is declared after -546 although its value, -544, is lower. The three
     * authorization token codes span -544 to -546 in a different order than they are listed.
     */
    public static final int AuthorizationAccessTokenPurgedError = -544;

    public static final int AuthorizationInvalidAccessTokenError = -545;

    public static final int AuthorizationRequiredReAgreeTermsError = -547;

    public static final int AuthorizationTermsResultNotSavedError = -548;

    public static final int AuthThisUserWasAlreadyAuthenticatedByOtherProviderError = -560;

    public static final int AuthInvalidDummyProviderKeyError = -561;

    public static final int AuthThisUserIsBanedError = -562;

    public static final int AuthProviderTokenIsNotRefreshableError = -563;

    public static final int AuthCannotGetProviderKeyLineChannelEncryptKeyIsNotSetError = -564;

    public static final int AuthCannotGetProviderKeyLineChannelEncryptKeyIsInvalidError = -565;

    public static final int AuthInvalidIDOrPasswordError = -577;

    public static final int AuthInactiveUserError = -579;

    public static final int AuthDeveloperUserInvalidStatusError = -580;

    public static final int AuthInstantTokenExpiredError = -581;
    
    /**
     * Its value, -578, sits between the -577 and -579 codes declared earlier, not after -581.
     */
    public static final int AuthPleaseChangePasswordError = -578;

    public static final int AuthNotExistsFacebookAppAccessTokenInConfigurationSupportError = -576;

    /**
     * At -608 this is the lowest code here, below the guest migration block that follows.
     */
    public static final int AuthAccountDeletionUserHaveGuildRoleManagerError = -608;

    /**
     * The seven guest migration codes run consecutively from -592 to -598 in declaration order.
     */
    public static final int AuthGuestMigrationIdIsAlreadyRegisteredError = -592;
    public static final int AuthGuestMigrationInvalidIdFormatError = -593;
    public static final int AuthGuestMigrationIncorrectIdPasswordOrExpiredIdError = -594;
    public static final int AuthGuestMigrationMigrationIsNotNeededError = -595;
    public static final int AuthGuestMigrationUnsupportedProviderError = -596;
    public static final int AuthGuestMigrationTooManyAttemptsError = -597;
    public static final int AuthGuestMigrationUserInformationChangedError = -598;
}
