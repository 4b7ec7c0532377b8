// Stand-in for the yeritools helper library, which no registry serves: calendar helpers.
package com.yerihyo.yeritools;

public class CalendarToolkit {
	public static String durationToString(long millis) {
		return String.format("%d.%03d s", millis / 1000, millis % 1000);
	}

	/** Common SimpleDateFormat patterns, the most specific first. */
	public static String[] getBasicDateFormatStringArray() {
		return new String[] { "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd", "MM/dd/yyyy HH:mm", "MM/dd/yyyy" };
	}
}
