/*
 * Answers every CCMini call with fixed results and never reaches a native engine. ControlCCMini
 * and GetCCMiniJsonData both return NullJniRet through getCCRetString, StartCCMini returns -1, and
 * CloseCCMini does nothing. The reflection fields start as null and nothing here assigns them, so
 * each getter returns null.
 */
package com.netease.ntunisdk.unisdk4UnityPlugin;

import android.content.Context;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.json.JSONException;

public class CCMiniAdapter {
    /**
     * Always false, consistent with every method below returning a fixed result.
     */
    public static final boolean EnableCCMini = false;
    private static Class<?> clsCCVoiceEngine = null;
    private static Field[] fieldsJNIRetObject = null;
    private static Method methodControlCCMini = null;
    private static Method methodGetJsonData = null;

    /**
     * JSON reply carrying a zero return value; every string-returning method here ends with this
     * exact value.
     */
    public static final String NullJniRet = "{\"retVal\":0}";

    public static Class<?> GetClsCCVoiceEngine() throws ClassNotFoundException {
        return CCMiniAdapter.clsCCVoiceEngine;
    }

    public static Field[] GetFieldsJNIRetObjects() throws ClassNotFoundException {
        return CCMiniAdapter.fieldsJNIRetObject;
    }

    public static Method GetMethodControlCCMini() throws ClassNotFoundException, NoSuchMethodException {
        return CCMiniAdapter.methodControlCCMini;
    }

    public static Method GetMethodGetJsonData() throws ClassNotFoundException, NoSuchMethodException {
        return CCMiniAdapter.methodGetJsonData;
    }

    /**
     * Both arguments are ignored; the result is the NullJniRet string for any input.
     */
    public static String ControlCCMini(String param, int seq) throws ClassNotFoundException, InvocationTargetException, IllegalAccessException, JSONException, NoSuchMethodException {
        return getCCRetString(null);
    }

    public static String GetCCMiniJsonData() throws ClassNotFoundException, InvocationTargetException, IllegalAccessException, JSONException, NoSuchMethodException {
        return getCCRetString(null);
    }

    public static void CloseCCMini() throws ClassNotFoundException, InvocationTargetException, IllegalAccessException, NoSuchMethodException {
    }

    public static int StartCCMini(Context context) throws ClassNotFoundException, InvocationTargetException, IllegalAccessException, NoSuchMethodException {
        // Returns -1 whatever context is passed, and nothing is started.
        return -1;
    }


    /**
     * The argument is ignored, so passing null, as both callers do, still yields NullJniRet.
     */
    public static String getCCRetString(Object result) throws ClassNotFoundException, IllegalAccessException, JSONException, NoSuchMethodException {
        return NullJniRet;
    }
}
