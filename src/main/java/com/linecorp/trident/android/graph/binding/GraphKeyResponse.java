/*
 * Same paging fields as GraphProfileResponse, holding user key strings in place of profiles.
 */
package com.linecorp.trident.android.graph.binding;

import java.util.Vector;

/**
 * One page of user keys, paged like GraphProfileResponse.
 */
public class GraphKeyResponse {
	public int m_total;
	public int m_offset;
	public int m_limit;
	public Vector<String> m_userKeys;
}
