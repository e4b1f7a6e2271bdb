/*
 * Response check that passes any non-null string longer than 20 characters; a 21-character string
 * passes and a 20-character one fails.
 */
package com.dranotor.omegleclientcommon;

final class LongStringMatcher implements AbstractOmegleSingleClient.ResponseChecker {
    final AbstractOmegleSingleClient.ConnectivityWizard wiz;

    LongStringMatcher(AbstractOmegleSingleClient.ConnectivityWizard wiz) {
	this.wiz = wiz;
    }

    @Override
    public final boolean check(String url) {
	return (url != null && url.length() > 20);
    }
}
