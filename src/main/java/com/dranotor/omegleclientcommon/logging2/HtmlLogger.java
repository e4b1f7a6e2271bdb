/*
 * Picks uniquely named HTML log files under a root directory and writes a string into them.
 * createLogFile only chooses a name and does not create anything on disk, so the file exists only
 * once writeFile is given that result.
 */
package com.dranotor.omegleclientcommon.logging2;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public final class HtmlLogger {

    public static final class LogFiles {

        public static File createLogFile(File root) {
            boolean fileOk = false;
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HH-mm-ss");
            String ts = sdf.format(new Date());
            File outputFile = null;
            // Tries the timestamp name first, then the suffixes _1 to _9: a stamp ts yields
            // ts.html, ts_1.html, up to ts_9.html. If all ten names exist, the method returns
            // null.
            for (int postfix = 0; postfix < 10; postfix++) {
                String filename = ts + ((postfix > 0) ? ("_" + postfix) : "") + ".html";
                outputFile = new File(root, filename);
                if (!outputFile.exists()) {
                    fileOk = true;
                    break;
                }
            }
            return (fileOk ? outputFile : null);
        }

        @SuppressWarnings("UnusedReturnValue")
        public static boolean writeFile(File file, String contents) {
            if (file == null) {
                return false;
            }
            BufferedWriter output = null;
            try {
                // FileWriter without append replaces any existing content. A failure on close,
                // which also flushes the buffer, is swallowed, and the method still returns true.
                output = new BufferedWriter(new FileWriter(file));
                output.write(contents);
            } catch (IOException ignored) {
                return false;
            } finally {
                if (output != null) {
                    try {
                        output.close();
                    } catch (Throwable ignored2) {
                        // ignored
                    }
                }
            }
            return true;
        }

    }

}
