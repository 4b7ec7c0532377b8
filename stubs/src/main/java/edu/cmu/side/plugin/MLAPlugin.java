// Stand-in for the host workbench's API: the base of a machine-learning plug-in.
package edu.cmu.side.plugin;

import edu.cmu.side.ml.FeatureExtractionToolkit.FeatureTable;
import edu.cmu.side.ml.PredictionToolkit.PredictionResult;
import edu.cmu.side.uima.UIMAToolkit;

import java.util.Map;
import java.util.SortedMap;

public abstract class MLAPlugin extends SIDEPlugin {
	private static final long serialVersionUID = 1L;

	/** Set by the host from the label column. */
	private UIMAToolkit.Datatype datatype;

	public abstract SortedMap<String, String> trainModel(FeatureTable featureTable, String fold) throws Exception;

	protected abstract PredictionResult predictForSubclass(SortedMap<String, String> evaluationResult,
			FeatureTable featureTable, String[] labelArray) throws Exception;

	protected abstract PredictionResult getSelfPredictionResultForSubclass(Map<? extends String, ? extends String> map);

	/** Predicts the documents of featureTable with the model that trainModel returned. */
	public PredictionResult predict(SortedMap<String, String> evaluationResult, FeatureTable featureTable,
			String[] labelArray) throws Exception {
		PredictionResult result = predictForSubclass(evaluationResult, featureTable, labelArray);
		result.setFeatureTable(featureTable);
		return result;
	}

	/** The training documents' own prediction that trainModel returned, or null; the caller attaches its table. */
	public PredictionResult getSelfPredictionResult(Map<? extends String, ? extends String> map) {
		return getSelfPredictionResultForSubclass(map);
	}

	public UIMAToolkit.Datatype getDatatype() {
		return datatype;
	}

	public void setDatatype(UIMAToolkit.Datatype datatype) {
		this.datatype = datatype;
	}
}
