/*
 * Immutable settings object: the log path and both switches are fixed in the constructor and only
 * read afterwards.
 */
package logging;

/**
 * What AppLogger.init reads: where the log file goes, and whether records go to Logcat and to the
 * file.
 */
public final class LoggerConfig {

    private final String logPath;
    private final boolean debugEnabled;
    private final boolean fileEnabled;

    /**
     * The path is stored as given; nothing here checks it, or checks that at least one output is
     * on.
     */
    public LoggerConfig(String logPath, boolean debugEnabled, boolean fileEnabled) {
        this.logPath = logPath;
        this.debugEnabled = debugEnabled;
        this.fileEnabled = fileEnabled;
    }

    public String getLogPath() {
        return logPath;
    }

    public boolean isDebugEnabled() {
        return debugEnabled;
    }

    public boolean isFileEnabled() {
        return fileEnabled;
    }
}
