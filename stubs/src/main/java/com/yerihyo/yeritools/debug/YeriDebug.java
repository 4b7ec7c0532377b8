// Stand-in for the yeritools helper library, which no registry serves: validity checks.
package com.yerihyo.yeritools.debug;

import java.util.List;

public class YeriDebug {
	/** Adds the comment where the condition fails; returns runnable && condition. */
	public static boolean updateValidity(boolean runnable, boolean condition, List<CharSequence> comments, String comment) {
		if (!condition) {
			comments.add(comment);
		}
		return runnable && condition;
	}
}
