/*
 * Turns a millisecond timestamp, given as a digit string, into a short relative label in Chinese:
 * minutes ago, hours ago, yesterday, or a year-month-day date once two days have passed. Empty,
 * non-numeric or too-small input yields an empty string.
 */
package app.forum;

import java.text.SimpleDateFormat;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class DateUtils {
	
	/**
	 * True for null or for any object whose toString is empty.
	 */
	public static boolean isEmpty( Object str ) {
		return str == null || str.toString().length() == 0;
	}
	
	
	public static String formatTime( String time ) {
		String ret = "";
		
		try {
			if ( time == null || "".equals( time ) ) {
				return "";
			}
			
			boolean isNumeric = false;
			
			if ( time != null && !"".equals( time ) ) {
				Pattern pattern = Pattern.compile("[0-9]*"); 
				Matcher isNum = pattern.matcher(time);
				if( isNum.matches() ){
					isNumeric = true;
				}
			}
			
			if ( isNumeric == false ) {
				return "";
			}
			
			// parseLong throws on digit strings too long for a long, and the catch below turns
			// that into an empty result.
			Long datetime = Long.parseLong( time );
			
			if ( datetime < 10000 ) {
				return "";
			}
			
			double currentTime = System.currentTimeMillis() / 1000.0;
			
			double value = 0;
			
			// Gives the seconds elapsed, with the timestamp cut to whole seconds by long division.
			// For example, now minus 150000 ms gives about 150, so min is 2 and the label reads
			// two minutes ago.
			value =  currentTime - datetime / 1000;

			int hours = (int) Math.floor( value/(60 * 60) );
			
			int min = (int) Math.floor(value/60) % 60;
			

			if ( value/60 <= 60 ) {
				if ( value <= 60 ) {
					return "刚刚";
				} else if ( min == 60 || min == 0 ) {
					return "59分钟前";
				} else {
					return min + "分钟前";
				}
			} else {
				
				if ( hours < 24 ) {
					
					if ( hours <= 0 ) {
						return "2小时前";
					} else {
						return hours % 24 + "小时前";
					}
					
				} else if ( hours < 48 ) {
					return "昨天";
				} else {
					return formatDate( datetime );
				}
				
			}
			
		} catch( Exception e ) {
			return ret;
		}
		
	}
	
	private static String formatDate( long millis ) {
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat( "yyyy-M-d" );
		
		String ret = "";
		
		try {
			ret = simpleDateFormat.format( millis );
		} catch( Exception e ) {
			
		}
		
		return ret;
	}
}
