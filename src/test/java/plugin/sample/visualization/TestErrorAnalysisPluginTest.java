/*
 * Trains a WekaPlugin without cross-validation on two documents and builds the error-analysis
 * panel. The panel must show one tab listing both labels. Pressing "analyze result" twice must
 * leave exactly one added "feature analysis" tab, so a repeated press does not add another.
 */
package plugin.sample.visualization;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import edu.cmu.side.dataitem.TrainingResult;
import edu.cmu.side.ml.FeatureExtractionToolkit.FeatureTable;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JTabbedPane;

import org.junit.Test;

import plugin.sample.classifier.weka.WekaPlugin;
import plugin.sample.classifier.weka.WekaPluginTest;

public class TestErrorAnalysisPluginTest {
	@Test
	public void showsTheDocumentsAndAddsOneFeatureAnalysisTab() throws Exception {
		FeatureTable table = WekaPluginTest.table("text,label\ngood day,pos\nbad day,neg\n", "label");
		WekaPlugin plugin = new WekaPlugin();
		TrainingResult trainingResult = new TrainingResult(table, plugin, plugin.trainModel(table, "0"));

		JTabbedPane tabs = (JTabbedPane) new TestErrorAnalysisPlugin().buildVisualizationPanel(trainingResult);
		assertEquals(1, tabs.getTabCount());
		assertTrue(TimeSeriesVisualizationPluginTest.texts(tabs).containsAll(List.of("pos", "neg")));

		// The first button in the component tree with that text is used; get() fails the test if
		// there is none.
		JButton analyzeButton = TimeSeriesVisualizationPluginTest.find(tabs, JButton.class, new ArrayList<JButton>())
				.stream().filter(button -> "analyze result".equals(button.getText())).findFirst().get();
		analyzeButton.doClick();
		analyzeButton.doClick();
		assertEquals(2, tabs.getTabCount());
		assertEquals("feature analysis", tabs.getTitleAt(1));
	}
}
