/*
 * Gives each install a stable identifier. On the first call, a random UUID is written to a file in
 * the app's files directory if that file is missing. The file is then read back, and its text is
 * cached in a static field that later calls return. Any I/O failure yields null and leaves the
 * cache empty, so the next call tries again.
 */
package com.dranotor.omegleclientcommon.tagmanager;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.util.UUID;

public final class InstallId {

	private static String uuid = null;

	public synchronized static String getInstallId(Context context) {
		if (uuid == null) {
			final File componentsDir = context.getFilesDir();
			final File externalUuidLocation = new File(componentsDir, "appuuid");
			String retval = null;
			try {
				boolean noUuidBefore = !externalUuidLocation.exists();
				if (noUuidBefore) {
					retval = UUID.randomUUID().toString();
					FileOutputStream writer = new FileOutputStream(externalUuidLocation);
					try {
						writer.write(retval.getBytes());
					} finally {
						writer.close();
					}
				}
				// The file is read back even right after writing it, so the value returned is the
				// file's content, whether new or from an earlier run.
				RandomAccessFile reader = new RandomAccessFile(externalUuidLocation, "r");
				byte[] bytes;
				try {
					bytes = new byte[(int) reader.length()];
					reader.readFully(bytes);
				} finally {
					reader.close();
				}
				retval = new String(bytes);
				uuid = retval;
			} catch (Throwable t) {
				retval = null;
				uuid = null;
			}
		}
		return uuid;
	}
}
