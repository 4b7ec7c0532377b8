// Stand-in for RiverLayout, a layout manager that Maven Central does not serve.
package se.datadosen.component;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Flows components from left to right. A constraint holding "br" starts a new row, "p" a new row
 * after a gap, and "right" aligns the component to the right edge.
 */
public class RiverLayout implements LayoutManager {
	private static final int GAP = 5;
	private final Map<Component, String> constraintMap = new HashMap<Component, String>();

	@Override
	public void addLayoutComponent(String constraint, Component component) {
		constraintMap.put(component, constraint == null ? "" : constraint);
	}

	@Override
	public void removeLayoutComponent(Component component) {
		constraintMap.remove(component);
	}

	@Override
	public Dimension preferredLayoutSize(Container parent) {
		return layout(parent, false);
	}

	@Override
	public Dimension minimumLayoutSize(Container parent) {
		return layout(parent, false);
	}

	@Override
	public void layoutContainer(Container parent) {
		layout(parent, true);
	}

	/** Places the components where place is set; returns the size that they take. */
	private Dimension layout(Container parent, boolean place) {
		Insets insets = parent.getInsets();
		int x = insets.left + GAP, y = insets.top + GAP, rowHeight = 0, width = 0;
		for (Component component : parent.getComponents()) {
			// Only br, p and right act here; tab, hfill, center and other words are ignored,
			// unlike RiverLayout, which honours them.
			List<String> words = Arrays.asList(constraintMap.getOrDefault(component, "").split("\\s+"));
			if (words.contains("br") || words.contains("p")) {
				x = insets.left + GAP;
				y += rowHeight + (words.contains("p") ? 3 * GAP : GAP);
				rowHeight = 0;
			}
			Dimension size = component.getPreferredSize();
			if (words.contains("right")) {
				x = Math.max(x, parent.getWidth() - insets.right - GAP - size.width);
			}
			if (place) {
				component.setBounds(x, y, size.width, size.height);
			}
			x += size.width + GAP;
			width = Math.max(width, x);
			rowHeight = Math.max(rowHeight, size.height);
		}
		return new Dimension(width + insets.right, y + rowHeight + GAP + insets.bottom);
	}
}
