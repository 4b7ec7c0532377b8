/*
 * Turns a feature table's documents into a Weka dataset, trains a classifier on it and predicts
 * with it. Each feature key becomes one numeric attribute, and the class attribute comes last. The
 * class is numeric or nominal over the label array, depending on the datatype. train returns a
 * sorted string map holding the Base64 model, the self-predictions, the label array, the datatype
 * name and the feature list. predict rebuilds the attribute layout from that map's "featureList"
 * and "datatype", so new documents line up with the training columns. The class index is always
 * keyList.size(), so getValues must leave exactly that last slot for the class.
 */
package plugin.sample.classifier.weka;

import com.yerihyo.yeritools.text.Base64;

import edu.cmu.side.ml.FeatureExtractionToolkit;
import edu.cmu.side.ml.PredictionToolkit;
import edu.cmu.side.uima.UIMAToolkit;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;
import java.util.SortedMap;
import java.util.TreeMap;

import weka.classifiers.AbstractClassifier;
import weka.classifiers.Classifier;
import weka.classifiers.Evaluation;
import weka.core.Attribute;
import weka.core.DenseInstance;
import weka.core.Instance;
import weka.core.Instances;
import weka.core.Utils;

/**
 * Turns a feature table into Weka instances, one numeric attribute a feature and the label as the
 * class, and trains and predicts with a Weka classifier.
 */
public class WekaToolkit {
	/** The class attribute's name; no feature has it, since tokens hold no curly brackets. */
	private static final String CLASS_NAME = "{class}";

	/**
	 * Annotation i is taken as the class of document i in the feature table, so the annotation
	 * array and the table's documents must share one order.
	 */
	public static Instances createTrainInstances(FeatureExtractionToolkit.FeatureTable featureTable) {
		UIMAToolkit.DocumentList documentList = featureTable.getDocumentList();
		boolean numeric = documentList.getDatatype() == UIMAToolkit.Datatype.NUMERIC;
		List<FeatureExtractionToolkit.FeatureTableKey> keyList = featureTable.getAllFeatureTableKeyList();
		Instances instances = createInstances(keyList, documentList.getLabelArray(), numeric);
		String[] annotationArray = documentList.getAnnotationArray();
		for (int i = 0; i < annotationArray.length; i++) {
			double[] values = getValues(featureTable, i, keyList);
			// This overwrites the missing class slot that getValues left. For a nominal class,
			// indexOfValue gives the label's position, so with labels {neg, pos} the annotation
			// "pos" becomes 1.0. A label not in the array gives -1.
			values[keyList.size()] = numeric ? Double.parseDouble(annotationArray[i])
					: instances.classAttribute().indexOfValue(annotationArray[i]);
			instances.add(new DenseInstance(1, values));
		}
		return instances;
	}

	/**
	 * Builds the classifier on all instances. With fold 2 or more, Weka's cross-validation runs
	 * first and its summary is kept under "cross-validation".
	 */
	public static SortedMap<String, String> train(Classifier classifier, Instances instances, String fold,
			FeatureExtractionToolkit.FeatureTable featureTable) throws Exception {
		SortedMap<String, String> result = new TreeMap<String, String>();
		// trim lets " 3 " through, but text that is not a number throws NumberFormatException. Any
		// value below 2, such as "0", skips cross-validation, and the map then has no
		// "cross-validation" key.
		int folds = Integer.parseInt(fold.trim());
		if (folds >= 2) {
			Evaluation evaluation = new Evaluation(instances);
			// Cross-validation runs on a copy, so the caller's classifier is never built. The
			// fixed seed gives the same fold split on every run.
			evaluation.crossValidateModel(AbstractClassifier.makeCopy(classifier), instances, folds, new Random(1));
			result.put("cross-validation", evaluation.toSummaryString(folds + "-fold cross-validation", false));
		}
		// A second, separate copy is built on all instances, and this is the model that is
		// serialized and used for self-prediction.
		Classifier trained = AbstractClassifier.makeCopy(classifier);
		trained.buildClassifier(instances);
		result.put("{encoded model}", Base64.encodeObject(trained));

		StringBuilder predicted = new StringBuilder();
		StringBuilder actual = new StringBuilder();
		// Each instance is classified by the model that was trained on it. One label is written
		// per line, each ending in '\n', in dataset order; for example
		// "pos\npos\npos\nneg\nneg\nneg\n".
		for (Instance instance : instances) {
			predicted.append(toLabel(instances.classAttribute(), trained.classifyInstance(instance))).append('\n');
			actual.append(toLabel(instances.classAttribute(), instance.classValue())).append('\n');
		}
		result.put("self-prediction", predicted.toString());
		result.put("self-actual", actual.toString());
		// These are joined without a trailing newline, unlike the two self lists.
		result.put("labelArray", String.join("\n", featureTable.getDocumentList().getLabelArray()));
		result.put("datatype", featureTable.getDocumentList().getDatatype().name());
		StringBuilder featureList = new StringBuilder();
		// The lines follow the attribute order, which predict depends on when it rebuilds the
		// layout.
		for (FeatureExtractionToolkit.FeatureTableKey key : featureTable.getAllFeatureTableKeyList()) {
			featureList.append(key.getFeatureIdentifyingString()).append('\n');
		}
		result.put("featureList", featureList.toString());
		return result;
	}

	/** Classifies each document of the table over the training features; a feature the table lacks counts 0. */
	public static PredictionToolkit.PredictionResult predict(SortedMap<String, String> evaluationResult,
			Classifier trained, String[] labelArray, FeatureExtractionToolkit.FeatureTable featureTable)
			throws Exception {
		List<FeatureExtractionToolkit.FeatureTableKey> keyList = new ArrayList<FeatureExtractionToolkit.FeatureTableKey>();
		// Only the stored feature names are used, so a token in the new table that was absent at
		// training, such as "unseen", is ignored.
		for (String feature : evaluationResult.get("featureList").split("\n")) {
			keyList.add(new FeatureExtractionToolkit.FeatureTableKey(feature));
		}
		// A map with no "datatype" entry is treated as nominal, because equals(null) is false.
		boolean numeric = UIMAToolkit.Datatype.NUMERIC.name().equals(evaluationResult.get("datatype"));
		// labelArray must be in the same order as at training, since nominal predictions are
		// indexes into it.
		Instances instances = createInstances(keyList, labelArray, numeric);
		String[] actual = featureTable.getDocumentList().getAnnotationArray();
		double[] predictedValues = new double[actual.length];
		String[] predicted = new String[actual.length];
		for (int i = 0; i < actual.length; i++) {
			Instance instance = new DenseInstance(1, getValues(featureTable, i, keyList));
			// setDataset gives the instance the attribute layout and class index; its class value
			// stays missing.
			instance.setDataset(instances);
			predictedValues[i] = trained.classifyInstance(instance);
			predicted[i] = toLabel(instances.classAttribute(), predictedValues[i]);
		}
		// A numeric result needs every actual annotation to parse as a double, or parseDouble
		// throws.
		if (numeric) {
			return new PredictionToolkit.NumericPredictionResult(predictedValues,
					Arrays.stream(actual).mapToDouble(Double::parseDouble).toArray());
		}
		return new PredictionToolkit.NominalPredictionResult(labelArray, actual, predicted);
	}

	private static Instances createInstances(List<FeatureExtractionToolkit.FeatureTableKey> keyList,
			String[] labelArray, boolean numeric) {
		ArrayList<Attribute> attributes = new ArrayList<Attribute>();
		for (FeatureExtractionToolkit.FeatureTableKey key : keyList) {
			attributes.add(new Attribute(key.getFeatureIdentifyingString()));
		}
		// The class attribute goes after all feature attributes.
		attributes.add(numeric ? new Attribute(CLASS_NAME) : new Attribute(CLASS_NAME, Arrays.asList(labelArray)));
		Instances instances = new Instances("SIDE", attributes, 0);
		// The class index equals the number of features, matching the slot getValues reserves.
		instances.setClassIndex(keyList.size());
		return instances;
	}

	/** The document's feature values, then a missing class value. */
	private static double[] getValues(FeatureExtractionToolkit.FeatureTable featureTable, int documentIndex,
			List<FeatureExtractionToolkit.FeatureTableKey> keyList) {
		Number[] featureValues = featureTable.getValueOfDocument(documentIndex, keyList);
		// The array is one longer than the feature values, to hold the class slot.
		double[] values = new double[featureValues.length + 1];
		for (int j = 0; j < featureValues.length; j++) {
			values[j] = featureValues[j].doubleValue();
		}
		// train's caller overwrites this slot, while predict leaves it missing.
		values[featureValues.length] = Utils.missingValue();
		return values;
	}

	private static String toLabel(Attribute classAttribute, double value) {
		// A nominal value is an index into the labels, so with {neg, pos} the value 1.0 gives
		// "pos". A numeric value is printed as it is, so 4.5 gives "4.5".
		return classAttribute.isNumeric() ? Double.toString(value) : classAttribute.value((int) value);
	}
}
