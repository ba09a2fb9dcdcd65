package trident.nativecore;

import com.linecorp.trident.android.binding.ServiceManager;
import com.linecorp.trident.android.binding.ServiceType;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Vector;

/**
 * Part of the STAND-IN for the native Trident core (see NativeCore): a Robolectric shadow that
 * answers the native methods of ServiceManager.
 */
@Implements(ServiceManager.class)
public class ShadowServiceManager {
    @Implementation
    protected Vector<ServiceType> nativeAvailableServices(long nativeServiceManager) {
        return new Vector<>(NativeCore.allowedServices);
    }
}
