/*
 * Checks the app's text formatters against fixed inputs: moderation result codes mapped to Chinese
 * messages, money rounded half up to two decimals, and dates shown in the local time zone.
 */
package util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;

import app.forum.StatusMessages;
import logging.TimeFormatter;

public class FormattersTest {

	@Test
	public void statusMessagesNameModerationResults() {
		assertEquals("置顶成功", StatusMessages.getTopStatusMessage(1));
		assertEquals("最多置顶3篇", StatusMessages.getTopStatusMessage(5));
		assertEquals("您没有权限", StatusMessages.getDeleteStatusMessage(2));
		assertEquals("您已超过每日推送最大条数限制", StatusMessages.getPushStatusMessage(503));
		// The essence messages have no entry for code 5, so the lookup gives null instead of a
		// message.
		assertNull(StatusMessages.getEssenceStatusMessage(5));
	}

	@Test
	public void moneyIsShownWithTwoDecimalsRoundedHalfUp() {
		assertEquals("￥3.00", MoneyFormatter.formatWithSymbol(3));
		// The doubles for 2.675 and 1.005 sit slightly below those decimals, so these cases hold
		// only if the formatter rounds the decimal value up and does not round the stored double.
		assertEquals("2.68", MoneyFormatter.formatAmount(2.675));
		assertEquals(1.01, MoneyFormatter.roundYuan(1.005), 0);
	}

	@Test
	public void datesAreFormattedInLocalTime() {
		Date date = new Date(1700000000000L);
		// The expected text comes from a SimpleDateFormat in the default time zone, so the
		// assertion holds in any zone the test runs in.
		assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(date), DateFormatter.formatDateTime(date));
		assertEquals("", DateFormatter.formatDateTime(null));
		assertEquals(new SimpleDateFormat("HH:mm:ss").format(date), TimeFormatter.formatTime(date.getTime(), "HH:mm:ss"));
	}
}
