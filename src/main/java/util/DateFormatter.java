/*
 * Formats a date as "yyyy-MM-dd HH:mm" text; a null date gives an empty string.
 */
package util;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 处理日期格式工具类
 *
 */
public final class DateFormatter {

	
	public static String formatDateTime(Date date){
		String text = null;
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    	try {
    		text = "";
    		if (date != null)
    			text = formatter.format(date);			
		} catch (Exception e) {
			// ignore
		}
    	return text;
	}
}
