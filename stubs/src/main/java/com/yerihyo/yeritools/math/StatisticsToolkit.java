// Stand-in for the yeritools helper library, which no registry serves: arithmetic helpers.
package com.yerihyo.yeritools.math;

import com.yerihyo.yeritools.collections.CollectionsToolkit.NumericalOperator;

public class StatisticsToolkit {
	public static int getSign(double value) {
		return (int) Math.signum(value);
	}

	/** A new array of a[i] op b[i]; ADD is the only operator. */
	public static double[] calculateEach(double[] a, Number[] b, NumericalOperator operator) {
		double[] result = new double[a.length];
		for (int i = 0; i < a.length; i++) {
			result[i] = a[i] + b[i].doubleValue();
		}
		return result;
	}
}
