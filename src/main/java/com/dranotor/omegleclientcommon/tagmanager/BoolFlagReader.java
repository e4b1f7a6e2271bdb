/*
 * Container callback that reads one boolean flag by key through ConfigBase and stores it in a
 * shared holder, so TagManagerHelper.getBoolean can read the result after the load.
 */
package com.dranotor.omegleclientcommon.tagmanager;

import com.dranotor.omegleclientcommon.config.ConfigBase;
import com.google.android.gms.tagmanager.Container;

final class BoolFlagReader implements TagManagerHelper.ContainerCallback {
	
	final BoolHolder target;
	final String key;

	BoolFlagReader(final BoolHolder target, final String key) {
		this.target = target;
		this.key = key;
	}
	
	@Override
	public final void onContainerLoaded(final Container container) {
		target.value = ConfigBase.getBoolean(container, key);
	}
}
