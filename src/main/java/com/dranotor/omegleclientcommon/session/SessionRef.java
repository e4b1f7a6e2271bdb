/*
 * Pairs a Session with a SessionContext in two public, mutable fields.
 */
package com.dranotor.omegleclientcommon.session;

public final class SessionRef {
	public SessionContext context;
	public Session session;
}
