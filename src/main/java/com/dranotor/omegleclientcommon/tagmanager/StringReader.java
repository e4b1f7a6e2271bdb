/*
 * Container callback that copies one string value by key into a shared holder, for
 * TagManagerHelper.getString to read after the load.
 */
package com.dranotor.omegleclientcommon.tagmanager;

import com.google.android.gms.tagmanager.Container;

final class StringReader implements TagManagerHelper.ContainerCallback {
	
	final StringHolder target;
	final String key;

	StringReader(final StringHolder target, final String key) {
		this.target = target;
		this.key = key;
	}

	@Override
	public final void onContainerLoaded(final Container container) {
		target.value = container.getString(key);
	}
}
