/*
 * Resolves optional SDK service modules at run time. It keeps a lazily built singleton tied to a
 * native service manager handle and turns each ServiceType into a fixed class name, which is then
 * loaded by reflection. A type whose module class cannot be found yields null rather than an
 * error.
 */
package com.linecorp.trident.android.binding;

import java.lang.reflect.Method;
import java.util.Vector;

public class ServiceManager {
	///// Private ////
	private static final String PUSH_CLASS_NAME = "com.linecorp.trident.android.push.binding.PushService";
	
	private static final String GRAPH_CLASS_NAME = "com.linecorp.trident.android.graph.binding.GraphService";
	
	private static final String NELO_CLASS_NAME = "com.linecorp.trident.android.nelo.binding.NeloService";
	
	private static final String TERMVIEW_CLASS_NAME = "com.linecorp.trident.android.termview.binding.TermViewService";
	
	private static final String SOCIAL_CLASS_NAME = "com.linecorp.trident.android.social.binding.SocialService";
	
	private static final String MARKETINGAD_CLASS_NAME = "com.linecorp.trident.android.marketingad.binding.MarketingAdService";
	
	private static final String ANALYTICS_CLASS_NAME = "com.linecorp.trident.android.analytics.binding.AnalyticsService";
	
	private static final String NOTICE_CLASS_NAME = "com.linecorp.trident.android.ingamenotice.binding.NoticeService";
	
	private static final String BILLING_CLASS_NAME = "com.linecorp.trident.android.billing.binding.BillingService";

	private static final String PROMOTION_CLASS_NAME = "com.linecorp.trident.android.promotion.binding.PromotionService";

	private static final String LOGGING_CLASS_NAME = "com.linecorp.trident.android.logging.binding.LoggingService";
	
	private static final String TAG = ServiceManager.class.getSimpleName();
	
	private static ServiceManager mInstance = null;
	
	private static final Object sInstanceLock = new Object();
	
	/**
	 * Static and set only in the constructor. A zero value makes getInstance discard the instance
	 * and return null, so the next call retries.
	 */
	private static long mNativeHandler;
	
	private ServiceManager() {
		ServiceManager.mNativeHandler = TridentSDK.getInstance()
				.nativeGetServiceManager();
	}

	// Native methods
	native Vector<ServiceType> nativeAvailableServices(long nativeServiceManager);

	public static ServiceManager getInstance() {
    	synchronized(sInstanceLock) {
			if (mInstance == null) {
				mInstance = new ServiceManager();
			}

			if (mNativeHandler == 0) {
				mInstance = null;
				return null;
			}

			return mInstance;
    	}
	}

	/**
	 * Reports what native code lists as available. getService never consults this list, so it may
	 * return an object for a type not listed here, or null for one that is.
	 */
	public Vector<ServiceType> availableServices() {
		return nativeAvailableServices(mNativeHandler);
	}

	// Loads the service class by name and returns its singleton via getInstance(), or null on failure.
	@SuppressWarnings("rawtypes")
	public IService getService(ServiceType type) {
		Class clazz;
		String sClass;
		// Switching on a null type throws NullPointerException. ServiceTypeUnknown and ServiceAuth
		// have no case and reach the default branch.
		switch (type) {
		case ServicePush:
			sClass = PUSH_CLASS_NAME;
			break;
		case ServiceNelo:
			sClass = NELO_CLASS_NAME;
			break;
		case ServiceGraph:
			sClass = GRAPH_CLASS_NAME;
			break;
		case ServiceTermView:
			sClass = TERMVIEW_CLASS_NAME;
			break;
		case ServiceSocial:
			sClass = SOCIAL_CLASS_NAME;
			break;
		case ServiceMarketingAd:
			sClass = MARKETINGAD_CLASS_NAME;
			break;
		case ServiceAnalytics:
			sClass = ANALYTICS_CLASS_NAME;
			break;
		case ServiceBilling:
			sClass = BILLING_CLASS_NAME;
			break;
		case ServicePromotion:
			sClass = PROMOTION_CLASS_NAME;
			break;
		// ServiceLAN resolves to the notice service class.
		case ServiceLAN:
			sClass = NOTICE_CLASS_NAME;
			break;
		case ServiceLogging:
			sClass = LOGGING_CLASS_NAME;
			break;
		default:
			return null;
		}
		
		IService iservice = null;
		
		try {
			Method method;
			
			clazz = Class.forName(sClass);
			// getDeclaredMethod finds only a no-argument getInstance declared in that class
			// itself, not an inherited one. setAccessible lets a non-public one be called, and
			// invoke(null) requires the method to be static.
			method = clazz.getDeclaredMethod("getInstance");
			if (!method.isAccessible()) {
				method.setAccessible(true);
			}
			iservice = (IService) method.invoke(null);
		}
		catch (Exception e){
		}
		
		return iservice;
	}
	
}
