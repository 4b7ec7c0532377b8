/*
 * Builds a TrainingResult from a hand-made self-prediction map in which only the second document
 * is wrong (predicted a, actual b). It then expects the feature analysis panel to list feature
 * texts with summed values, largest first.
 */
package plugin.sample.visualization;

import static org.junit.Assert.assertEquals;

import edu.cmu.side.dataitem.TrainingResult;

import java.util.List;
import java.util.TreeMap;

import org.junit.Test;

import plugin.sample.classifier.weka.WekaPlugin;
import plugin.sample.classifier.weka.WekaPluginTest;

public class PredictionFeatureAnalysisPluginTest {
	@Test
	public void listsTheFeaturesOfOnlyTheWrongDocumentsLargestFirst() throws Exception {
		TreeMap<String, String> selfPrediction = new TreeMap<String, String>();
		selfPrediction.put("self-prediction", "a\na\n");
		selfPrediction.put("self-actual", "a\nb\n");
		selfPrediction.put("labelArray", "a\nb");
		// No model is trained here; the plugin only fills the TrainingResult alongside the
		// hand-made map.
		TrainingResult trainingResult = new TrainingResult(
				WekaPluginTest.table("text,label\nday,a\nbad bad bad awful day,b\n", "label"), new WekaPlugin(), selfPrediction);

		// "day" sums to 1 over the correct document and is dropped.
		assertEquals(List.of("bad", "3.0", "awful", "1.0"),
				TimeSeriesVisualizationPluginTest.texts(new PredictionFeatureAnalysisPlugin().buildVisualizationPanel(trainingResult)));
	}
}
