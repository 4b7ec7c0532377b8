package plugin.sample.visualization;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JLabel;

import org.apache.uima.jcas.JCas;
import org.jfree.chart.ChartPanel;
import org.jfree.data.time.TimeSeries;
import org.jfree.data.time.TimeSeriesCollection;
import org.junit.Test;

import plugin.sample.classifier.weka.WekaPluginTest;

/**
 * Shared Swing helpers for the visualization tests, plus checks of the time-series plugin. One
 * check plots one series per label from timed documents. The other reads the messages shown when
 * the label column, the time column or the date values are unusable.
 */
public class TimeSeriesVisualizationPluginTest {
	/**
	 * The pos documents fall on two dates and the neg document on one, matching the item counts
	 * asserted below.
	 */
	private static final String CSV = "text,sentiment,time\na,pos,2010-03-01 09:00:00\nb,neg,2010-03-01 10:00:00\n"
			+ "c,pos,2010-03-01 11:00:00\nd,pos,2010-03-02 09:00:00\n";

	/** The components of that type under c, in the order they were added. */
	static <T> List<T> find(Component c, Class<T> type, List<T> found) {
		// The walk is depth-first, with a parent before its children and the children in
		// getComponents order. So index positions in the result are stable for a given layout.
		if (type.isInstance(c)) {
			found.add(type.cast(c));
		}
		if (c instanceof Container) {
			for (Component child : ((Container) c).getComponents()) {
				find(child, type, found);
			}
		}
		// The same list is returned so a call can start with a fresh list and be used inline.
		return found;
	}

	/** The texts of the labels under c that show any. */
	static List<String> texts(Component c) {
		List<String> texts = new ArrayList<String>();
		for (JLabel label : find(c, JLabel.class, new ArrayList<JLabel>())) {
			// Labels with empty text are left out, so only visible messages and values count.
			if (!label.getText().isEmpty()) {
				texts.add(label.getText());
			}
		}
		return texts;
	}

	@Test
	public void plotsOneSeriesALabel() throws Exception {
		TimeSeriesVisualizationPlugin plugin = new TimeSeriesVisualizationPlugin();
		Component panel = plugin.buildVisualizationPanel(new JCas[] { WekaPluginTest.jcas(CSV) });
		// The combo boxes are taken in tree order; the test drives the second and third by index.
		List<JComboBox> comboBoxes = find(panel, JComboBox.class, new ArrayList<JComboBox>());
		// The label column is named before the selections change, so the selections act with it
		// set.
		plugin.setSubtypeName("sentiment");
		comboBoxes.get(1).setSelectedItem("time");
		comboBoxes.get(2).setSelectedIndex(0);

		ChartPanel chartPanel = find(panel, ChartPanel.class, new ArrayList<ChartPanel>()).get(0);
		TimeSeriesCollection dataset = (TimeSeriesCollection) chartPanel.getChart().getXYPlot().getDataset();
		assertEquals(2, dataset.getSeriesCount());
		// Series are expected in label order: neg first, then pos.
		TimeSeries negative = dataset.getSeries(0);
		TimeSeries positive = dataset.getSeries(1);
		assertEquals("neg", negative.getKey());
		assertEquals(1, negative.getItemCount());
		assertEquals(0, negative.getValue(0).intValue());
		assertEquals(2, positive.getItemCount());
		assertEquals(1, positive.getValue(1).intValue());
	}

	@Test
	public void explainsWhatIsMissing() throws Exception {
		Component noLabels = new TimeSeriesVisualizationPlugin().buildVisualizationPanel(
				new JCas[] { WekaPluginTest.jcas("text\na\n") });
		// A CSV with only a text column has no label column to choose.
		assertTrue(texts(noLabels).contains("target column must be selected!"));

		// An instance initializer in an anonymous subclass sets visibleSubtypeSet directly, so
		// "sentiment" counts as selectable before the panel is built.
		TimeSeriesVisualizationPlugin allVisible = new TimeSeriesVisualizationPlugin() {
			{
				visibleSubtypeSet = Collections.singleton("sentiment");
			}
		};
		// Here the label column exists but there is no time column.
		Component noTimestamp = allVisible.buildVisualizationPanel(new JCas[] { WekaPluginTest.jcas("text,sentiment\na,pos\n") });
		assertTrue(texts(noTimestamp).contains("timestamp column must be selected!"));

		// Both columns start on the first one, whose values are no dates.
		Component notADate = new TimeSeriesVisualizationPlugin().buildVisualizationPanel(new JCas[] { WekaPluginTest.jcas(CSV) });
		assertTrue(texts(notADate).contains("value 'pos' of column sentiment not in date format."));
	}
}
