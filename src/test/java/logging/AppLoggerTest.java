/*
 * Checks that AppLogger writes one JSON object per line to debug.log in the configured folder only
 * while its file output is on, and which fields those lines carry. The test calls init twice on
 * the same static logger, so the second config replaces the first before any line is expected in
 * the file.
 */
package logging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppLoggerTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void writesJsonLinesOnlyWhenTheFileFlagIsOn() throws Exception {
        File dir = folder.getRoot();
        File log = new File(dir, "debug.log");

        // With this config the third flag is off, so the log call below must leave debug.log
        // uncreated.
        AppLogger.init(RuntimeEnvironment.getApplication(), new LoggerConfig(dir.getPath(), true, false));
        AppLogger.logInfo("Feed", "load", "not in the file");
        assertFalse(log.exists());

        AppLogger.init(RuntimeEnvironment.getApplication(), new LoggerConfig(dir.getPath(), false, true));
        // The arguments after the message pair up as key and value; "dangling" has no value and is
        // dropped, so "extra" holds only page.
        AppLogger.logInfo("Feed", "load", "page 1", "page", "1", "dangling");
        AppLogger.logErrorWithThrowable("Feed", "load", "failed", new IllegalStateException("boom"));

        List<String> lines = Files.readAllLines(log.toPath(), StandardCharsets.UTF_8);
        // There are two lines because the first call, made before the second init, wrote nothing:
        // one line from logInfo and one from logErrorWithThrowable.
        assertEquals(2, lines.size());
        JSONObject info = new JSONObject(lines.get(0));
        assertEquals("info", info.getString("level"));
        assertEquals("Feed", info.getString("tag"));
        assertEquals("page 1", info.getString("msg"));
        assertEquals("{\"page\":\"1\"}", info.getJSONObject("extra").toString());
        JSONObject error = new JSONObject(lines.get(1));
        assertEquals("error", error.getString("level"));
        // The error field carries the throwable's class name followed by its message.
        assertTrue(error.getString("error").contains("IllegalStateException: boom"));
    }
}
