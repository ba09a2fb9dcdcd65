/*
 * Holds one user's profile as plain mutable fields, each reached through its own getter and
 * setter, and formats them as text with toString. No field is checked or converted on the way in
 * or out.
 */
package com.linecorp.trident.android.graph.binding;

import com.linecorp.trident.android.binding.AuthProvider;

public class UserProfile {

	private static final String TAG = UserProfile.class.getSimpleName();
	
	private String m_userKey;
	private String m_displayName;
	private String m_pictureUrl;
	/**
	 * Unlike the other fields, the provider is held as an AuthProvider value rather than a String.
	 */
	private AuthProvider m_providerId;
	private String m_providerKey;
	private String m_originalDisplayName;
	private String m_regionCode;

	/**
	 * Leaves every field null; a profile only gains values through its setters.
	 */
	public UserProfile() {
		
	}
	
	public String getUserKey() {
		return m_userKey;
	}
	public void setUserKey(String m_userKey) {
		this.m_userKey = m_userKey;
	}
	public String getDisplayName() {
		return m_displayName;
	}
	public void setDisplayName(String m_displayName) {
		this.m_displayName = m_displayName;
	}
	public String getPictureUrl() {
		return m_pictureUrl;
	}
	public void setPictureUrl(String m_pictureUrl) {
		this.m_pictureUrl = m_pictureUrl;
	}
	public AuthProvider getProviderId() {
		return m_providerId;
	}
	public void setProviderId(AuthProvider m_providerId) {
		this.m_providerId = m_providerId;
	}

	public String getProviderKey() {
		return m_providerKey;
	}

	public void setProviderKey(String m_providerKey) {
		this.m_providerKey = m_providerKey;
	}

	public String getOriginalDisplayName() {
		return m_originalDisplayName;
	}

	public void setOriginalDisplayName(String m_originalDisplayName) {
		this.m_originalDisplayName = m_originalDisplayName;
	}

	public String getRegionCode() {
		return m_regionCode;
	}

	public void setRegionCode(String m_regionCode) {
		this.m_regionCode = m_regionCode;
	}

	/**
	 * The field order here differs from the order of declaration, and the text has no trailing
	 * separator.
	 */
	@Override
	public String toString() {
		// Fields are joined into one text for output; a field that was never set shows as null.
		return  "m_userKey = " + m_userKey +
				"\nm_displayName = " + m_displayName + 
				"\nm_pictureUrl = " + m_pictureUrl +
				"\nm_providerId = " + m_providerId + 
				"\nm_providerKey" + m_providerKey +
				"m_regionCode" + m_regionCode +
				"m_originalDisplayName" +m_originalDisplayName;
	}
}
