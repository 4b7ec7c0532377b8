// Stand-in for the host workbench: its training results, and an example that trains one.
package edu.cmu.side;

import edu.cmu.side.dataitem.TrainingResult;
import edu.cmu.side.ml.FeatureExtractionToolkit.FeatureTable;
import edu.cmu.side.uima.UIMAToolkit;
import edu.cmu.side.uima.type.SIDESegment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.SortedMap;

import org.apache.uima.cas.CAS;

import plugin.sample.classifier.weka.WekaPlugin;

public class Workbench {
	public static Workbench current = new Workbench();

	/** The training results, in the order they came. */
	public final List<TrainingResult> trainingResultListManager = new ArrayList<TrainingResult>();

	/** Arguments: CSV file, text column, label column, folds. Trains a WekaPlugin, prints and saves the result. */
	public static void main(String[] args) throws Exception {
		File csvFile = new File(args[0]);
		CAS cas = UIMAToolkit.createSIDECAS();
		UIMAToolkit.readCSVIntoCas(cas, csvFile, args[1], true, true);
		UIMAToolkit.DocumentList documentList = new UIMAToolkit.DocumentList(args[2]);
		documentList.getJCasList().add(UIMAToolkit.getJCas(cas));
		FeatureTable featureTable = new FeatureTable(documentList);

		WekaPlugin plugin = new WekaPlugin();
		plugin.setDatatype(documentList.getDatatype());
		SortedMap<String, String> evaluationResult = plugin.trainModel(featureTable, args[3]);
		System.out.println(evaluationResult.getOrDefault("cross-validation", "no cross-validation"));

		TrainingResult trainingResult = new TrainingResult(featureTable, plugin, evaluationResult);
		List<SIDESegment> documents = documentList.getSIDESegmentList();
		String[] predicted = evaluationResult.get("self-prediction").split("\n");
		System.out.println("Wrongly predicted training documents:");
		for (int i : trainingResult.getSelfAnnotationIncorrectIndexArray()) {
			System.out.println(i + ": " + documents.get(i).getCoveredText() + " (predicted " + predicted[i] + ")");
		}

		File folder = SIDEToolkit.FileType.TRAINING_RESULT.folder;
		folder.mkdirs();
		File file = new File(folder, csvFile.getName() + "." + args[2] + ".ser");
		try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
			out.writeObject(trainingResult);
		}
		System.out.println("Saved to " + file);
	}
}
