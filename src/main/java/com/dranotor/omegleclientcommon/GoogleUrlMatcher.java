/*
 * Response check that passes any non-null string containing "oogle", matched case-sensitively; the
 * wizard reference is only stored.
 */
package com.dranotor.omegleclientcommon;

final class GoogleUrlMatcher implements AbstractOmegleSingleClient.ResponseChecker {
	final AbstractOmegleSingleClient.ConnectivityWizard wiz;

	GoogleUrlMatcher(AbstractOmegleSingleClient.ConnectivityWizard wiz) {
		this.wiz = wiz;
	}

	@Override
	public final boolean check(String url) {
		return (url != null && url.indexOf("oogle") != -1);
	}
}
