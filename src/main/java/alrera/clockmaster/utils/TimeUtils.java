/*
 * Turns a millisecond duration into display text. parseAlarmRemainingTime builds words from
 * localized unit strings, while parseCountTime gives an optional day count followed by zero-padded
 * HH:MM:SS. Both add half a second before dividing, so truncating division rounds to the nearest
 * second, and both reduce very long spans to a bare year count.
 */
package alrera.clockmaster.utils;

import android.content.Context;
import android.text.TextUtils;

import alrera.clockmaster.R;
import alrera.clockmaster.common.TimeMillions;

public class TimeUtils {	

	/**
	 * This function is used for parsing time long into String to display.
	 */
	public static String parseAlarmRemainingTime(Context context, long ms) {
		final long FIX = 500; // Add for more accuracy in display
		if (ms <= 0) {
			return "0";				
		}
		StringBuilder text = new StringBuilder();		

		// 31536000000 ms is 365 days; beyond that only whole years are shown, e.g. 400 days gives
		// " 1" plus the year string.
		long year = ms / TimeMillions.YEAR_MILLIONS;
		if(year>0){
			if(year > 1){
				text.append(" ").append(year).append(context.getResources().getString(R.string.years));
			}else{
				text.append(" ").append(year).append(context.getResources().getString(R.string.year));
			}
			return text.toString();
		}		
		// Example: 90061000 ms becomes 90061500, which gives 1 day, 1 hour, 1 minute and 1 second
		// before the rules below decide what is shown.
		ms += FIX;
		long day = ms / TimeMillions.DAY_MILLIONS;
		long day_rem = ms % TimeMillions.DAY_MILLIONS;
		// A strict comparison; after the +500 fix, anything from 86399500 ms up counts as at least
		// one day.
		if (ms > TimeMillions.DAY_MILLIONS) {
			if(day > 1){
				text.append(" ").append(day).append(" ")
				.append(context.getResources().getString(R.string.days));
			}else{
				text.append(" ").append(day).append(" ")
				.append(context.getResources().getString(R.string.day));	
			}			
			//day time 
			ms = day_rem;		
		} 
		if(ms > 0){		
			long hour = ms / TimeMillions.HOUR_MILLIONS;
			long hour_rem = ms % TimeMillions.HOUR_MILLIONS;	

			if (hour > 1) {
				text.append(" ").append(hour).append(" ")
				.append(context.getResources().getString(R.string.hours));
			} else if(hour == 1){
				text.append(" ").append(hour).append(" ")
				.append(context.getResources().getString(R.string.hour));				
			}

			long minute = hour_rem / TimeMillions.MINUTE_MILLIONS;				
			if (minute > 1) {
				text.append(" ").append(minute).append(" ")	
				.append(context.getResources().getString(R.string.minutes));
			} else if(minute == 1){						
				text.append(" ").append(minute).append(" ")	
				.append(context.getResources().getString(R.string.minute));				
			} 

			long second = (hour_rem % TimeMillions.MINUTE_MILLIONS) / TimeMillions.SECOND_MILLIONS;

			if (second > 0) {
				// Seconds are shown only when no larger unit was written; 45000 ms gives " 45 "
				// plus the plural string. A single second gets no leading space: 1000 ms gives "1
				// " plus the singular string.
				if(TextUtils.isEmpty(text.toString())){
					if(second >1){
						text.append(" ").append(second).append(" ")	
						.append(context.getResources().getString(R.string.seconds));
					}else{
						text.append(second).append(" ")	
						.append(context.getResources().getString(R.string.second));		
					}				
				}				
			}
		}

		return text.toString();	
	}

	public static  String parseCountTime(Context context,long ms){
		final long FIX = 500; // Add for more accuracy in display
		String result="--:--:--";
		// Zero or negative durations show the "--:--:--" placeholder, not an empty string.
		if(ms<=0){
			return result;
		}
		StringBuilder text = new StringBuilder();	
		text.append(" ");		

		long year = ms / 30758400000L;
		// Above this constant the result is the whole quotient with its unit and no space, for
		// example " 2" plus the years string.
		if(ms > 30758400000L){
			if(year>1){
				text.append(year).append(context.getResources().getString(R.string.years));
			}else{
				text.append(year).append(context.getResources().getString(R.string.year));
			}
			return text.toString();
		}
		ms += FIX;
		long day = ms / TimeMillions.DAY_MILLIONS;
		long day_rem = ms % TimeMillions.DAY_MILLIONS;
		if (ms > TimeMillions.DAY_MILLIONS) {
			if(day>1){
				text.append(day).append(" ").append(context.getResources().getString(R.string.days));
			}else{
				text.append(day).append(" ").append(context.getResources().getString(R.string.day));	
			}			
			//day
			ms = day_rem;
		}
		// Example: 3723000 ms becomes 3723500 and yields "  01:02:03". The fields are padded to
		// two digits, and the two leading spaces come from the start of text and the separator
		// added here.
		if(ms>0){
			text.append(" ");
			long hour = ms / TimeMillions.HOUR_MILLIONS;
			long hour_rem = ms % TimeMillions.HOUR_MILLIONS;
			if(hour<10){
				text.append(0);
			}
			text.append(hour).append(":");
			long minute = hour_rem / TimeMillions.MINUTE_MILLIONS;
			if(minute<10){
				text.append(0);

			}
			text.append(minute).append(":");
			long second = (hour_rem % TimeMillions.MINUTE_MILLIONS) / TimeMillions.SECOND_MILLIONS;
			if(second<10){
				text.append(0);

			}
			text.append(second);
		}
		return text.toString();
	}

}
