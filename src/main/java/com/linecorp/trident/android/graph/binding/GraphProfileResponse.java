/*
 * Plain public fields; iterate over m_userProfiles' size, since m_limit is only an upper bound for
 * the page.
 */
package com.linecorp.trident.android.graph.binding;

import java.util.Vector;

/**
 * One page of profiles: m_total profiles match, this page starts at m_offset and holds at most
 * m_limit of them.
 */
public class GraphProfileResponse {
	public int m_total;
	public int m_offset;
	public int m_limit;
	public Vector<UserProfile> m_userProfiles;
}
