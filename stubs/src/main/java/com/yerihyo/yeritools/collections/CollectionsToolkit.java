// Stand-in for the yeritools helper library, which no registry serves: collection helpers.
package com.yerihyo.yeritools.collections;

import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.Set;

public class CollectionsToolkit {
	public enum NumericalOperator { ADD }

	public static boolean contains(int[] array, int value) {
		for (int element : array) {
			if (element == value) {
				return true;
			}
		}
		return false;
	}

	public static <T> Comparator<T> createReverseComparator(Comparator<T> comparator) {
		return Collections.reverseOrder(comparator);
	}

	public static <T> void addAll(Collection<? super T> collection, T[] array) {
		Collections.addAll(collection, array);
	}

	/** The elements of a that are in b, added to result (a new set where null); a null b restricts nothing. */
	public static <T> Set<T> intersection(Set<T> a, Set<T> b, Set<T> result) {
		return select(a, b, result, true);
	}

	/** The elements of a that are not in b, added to result (a new set where null); a null b restricts nothing. */
	public static <T> Set<T> subtracts(Set<T> a, Set<T> b, Set<T> result) {
		return select(a, b, result, false);
	}

	private static <T> Set<T> select(Set<T> a, Set<T> b, Set<T> result, boolean inB) {
		result = result == null ? new LinkedHashSet<T>() : result;
		for (T t : a) {
			if (b == null || b.contains(t) == inB) {
				result.add(t);
			}
		}
		return result;
	}
}
