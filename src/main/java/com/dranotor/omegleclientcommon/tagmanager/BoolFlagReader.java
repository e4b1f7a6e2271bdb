package com.dranotor.omegleclientcommon.tagmanager;

import com.dranotor.omegleclientcommon.config.ConfigBase;
import com.google.android.gms.tagmanager.a_2;

final class BoolFlagReader implements TagManagerHelper.ContainerCallback {
	
	final BoolHolder target;
	final String key;

	BoolFlagReader(final BoolHolder target, final String key) {
		this.target = target;
		this.key = key;
	}
	
	@Override
	public final void onContainerLoaded(final a_2 container) {
		// Overwrites the true default only after the container loaded and was accepted.
		target.value = ConfigBase.getBoolean(container, key);
	}
}
