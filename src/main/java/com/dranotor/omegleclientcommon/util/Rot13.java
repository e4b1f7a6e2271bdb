/*
 * Moves each lower- or upper-case letter 13 places, subtracting 26 when it passes 'z' or 'Z', and
 * leaves other characters unchanged; for example, 'n' (110) becomes 123, then 97, which is 'a',
 * and "Hello" becomes "Uryyb".
 */
package com.dranotor.omegleclientcommon.util;

public final class Rot13 {
	public static String rot13(final String input) {
		String output = "";
		for (int i = 0; i < input.length(); i++) {
			int c = input.charAt(i);
			if (Character.isLowerCase((char) c)) {
				c += 13;
				if ((char) c > 'z') {
					c -= 26;
				}
			}
			if (Character.isUpperCase((char) c)) {
				c += 13;
				if ((char) c > 'Z') {
					c -= 26;
				}
			}
			output += (char) c;

		}
		return output;
	}
}
