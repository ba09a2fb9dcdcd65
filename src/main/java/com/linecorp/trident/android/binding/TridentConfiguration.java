/*
 * Gathers SDK start-up settings in a fluent builder, where each setter stores one field and
 * returns this so calls chain. convertToCppObj then asks native code to create the matching native
 * object. The constructor gives every other field a default, so only the application identifier
 * must be supplied. The UI language is kept as a string, so values outside TridentLanguage can be
 * stored and later reported as the user-defined constant.
 */
package com.linecorp.trident.android.binding;

public class TridentConfiguration extends TridentBaseConfig {

    private String m_appId;

    /**
     * Used only by the constructor as the starting language; it is an instance field, not a shared
     * constant.
     */
    private String TRIDENT_DEFAULT_LANGUAGE = "en";

    private String m_language;

    private Phase m_phase;

    private DebugLevel m_debugLevel;

    private boolean m_allowAndroidInternalStorage;

    private static final String TAG = TridentConfiguration.class.getSimpleName();

    private int m_networkTimeout;

    private boolean m_useOldLGCType;

    private static final int DEFAULT_NETWORK_TIMEOUT = 30;

    public String getApplicationIdentifier() {
        return m_appId;
    }

    public TridentConfiguration setApplicationIdentifier(String identifier) {
        m_appId = identifier;
        return this;
    }

    public Phase getApplicationPhase() {
        return m_phase;
    }

    public TridentConfiguration setApplicationPhase(Phase phase) {
        this.m_phase = phase;
        return this;
    }

    public DebugLevel getDebugLevel() {
        return m_debugLevel;
    }

    public TridentConfiguration setDebugLevel(DebugLevel level) {
        this.m_debugLevel = level;
        return this;
    }

    /**
     * Returns the UI language code as it was set.
     * 
     * @return
     */
    public String getUILanguageByCode() {
        return m_language;
    }

    public TridentConfiguration setUILanguage(String language) {
        // Null or empty input falls back to TridentEnglish's string form, not to the constructor's
        // literal default.
        if ( language == null || language.isEmpty() ) {
        	m_language = TridentLanguage.TridentEnglish.toString();
        } else {
        	m_language = language;
        }
        return this;
    }

    /**
     * m_language can be 
     * 1. defined in TridentLanguage 
     * 2. not defined in TridentLanguage (userDefined)
     */
    public TridentLanguage getUILanguage() {
        // A linear search compares each constant's toString with the stored code, and the first
        // match wins. Any code with no match, such as a custom value, maps to
        // TridentUserDefinedLanguage.
        for (TridentLanguage l : TridentLanguage.values()) {
        	if ( l.toString().equals(m_language) ) {
                return l;
            }
        }

        return TridentLanguage.TridentUserDefinedLanguage;
    }

    public TridentConfiguration setUILanguage(TridentLanguage language) {
        // A null language throws NullPointerException here, unlike the string overload, which
        // treats null as English.
        m_language = language.toString();
        return this;
    }

    public boolean getAllowAndroidInternalStorage() {
        return m_allowAndroidInternalStorage;
    }

    public TridentConfiguration setAllowAndroidInternalStorage(boolean allow) {
        m_allowAndroidInternalStorage = allow;
        return this;
    }

    public int getNetworkTimeout() {
        return m_networkTimeout;
    }

    public TridentConfiguration setNetworkTimeout(int second) {
        // Stored as given with no range check; the parameter name points to seconds, which fits
        // the default of 30.
        m_networkTimeout = second;
        return this;
    }

    public boolean getUseOldLGCType() {
        return m_useOldLGCType;
    }

    public TridentConfiguration setUseOldLGCType(boolean oldType) {
        m_useOldLGCType = oldType;
        return this;
    }

    public TridentConfiguration(String applicationIdentifier) {
        this.m_appId = applicationIdentifier;
        this.m_language = TRIDENT_DEFAULT_LANGUAGE;
        this.m_phase = Phase.ReleasePhase;
        this.m_debugLevel = DebugLevel.DebugLevelOff;
        this.m_allowAndroidInternalStorage = false;
        this.m_networkTimeout = DEFAULT_NETWORK_TIMEOUT;
        this.m_useOldLGCType = false;
    }

    @Override
    protected long convertToCppObj() {
        // Each call asks native code for a handle and returns it; nothing is cached in Java.
        return nativeInstantiateTridentConfiguration();
    }

    native long nativeInstantiateTridentConfiguration();
}
