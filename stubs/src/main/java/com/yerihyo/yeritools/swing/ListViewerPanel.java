// Stand-in for the yeritools helper library, which no registry serves: a list shown a row an item.
package com.yerihyo.yeritools.swing;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.swing.Box;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class ListViewerPanel<T> extends JPanel {
	private static final long serialVersionUID = 1L;

	public interface ItemRenderer<T> {
		/** The column names above the rows, or null for none. */
		Component renderColumnName();

		Component renderItem(T t, Component originalComponent);
	}

	public enum MarkType { CHECK }

	private ItemRenderer<T> itemRenderer;
	private int vgap = 0;
	/** One a row: the place where the row's mark shows. */
	private final List<JLabel> markLabelList = new ArrayList<JLabel>();

	public ListViewerPanel() {
		setLayout(new GridBagLayout());
	}

	public void setItemRenderer(ItemRenderer<T> itemRenderer) {
		this.itemRenderer = itemRenderer;
	}

	public void setVgap(int vgap) {
		this.vgap = vgap;
	}

	public void setItemCollection(Collection<? extends T> items) {
		removeAll();
		markLabelList.clear();
		Component columnName = itemRenderer.renderColumnName();
		if (columnName != null) {
			addRow(columnName);
		}
		for (T item : items) {
			markLabelList.add(addRow(itemRenderer.renderItem(item, new JLabel(String.valueOf(item)))));
		}
		GridBagConstraints filler = new GridBagConstraints();
		filler.gridwidth = GridBagConstraints.REMAINDER;
		filler.weighty = 1;
		add(Box.createGlue(), filler);
		revalidate();
	}

	private JLabel addRow(Component component) {
		JLabel markLabel = new JLabel("", JLabel.CENTER);
		markLabel.setPreferredSize(new Dimension(20, 0));
		JPanel row = new JPanel(new BorderLayout());
		row.add(markLabel, BorderLayout.WEST);
		row.add(component, BorderLayout.CENTER);
		GridBagConstraints constraints = new GridBagConstraints();
		constraints.gridwidth = GridBagConstraints.REMAINDER;
		constraints.weightx = 1;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		constraints.insets = new Insets(0, 0, vgap, 0);
		add(row, constraints);
		return markLabel;
	}

	/** Shows the mark on the rows of those item indices. */
	public void markItem(int[] indices, MarkType markType) {
		for (int index : indices) {
			markLabelList.get(index).setText("\u2713");
		}
	}
}
