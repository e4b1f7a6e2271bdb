/*
 * Runs on the UI thread after being posted by AdRefreshTask, and reloads the banner from the
 * activity's retained ad settings on lite builds, printing any failure.
 */
package com.dranotor.omegleclientcommon;

import com.dranotor.omegleclientcommon.ui.AdHelper;
import com.dranotor.omegleclientcommon.util.RandomUtils.AppFlavor;

final class AdRefreshRunnable implements Runnable {
	private final AdRefreshTask task;

	AdRefreshRunnable(AdRefreshTask adRefreshTask) {
		this.task = adRefreshTask;
	}

	@Override
	public final void run() {
		if (AppFlavor.isLiteBuild()) {
			try {
				AdHelper.loadBanner(task.activity.state.adSettings);
			} catch (Throwable t) {
				t.printStackTrace();
			}
		}
	}
	
}
