package util;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 处理日期格式工具类
 *
 */
public final class DateFormatter {

	
	/**
	 * A null date gives "" rather than null. Otherwise the result is local time as yyyy-MM-dd
	 * HH:mm in 24-hour form.
	 */
	public static String formatDateTime(Date data){
		String text = null;
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    	try {
    		text = "";
    		if (data != null)
    			text = formatter.format(data);			
		} catch (Exception e) {
			// ignore
		}
    	return text;
	}
}
