/*
 * Pins DateUtils.formatTime: a timestamp string in milliseconds becomes relative text in whole
 * minutes or hours, a y-M-d date for older times, or "" for bad input.
 */
package app.forum;

import static org.junit.Assert.assertEquals;

import java.text.SimpleDateFormat;

import org.junit.Test;

public class DateUtilsTest {

	private static String ago(long seconds) {
		// The argument is a decimal string of epoch milliseconds, the given number of seconds
		// before now.
		return DateUtils.formatTime(String.valueOf(System.currentTimeMillis() - seconds * 1000));
	}

	@Test
	public void formatsRelativeTimes() {
		assertEquals("刚刚", ago(30));
		// 2950 s is 49 min 10 s, so the minutes are truncated.
		assertEquals("49分钟前", ago(2950));
		assertEquals("2小时前", ago(9000));
		assertEquals("昨天", ago(30 * 3600));
		long old = System.currentTimeMillis() - 5L * 24 * 3600 * 1000;
		// Five days back falls to the date form, written without leading zeros.
		assertEquals(new SimpleDateFormat("yyyy-M-d").format(old), DateUtils.formatTime(String.valueOf(old)));
	}

	@Test
	public void keepsMinutesExactUnderTwoMinutes() {
		assertEquals("1分钟前", ago(90));
		assertEquals("2分钟前", ago(150));
	}

	@Test
	public void countsWholeHoursUpToADay() {
		assertEquals("1小时前", ago(61 * 60));
		assertEquals("23小时前", ago(23 * 3600 + 1800));
	}

	@Test
	public void rejectsTextThatIsNotATime() {
		assertEquals("", DateUtils.formatTime("12ab"));
		assertEquals("", DateUtils.formatTime("9999"));
		assertEquals("", DateUtils.formatTime(null));
	}
}
