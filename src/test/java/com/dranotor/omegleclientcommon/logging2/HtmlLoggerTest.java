/*
 * Checks how HtmlLogger.LogFiles names a new log: it takes the first free name among the
 * timestamped base and its _1 to _9 variants. The test fills nine names in the current second and
 * the next, so a second boundary during the run still finds only _9 free. After that, no name is
 * left and creation gives null.
 */
package com.dranotor.omegleclientcommon.logging2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Naming and writing of saved chat logs.
 */
public class HtmlLoggerTest {

    @Rule
    public final TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void aLogFileTakesTheFirstFreeOfTenNamesOfItsSecond() throws Exception {
        File dir = folder.getRoot();
        long now = System.currentTimeMillis();
        // Both seconds are filled because the clock may tick between building these files and
        // calling createLogFile.
        for (long t : new long[] { now, now + 1000 }) {
            String ts = new SimpleDateFormat("yyyyMMdd_HH-mm-ss").format(new Date(t));
            assertTrue(new File(dir, ts + ".html").createNewFile());
            for (int i = 1; i < 9; i++) {
                assertTrue(new File(dir, ts + "_" + i + ".html").createNewFile());
            }
        }
        File last = HtmlLogger.LogFiles.createLogFile(dir);
        assertTrue(last.getName(), last.getName().endsWith("_9.html"));
        assertTrue(HtmlLogger.LogFiles.writeFile(last, "<p>log</p>"));
        assertEquals("<p>log</p>", new String(Files.readAllBytes(last.toPath()), "UTF-8"));
        // All ten names of the second are now taken, so null is returned instead of a file.
        assertNull(HtmlLogger.LogFiles.createLogFile(dir));
    }
}
