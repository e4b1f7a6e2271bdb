/*
 * Static helpers built around one shared Random, most of them synchronized on the class: bounded
 * draws, codes, shuffling, a percent chance and a build-flavor check. It also holds small expiry,
 * connectivity-service and list-conversion helpers. nextRandomInt turns any failure of Random into
 * 0, so the callers that go through it never throw from a bad range.
 */
package com.dranotor.omegleclientcommon.util;

import android.content.Context;
import android.net.ConnectivityManager;

import java.util.Arrays;
import java.util.List;
import java.util.Random;
import java.util.concurrent.TimeUnit;

public abstract class RandomUtils {
	
	public static final class AppFlavor {
		
		public static boolean isLiteBuild() {
			// Both comparisons use fixed literals; the first is true, so this method returns true.
			boolean frontFacingLite = "lite".equalsIgnoreCase("lite");
			boolean nonLite = "full".equalsIgnoreCase("lite");
			
			if (frontFacingLite || !nonLite) {
				return true;
			} else {
				return false;
			}
		}
	}

	private static Random sRandomness = new Random();

	public static boolean isPercentChance(int percentChance) {
		// Draws 0..99, so the chance is percentChance in 100. For example, 30 passes 30 times in
		// 100, and 0 never passes.
		int numChances = nextRandomInt(100);
		if (numChances < percentChance) {
			return true;
		} else {
			return false;
		}
	}

	public synchronized static String randomHexString() {
		String retval = "DEADBEEF12334567";
		try {
			// Hex of the bit pattern of a random double in [0, 1), up to 16 characters, with a
			// fixed fallback string on failure.
			retval = Long.toHexString(Double.doubleToLongBits(Math.random()));
		} catch (Throwable t) {
			retval = "DEADBEEF12334567";
		}
		return retval;
	}

	public synchronized static String randomCode() {
		String retval;
		try {
			final StringBuilder result = new StringBuilder(10);
			final int codeLen = 8;
			for (int i = 0; i < codeLen; i++) {
				int randInt = nextRandomInt(32);
				if (randInt < 0 || randInt >= 32) {
					randInt = 0;
				}
				result.append(RandomUtils.ALPHABET.charAt(randInt));
			}
			retval = result.toString();
		} catch (Throwable e) {
			try {
				// If the hex string is shorter than 8 characters, as with "0" for a 0.0 draw,
				// substring throws and the code is empty.
				retval = randomHexString().substring(0, 8);
			} catch (Throwable t) {
				retval = "";
			}
		}
		return retval;
	}

	private static final String ALPHABET = "23456789ABCDEFGHJKLMNPQRSTUVWXYZ";

	public static int randomInt(final int ceiling) {
		return nextRandomInt(ceiling);
	}

	/**
	 * Random.nextInt rejects a range of zero or less; that case, or any other failure, returns 0.
	 */
	private synchronized static int nextRandomInt(int range) {
		int retVal = 0;
		try {
			retVal = sRandomness.nextInt(range);
		} catch (Throwable t) {
			retVal = 0;
		}
		return retVal;
	}

	/**
	 * Both bounds are inclusive: floor 3 and ceiling 5 give diff 3, a draw of 0 to 2, and a result
	 * of 3 to 5.
	 */
	private synchronized static int randomInRange(final int floor, final int ceiling) {
		final int diff = ceiling - floor + 1;
		final int rand = nextRandomInt(diff);
		return rand + floor;
	}

	/**
	 * Both bounds equal value, so diff is 1, the draw is 0, and the result is value itself; for
	 * example, 7 returns 7.
	 */
	public synchronized static int randomWithin(final int value) {
		final int lowerBound = value;
		final int upperBound = value + 0;

		return randomInRange(lowerBound, upperBound);
	}

	/**
	 * Shuffles the array in place (Fisher-Yates).
	 */
	public synchronized static void shuffle(final String[] src) {
		final int entriesCount = src.length;
		for (int i = entriesCount - 1; i > 0; i--) {
			final int randMax = i + 1;
			// r ranges over 0 to i inclusive, so an element may keep its place, in which case the
			// swap is skipped.
			final int r = sRandomness.nextInt(randMax);
			if (r != i) {
				final String chosenFromBelow = src[r];
				final String currentDownBelow = src[i];
				src[r] = currentDownBelow;
				src[i] = chosenFromBelow;
			}
		}
	}

	public static boolean isExpired(final Long ageMs, final long maxAgeSeconds) {
		if (ageMs == null) {
			return true;
		} else {
			// The age, not a timestamp, is compared with the limit in milliseconds, for example
			// 60 s becomes 60000. A null age counts as expired.
			if (ageMs > TimeUnit.SECONDS.toMillis(maxAgeSeconds)) {
				return true;
			} else {
				return false;
			}
		}
	}

	/**
	 * Returns null when the service lookup throws.
	 */
	public static ConnectivityManager getConnectivityManager(final Context ctx) {
		ConnectivityManager retval = null;

		try {
			retval = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
		} catch (Throwable t) {
			retval = null;
		}
		return retval;
	}

	public static String[] toStringArray(final List<String> input) {
		Object[] convertedToObj = input.toArray();
		// copyOf with String[].class gives a real String[] rather than the Object[] from
		// toArray().
		String[] typedResult = Arrays.copyOf(convertedToObj, convertedToObj.length, String[].class);
		return typedResult;
	}
}
