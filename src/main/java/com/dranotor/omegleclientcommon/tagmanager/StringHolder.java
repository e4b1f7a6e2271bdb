/*
 * Mutable box that lets a container callback hand a string back to its caller.
 */
package com.dranotor.omegleclientcommon.tagmanager;

final class StringHolder {
	
	String value;
	
}
