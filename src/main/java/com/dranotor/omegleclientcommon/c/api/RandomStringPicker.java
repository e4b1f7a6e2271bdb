/*
 * Returns a random entry from the default user-agent pool in HostList, using an index from
 * RandomUtils.randomInt over the pool length.
 */
package com.dranotor.omegleclientcommon.c.api;

import com.dranotor.omegleclientcommon.util.HostList;
import com.dranotor.omegleclientcommon.util.RandomUtils;

public abstract class RandomStringPicker {
  private static final String TAG = RandomStringPicker.class.getSimpleName();

  public static synchronized String pickRandom() {
    final String[] pool = HostList.UserAgents.Defaults.values;
    return pool[RandomUtils.randomInt(pool.length)];
  }
}
