// Stand-in for the host workbench's API: a trained model with its documents.
package edu.cmu.side.dataitem;

import edu.cmu.side.ml.FeatureExtractionToolkit.FeatureTable;
import edu.cmu.side.ml.PredictionToolkit.PredictionResult;
import edu.cmu.side.plugin.MLAPlugin;
import edu.cmu.side.uima.UIMAToolkit.DocumentList;

import java.io.Serializable;
import java.util.SortedMap;
import java.util.stream.IntStream;

public class TrainingResult implements Serializable {
	private static final long serialVersionUID = 1L;
	private final FeatureTable featureTable;
	private final MLAPlugin plugin;
	/** What the plug-in's trainModel returned. */
	private final SortedMap<String, String> evaluationResult;

	public TrainingResult(FeatureTable featureTable, MLAPlugin plugin, SortedMap<String, String> evaluationResult) {
		this.featureTable = featureTable;
		this.plugin = plugin;
		this.evaluationResult = evaluationResult;
	}

	public DocumentList getDocumentList() {
		return featureTable.getDocumentList();
	}

	public PredictionResult getSelfPredictionResult() {
		PredictionResult result = plugin.getSelfPredictionResult(evaluationResult);
		if (result != null) {
			result.setFeatureTable(featureTable);
		}
		return result;
	}

	/** The training documents whose self-prediction differs from self-actual. */
	public int[] getSelfAnnotationIncorrectIndexArray() {
		String[] predicted = evaluationResult.get("self-prediction").split("\n");
		String[] actual = evaluationResult.get("self-actual").split("\n");
		return IntStream.range(0, actual.length).filter(i -> !predicted[i].equals(actual[i])).toArray();
	}
}
