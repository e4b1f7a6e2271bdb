/*
 * Wraps Google Tag Manager for the app. initTagManager pushes the app version, install id, bucket,
 * operator, country and locale values into the data layer, then starts the container load.
 * LatchCallback stores the loaded holder in TagManagerState. Every later read (getContainerState,
 * getBoolean, getString, runWhenReady) goes through loadContainerState. That method takes the
 * stored holder's container, checks ConfigStore's GTM-enabled flag, and passes the container to a
 * ContainerCallback. Callers wait with awaitContainer after initTagManager before expecting READY.
 */
package com.dranotor.omegleclientcommon.tagmanager;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;

import com.dranotor.omegleclientcommon.AppInfoUtil;
import com.dranotor.omegleclientcommon.session.Session;
import com.dranotor.omegleclientcommon.util.HostList;
import com.dranotor.omegleclientcommon.analytics.Analytics;
import com.dranotor.omegleclientcommon.util.tagmanager.TagManagerState;
import com.dranotor.omegleclientcommon.util.prefs.LanguagePrefs;
import com.dranotor.omegleclientcommon.state.ClientInfo;
import com.dranotor.omegleclientcommon.state.ConfigStore;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.tagmanager.Container;
import com.google.android.gms.tagmanager.ContainerHolder;
import com.google.android.gms.tagmanager.DataLayer;
import com.google.android.gms.tagmanager.TagManager;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.zip.CRC32;

public final class TagManagerHelper {

	/**
	 * Used by runWhenReady; which method is called depends on the container state.
	 */
	public interface StateListener {
		void onReady();

		void onNotReady();
	}

	/**
	 * Every path ends as READY, INVALID or UNAVAILABLE; the callback runs only in the READY case.
	 */
	private static int loadContainerState(ContainerCallback dataLoader) {
		int result = ContainerState.LOADING;
		try {
			final ContainerHolder holder = TagManagerState.getContainerHolder();
			Container container = null;
			if (holder != null && holder.getContainer() != null) {
				container = holder.getContainer();
			}
			if (container != null) {
				// A container whose config says GTM is disabled counts as INVALID, and its values
				// are not read.
				if (ConfigStore.getInstance().loadGtmConfigEnabled(container)) {
					dataLoader.onContainerLoaded(container);
					result = ContainerState.READY;
				} else {
					result = ContainerState.INVALID;
				}
			} else {
				result = ContainerState.UNAVAILABLE;
			}
		} catch (Throwable t) {
			result = ContainerState.UNAVAILABLE;
		}
		return result;
	}

	public static int getContainerState() {
		return loadContainerState(new ContainerSettingsLoader());
	}

	/**
	 * Defaults to true: with no holder, a disabled container or a failed read, the holder keeps
	 * its initial true and that is returned.
	 */
	public static boolean getBoolean(String name) {
		boolean retval = true;
		try {
			final BoolHolder resultHolder = new BoolHolder();
			resultHolder.value = true;
			loadContainerState(new BoolFlagReader(resultHolder, name));
			retval = resultHolder.value;
		} catch (Throwable t) {
			retval = true;
		}
		return retval;
	}

	/**
	 * Works like getBoolean, except the caller's fallback stays in the holder when nothing can be
	 * read.
	 */
	public static String getString(String name, String fallback) {
		String retval = fallback;
		try {
			final StringHolder resultHolder = new StringHolder();
			resultHolder.value = fallback;
			loadContainerState(new StringReader(resultHolder, name));
			retval = resultHolder.value;
		} catch (Throwable t) {
			retval = fallback;
		}
		return retval;
	}

	private static void pushDataLayerPairs(Context context, Object... dataPairs) {
		pushDataLayer(context, DataLayer.mapOf(dataPairs));
	}

	/**
	 * A null map is skipped, which lets callers such as sendCrash push no extra data.
	 */
	public static void pushDataLayer(final Context ctx, final Map<String, Object> data) {
		if (data != null) {
			TagManager.getInstance(ctx).getDataLayer().push(data);
		}
	}

	/**
	 * The map is copied so that adding the "event" key does not change the caller's map.
	 */
	public static void pushEvent(final Context ctx, final String event, final Map<String, Object> data) {

		Map<String, Object> augmentedData = new HashMap<>(data);
		augmentedData.put("event", event);
		TagManager.getInstance(ctx).getDataLayer().push(augmentedData);

	}

	/**
	 * Exceptions from release are swallowed, so callers can release without guarding.
	 */
	public static void releaseContainer(ContainerHolder result) {
		if (result != null) {
			try {
				result.release();
			} catch (Throwable t) {
				// ignore
			}
		}
	}

	/**
	 * Waits up to 5 seconds for the latch; returns whether it reached zero.
	 */
	public static boolean awaitContainer(CountDownLatch latch) {
		// An interruption leaves false, the same result as a timeout.
		boolean retval = false;
		try {
			retval = latch.await(5000L, TimeUnit.MILLISECONDS);
		} catch (InterruptedException e) {
			// ignore
		}
		return retval;
	}

	public static void initTagManager(final Context ctx, final CountDownLatch latch,
			final int appVerCode, final String appUuid) {

		TagManager tagManager = TagManager.getInstance(ctx);

		// Computed before the push, so the data layer and ClientInfo.deviceBucket hold the same
		// value.
		final long appUuidBucket = computeBucket(appUuid);
		final String bucketFieldName = "omDeviceIdBucket";

		// -- App consumed stuff --
		pushDataLayerPairs(ctx, "omAppVerCode", appVerCode,
				"omAppUUID", appUuid,
				"testInterActivityVariable", "testValue123",
				bucketFieldName, appUuidBucket);
		ClientInfo.getInstance().deviceBucket = appUuidBucket;

		// -- Push country code and operator info --

		try {
			// A failure in the telephony or country lookups drops only these values; the locale
			// push below still runs.
			final TelephonyManager telephonyManager = AppInfoUtil.getTelephonyManager(ctx);

			{
				final String opGoogle = AppInfoUtil.getNetworkOperatorName(telephonyManager);
				final String opOfficialGoogle = AppInfoUtil.getSimOperatorName(telephonyManager);
				final String isoOfficialGoogle = AppInfoUtil.getSimCountryIso(telephonyManager);
				final String countryShortGoogle = AppInfoUtil.getCountryShort();
				final String countryLongGoogle = AppInfoUtil.getCountryLong(ctx);
				pushDataLayerPairs(ctx, "varOmInfoNetOperatorName", opGoogle,
						"varOmInfoNetSimOperatorName", opOfficialGoogle,
						"varOmInfoNetSimCountryIso", isoOfficialGoogle,
						"varOmInfoCountryShort", countryShortGoogle,
						"varOmInfoCountryLong", countryLongGoogle);
			}
		} catch (Throwable t) {
			// Ignore.
		}

		// -- Locale stuff --

		pushLocaleData(ctx);

		{
			final ResultCallback callback = new LatchCallback(latch);

			// The container load starts last, after the data layer holds the values above.
			// LatchCallback counts the latch down on success, within the 5 seconds that
			// awaitContainer waits.
			tagManager.loadContainerPreferNonDefault("GTM-XXXXXX").setResultCallback(callback, 5000L, TimeUnit.MILLISECONDS);
		}
	}

	/**
	 * Pushes the device language, or "en" when Session rejects it. It also pushes the chosen chat
	 * language, but only when the user does not chat in their own language; otherwise it pushes an
	 * empty string.
	 */
	public static void pushLocaleData(final Context ctx) {
		try {

			final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(ctx);
			final String deviceLocale = LanguagePrefs.getDeviceLanguage();
			final String deviceLocaleToGoogle = Session.isInvalidLanguage(deviceLocale) ?
					"en" : deviceLocale;
			final boolean chatWithOwnLanguage = LanguagePrefs.isChatWithOwnLanguage(prefs);
			final String userLocale = !chatWithOwnLanguage ?
					LanguagePrefs.getChosenLanguage(prefs) : "";

			pushDataLayerPairs(ctx, "varOmInfoChatLangLocale", deviceLocaleToGoogle,
					"varOmInfoChatLangChosen", userLocale);
		} catch (Throwable t) {
			// Ignore.
		}
	}

	/**
	 * Maps the install id to one of 100 buckets via CRC32, unless an override
	 * value is set; returns -1 when no bucket can be computed.
	 */
	public static long computeBucket(final String appUuid) {
		// CRC32 values are non-negative and below 2^32, so % 100 gives 0 to 99; for example, a
		// checksum of 123456789 lands in bucket 89. A non-numeric override, or a null or empty id,
		// gives -1.
		long retval = -1;

		try {
			if (HostList.overrideValue != null) {
				retval = Long.valueOf(HostList.overrideValue);
			} else if ((appUuid != null) && (appUuid.length() > 0)) {
				CRC32 cksum = new CRC32();
				cksum.update(appUuid.getBytes());
				retval = cksum.getValue() % 100;
			}
		} catch (Throwable t) {
			retval = -1;
		}

		return retval;
	}

	/**
	 * Every call also reloads all settings into ConfigStore through getContainerState. READY calls
	 * onReady and returns true, UNAVAILABLE calls onNotReady and returns false, and INVALID calls
	 * neither and returns false.
	 */
	public static boolean runWhenReady(StateListener cb) {
		boolean retval = false;
		final int s = getContainerState();
		if (s == ContainerState.READY) {
			retval = true;
			cb.onReady();
		} else if (s == ContainerState.UNAVAILABLE) {
			retval = false;
			cb.onNotReady();
		}
		return retval;
	}

	/**
	 * Int codes returned by getContainerState.
	 */
	public static final class ContainerState {
		protected ContainerState() {
		}

		public static final int LOADING = 1;
		public static final int UNAVAILABLE = 2;
		public static final int INVALID = 3;
		public static final int READY = 4;

		private static final int[] ALL = new int[] { LOADING, UNAVAILABLE, INVALID, READY };
	}

	/**
	 * Receives only a non-null container that has passed the GTM-enabled check.
	 */
	public interface ContainerCallback {
		void onContainerLoaded(final Container container);
	}

	/**
	 * Records each container version it is given, and sends a "version" analytics event when that
	 * version differs from the stored one, including the first time when none was stored.
	 */
	static final class ContainerLoadHandler implements ContainerHolder.ContainerAvailableListener {
		@Override
		public final void onContainerAvailable(final ContainerHolder container, final String version) {
			container.getContainer();
			final String currentContainerVer = TagManagerState.getContainerVersion();
			TagManagerState.setContainerVersion(version);
			final String newContainerVer = version;
			// The version read back here is the one just stored, so an empty version sends no
			// event.
			if ((currentContainerVer == null) || !currentContainerVer.equals(newContainerVer)) {
				try {
					final String newerContainerVer = TagManagerState
							.getContainerVersion();
					if ((newerContainerVer != null) &&
							(newerContainerVer.length() > 0)) {
						Analytics.sendEvent("version", "GTMContainerVer", newerContainerVer, null);
					}
				} catch (Throwable firstTimeException) {
					// Ignore.
				}
			}
		}
	}

}
