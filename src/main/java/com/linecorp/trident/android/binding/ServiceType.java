/*
 * Names the SDK service kinds. Each constant carries an int value equal to its ordinal, 0 through
 * 12, and getValue returns it.
 */
package com.linecorp.trident.android.binding;

public enum ServiceType {
	ServiceTypeUnknown(0),
	ServiceAuth(1),
	ServiceLAN(2),
	ServiceBilling(3),
	ServiceGraph(4),
	ServicePush(5),
	ServiceNelo(6),
	ServiceTermView(7),
	ServiceSocial(8),
	ServiceMarketingAd(9),
	ServiceAnalytics(10),
	ServicePromotion(11),
	ServiceLogging(12);
	
	/**
	 * These fields mirror each constant's value so toString can switch on compile-time constants.
	 * Adding a service means updating the constant list, these fields and the switch together.
	 */
	private static final int ServiceTypeUnknownValue = 0;
	private static final int ServiceAuthValue = 1;
	private static final int ServiceLANValue = 2;
	private static final int ServiceBillingValue = 3;
	private static final int ServiceGraphValue = 4;
	private static final int ServicePushValue = 5;
	private static final int ServiceNeloValue = 6;
	private static final int ServiceTermViewValue = 7;
	private static final int ServiceSocialValue = 8;
	private static final int ServiceMarketingAdValue = 9;
	private static final int ServiceAnalyticsValue = 10;
	private static final int ServicePromotionValue = 11;
	private static final int ServiceLoggingValue = 12;
	
	
    /**
     * Set once in the constructor; toString reads it instead of name().
     */
    private final int value;
	
    ServiceType(int value) {
        this.value = value;
    }
	
    public int getValue() {
        return value;
    }

	@Override
	public String toString() {
		// For every known value except 0, the text equals the constant's name. Value 0 and the
		// default branch both return ServiceTypeUnknowValue, which is not the name
		// ServiceTypeUnknown.
		switch (value) {
			case ServiceTypeUnknownValue:
			return "ServiceTypeUnknowValue";
			
			case ServiceAuthValue:
			return "ServiceAuth";
			
			case ServiceLANValue:
			return "ServiceLAN";
			
			case ServiceBillingValue:
			return "ServiceBilling";
			
			case ServiceGraphValue:
			return "ServiceGraph";
			
			case ServicePushValue:
			return "ServicePush";
			
			case ServiceNeloValue:
			return "ServiceNelo";
			
			case ServiceTermViewValue:
			return "ServiceTermView";
			
			case ServiceSocialValue:
			return "ServiceSocial";
			
			case ServiceMarketingAdValue:
			return "ServiceMarketingAd";
			
			case ServiceAnalyticsValue:
			return "ServiceAnalytics";
			
			case ServicePromotionValue:
			return "ServicePromotion";
			
			case ServiceLoggingValue:
			return "ServiceLogging";
			
			default:
			return "ServiceTypeUnknowValue";
		}
	}
}
