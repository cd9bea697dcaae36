/*
 * Static logger that can echo records to logcat and, separately, append them as one JSON object
 * per line to a file. init must run first; it sets the flags, the path and the context. Each log
 * call checks debugEnabled for logcat and fileEnabled for the file. File records pass through
 * writeRecord, which runs under the class lock, builds the JSON and lazily opens a LogFileWriter.
 */
package logging;

import android.content.Context;
import android.util.Log;

import com.veldania.souyue.filemanager.LogFileWriter;
import com.veldania.souyue.filemanager.SaveType;

import java.text.SimpleDateFormat;

import org.json.JSONException;
import org.json.JSONObject;

public final class AppLogger {

    private static boolean debugEnabled;
    private static boolean fileEnabled;
    private static String logPath;
    private static Context appContext;
    private static LogFileWriter fileWriter;

    /**
     * Shared formatter; the uses inside writeRecord are serialized by that method's lock.
     */
    public static SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    public static void init(Context context, LoggerConfig config) {

        if (null == config) {
            throw new IllegalArgumentException(
                    "the LoggerConfig can't be null.  Logger init fail");
        }

        appContext = context;
        logPath = config.getLogPath();
        debugEnabled = config.isDebugEnabled();
        fileEnabled = config.isFileEnabled();
        // Dropping the writer makes the next file write open a new one at the new logPath.
        fileWriter = null;

    }

    public static void logInfo(String tag, String info, String msg, String... extras) {
        // Same as the throwable variant with no stack trace.
        logInfoWithThrowable(tag, info, msg, null, extras);
    }

    public static void logInfoWithThrowable(String tag, String info, String msg, Throwable e, String... extras) {
        if (debugEnabled) {
            Log.i(tag, "info =" + info + "  msg=" + msg);
        }
        if (fileEnabled) {
            writeRecord("info", tag, info, msg, e, extras);
        }
    }

    public static void logErrorWithThrowable(String tag, String info, String msg, Throwable e, String... extras) {
        if (debugEnabled) {
            Log.e(tag, "info =" + info + "  msg=" + msg);
        }
        if (fileEnabled) {
            writeRecord("error", tag, info, msg, e, extras);
        }
    }

    /**
     * Synchronized so concurrent callers do not interleave records or create two writers.
     */
    private static synchronized void writeRecord(String level, String tag, String info, String msg, Throwable throwable, String[] extras) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("t", timeFormat.format(System.currentTimeMillis()));
            jsonObject.put("level", level);
            jsonObject.put("tag", tag);
            jsonObject.put("info", info);
            jsonObject.put("msg", msg);
            if (null != throwable) {
                String error = Log.getStackTraceString(throwable);
                // Joins stack frames onto one line: "E: m\n\tat a.b()" becomes "E: m|at a.b()". A
                // bare "\n" is left unchanged.
                error = error.replace("\n\t", "|");
                jsonObject.put("error", error);
            }
        } catch (JSONException e) {
            // On a JSON error the record is still written with whatever fields were set.
            e.printStackTrace();
        }
        writeToFile(jsonObject, extras);
    }

    private static void writeToFile(JSONObject jsonObject, String[] extras) {

        if (extras != null && extras.length > 0) {
            JSONObject extra = new JSONObject();
            int i = 0;
            try {
                // Extras are read as key/value pairs; the loop runs only while a full pair
                // remains. {"k1","v1","k2"} gives {"k1":"v1"}, and the trailing key is dropped.
                while (i + 1 <= extras.length - 1) {
                    extra.put(extras[i], extras[i + 1]);
                    i += 2;
                }
                jsonObject.put("extra", extra);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        if (null != fileWriter) {
            // Each record ends with CRLF, so the file holds one JSON object per line.
            fileWriter.write(jsonObject.toString() + "\r\n");
        } else {
            fileWriter = new LogFileWriter(logPath, SaveType.SAVE_DEBUG_FILE_TYPE);
            fileWriter.write(jsonObject.toString() + "\r\n");
        }

    }
}
