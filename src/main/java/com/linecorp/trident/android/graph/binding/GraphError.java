/*
 * Declares the integer error codes for the graph binding as public constants, grouped in negative
 * ranges. General graph errors start at -1024, server-side errors at -1040, and event errors are
 * spread across -1056 and -1076 to -1072.
 */
package com.linecorp.trident.android.graph.binding;

public class GraphError {

    public static final int GraphInvalidParameterError = -1024;
    public static final int GraphUnsupportedProviderError = -1025;
    public static final int GraphExpiredAccessTokenError = -1026;
    public static final int GraphUnsupportedOperationError = -1027;
    public static final int GraphQueryStringIsInvalidError = -1028;
    public static final int GraphUnknownFilterNameError = -1029;
    public static final int GraphFilterOrderPermissionError = -1030;

    public static final int GraphInternalServerError = -1040;
    public static final int GraphNoDataError = -1041;

    /**
     * This value sits apart from every other group. The constants are plain ints, so nothing stops
     * a code from another table from being compared against them.
     */
    public static final int GraphInvalidResponseFormatError=-1088;

    public static final int GraphEventInvalidParameterError = -1056;
    public static final int GraphEventInvalidAccountError = -1057;
    public static final int GraphEventNotCompletedError = -1076;
    /**
     * The event codes from -1076 to -1072 are declared in descending order, so the order of
     * declaration does not follow numeric order.
     */
    public static final int GraphEventUnsupportedEventProcedureError = -1075;
    public static final int GraphEventUnsupportedServiceProviderError = -1074;
    public static final int GraphEventInvalidServiceError = -1073;
    public static final int GraphEventInternalServerError = -1072;
    
}
