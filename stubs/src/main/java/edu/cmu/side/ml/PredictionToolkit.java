// Stand-in for the host workbench's API: what a plug-in predicted.
package edu.cmu.side.ml;

import edu.cmu.side.ml.FeatureExtractionToolkit.FeatureTable;

import java.io.Serializable;

public class PredictionToolkit {
	public abstract static class PredictionResult implements Serializable {
		private static final long serialVersionUID = 1L;
		/** The table of the predicted documents. */
		private FeatureTable featureTable;

		public FeatureTable getFeatureTable() {
			return featureTable;
		}

		public void setFeatureTable(FeatureTable featureTable) {
			this.featureTable = featureTable;
		}
	}

	public static class NominalPredictionResult extends PredictionResult {
		private static final long serialVersionUID = 1L;
		private final String[] labelArray;
		private final String[] actual;
		private final String[] predicted;

		public NominalPredictionResult(String[] labelArray, String[] actual, String[] predicted) {
			this.labelArray = labelArray;
			this.actual = actual;
			this.predicted = predicted;
		}

		public String[] getPredicted() {
			return predicted;
		}
	}

	public static class NumericPredictionResult extends PredictionResult {
		private static final long serialVersionUID = 1L;
		private final double[] predicted;
		private final double[] actual;

		public NumericPredictionResult(double[] predicted, double[] actual) {
			this.predicted = predicted;
			this.actual = actual;
		}

		public double[] getPredicted() {
			return predicted;
		}
	}
}
