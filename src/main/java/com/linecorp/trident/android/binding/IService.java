/*
 * type() tells callers which ServiceType a module implements.
 */
package com.linecorp.trident.android.binding;

/**
 * A service module that ServiceManager.getService hands out.
 */
public interface IService {
    ServiceType type();
}
