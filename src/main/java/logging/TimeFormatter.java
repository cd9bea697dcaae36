/*
 * Formats epoch milliseconds with the given pattern, using a new SimpleDateFormat on each call.
 */
package logging;

import java.text.SimpleDateFormat;

public final class TimeFormatter {

    public static String formatTime(long currentTime, String formatStr) {
        SimpleDateFormat format = new SimpleDateFormat(formatStr);
        return format.format(currentTime);
    }

}
