// Stand-in for the yeritools helper library, which no registry serves: Swing and chart helpers.
package com.yerihyo.yeritools.swing;

import java.awt.Adjustable;
import java.awt.Color;
import java.awt.Component;
import java.awt.GridLayout;
import java.awt.Paint;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYLineAndShapeRenderer;

public class SwingToolkit {
	public static class TestFrame extends JFrame {
		private static final long serialVersionUID = 1L;

		public TestFrame(Component component) {
			getContentPane().add(component);
			setDefaultCloseOperation(EXIT_ON_CLOSE);
		}

		public void showFrame() {
			setLocationRelativeTo(null);
			setVisible(true);
		}
	}

	public static void adjustScrollBar(JScrollPane scrollPane, int orientation) {
		(orientation == Adjustable.VERTICAL ? scrollPane.getVerticalScrollBar()
				: scrollPane.getHorizontalScrollBar()).setUnitIncrement(16);
	}

	/**
	 * Replaces the items while the given listeners are detached, keeping the selected item where
	 * it is still offered. With notifyListeners, each listener is then called once.
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public static void reloadComboBoxContent(JComboBox comboBox, Object[] items, ActionListener[] listeners,
			boolean notifyListeners) {
		Object selected = comboBox.getSelectedItem();
		for (ActionListener listener : listeners) {
			comboBox.removeActionListener(listener);
		}
		comboBox.setModel(new DefaultComboBoxModel(items));
		if (Arrays.asList(items).contains(selected)) {
			comboBox.setSelectedItem(selected);
		}
		for (ActionListener listener : listeners) {
			comboBox.addActionListener(listener);
			if (notifyListeners) {
				listener.actionPerformed(new ActionEvent(comboBox, ActionEvent.ACTION_PERFORMED, "reload"));
			}
		}
	}

	public static JPanel createMessagePanel(List<? extends CharSequence> messages) {
		JPanel panel = new JPanel(new GridLayout(0, 1));
		for (CharSequence message : messages) {
			panel.add(new JLabel(message.toString(), JLabel.CENTER));
		}
		return panel;
	}

	public static JPanel createMessagePanel(String message) {
		return createMessagePanel(Collections.singletonList(message));
	}

	/** Series i in paint i, on a white background with light grid lines. */
	public static void makePlotBetterViewable(XYPlot plot, Paint[] paints) {
		plot.setBackgroundPaint(Color.white);
		plot.setDomainGridlinePaint(Color.lightGray);
		plot.setRangeGridlinePaint(Color.lightGray);
		for (int i = 0; i < paints.length; i++) {
			plot.getRenderer().setSeriesPaint(i, paints[i]);
		}
	}

	/** Label indices as whole-number ticks, one step of room below the first and above the last. */
	public static void adjustValueRangeForDiscreteScatterPlot(String[] labels, NumberAxis axis) {
		axis.setRange(-1, labels.length);
		axis.setStandardTickUnits(NumberAxis.createIntegerTickUnits());
	}

	/** visible: {shapes visible, shapes filled, lines visible}, for each series. */
	public static void setShapeAndLineVisible(XYLineAndShapeRenderer renderer, int seriesCount, boolean[] visible) {
		for (int i = 0; i < seriesCount; i++) {
			renderer.setSeriesShapesVisible(i, visible[0]);
			renderer.setSeriesShapesFilled(i, visible[1]);
			renderer.setSeriesLinesVisible(i, visible[2]);
		}
	}
}
