/*
 * Mutable box that lets a container callback hand a boolean back to its caller.
 */
package com.dranotor.omegleclientcommon.tagmanager;

final class BoolHolder {
	boolean value;
}
