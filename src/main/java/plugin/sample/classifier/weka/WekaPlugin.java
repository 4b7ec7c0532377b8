/*
 * Wraps a Weka classifier as a plugin whose chosen classifier lives in the model field. uiToMemory
 * copies the property editor's value into model, and memoryToUI pushes model back under a
 * class-type capability filter. Training and prediction go through WekaToolkit, and the model is
 * stored as a Base64-encoded serialized object inside CDATA.
 */
package plugin.sample.classifier.weka;

import com.yerihyo.yeritools.CalendarToolkit;
import com.yerihyo.yeritools.text.Base64;
import com.yerihyo.yeritools.xml.XMLToolkit;

import edu.cmu.side.ml.FeatureExtractionToolkit;
import edu.cmu.side.ml.PredictionToolkit;
import edu.cmu.side.plugin.MLAPlugin;
import edu.cmu.side.uima.UIMAToolkit;

import java.awt.Component;
import java.beans.PropertyEditorManager;
import java.util.Map;
import java.util.SortedMap;

import org.w3c.dom.Element;

import weka.attributeSelection.ASEvaluation;
import weka.attributeSelection.ASSearch;
import weka.classifiers.Classifier;
import weka.classifiers.bayes.NaiveBayes;
import weka.core.Capabilities;
import weka.core.Instances;
import weka.gui.GenericObjectEditor;
import weka.gui.PropertyPanel;

public class WekaPlugin extends MLAPlugin {
	private Classifier model;
	/**
	 * These editor widgets are transient, so only the classifier takes part in Java serialization.
	 */
	private transient PropertyPanel propertyPanel;
	private transient GenericObjectEditor genericObjectEditor;

	static {
		// Registering the Weka editor for these types lets property panels find it when editing
		// them.
		PropertyEditorManager.registerEditor(Classifier.class, GenericObjectEditor.class);
		PropertyEditorManager.registerEditor(ASEvaluation.class, GenericObjectEditor.class);	
		PropertyEditorManager.registerEditor(ASSearch.class, GenericObjectEditor.class);
	}
	
	@Override
	public String toString() { return model.toString();}
	
	public WekaPlugin() {
		super();
		yeriInit();
	}
		
	private void yeriInit() {
		// The editor is limited to Classifier types with NaiveBayes preselected, and the closing
		// uiToMemory call makes model that instance, so toString and toXML work right after
		// construction.
		genericObjectEditor = new GenericObjectEditor();
		genericObjectEditor.setClassType(Classifier.class);
				
		genericObjectEditor.setValue(new NaiveBayes());
		propertyPanel = new PropertyPanel(genericObjectEditor);
		
		uiToMemory();
	}

	@Override
	public boolean doValidation(StringBuffer msg) {
		throw new UnsupportedOperationException();
	}

	@Override
	public Component getConfigurationUIForSubclass() {
		return propertyPanel;
	}

	@Override 
	public SortedMap<String,String> trainModel(FeatureExtractionToolkit.FeatureTable featureTable, String fold) throws Exception{
		long start = System.currentTimeMillis();
		
		Instances ins = WekaToolkit.createTrainInstances(featureTable);
		System.out.println("Instance creating done in " + CalendarToolkit.durationToString(System.currentTimeMillis()-start));
		return WekaToolkit.train(model, ins, fold, featureTable);
	}

	@Override
	public void memoryToUI() {
		// If the datatype is neither nominal nor numeric, no class capability is enabled in the
		// filter.
		Capabilities c = new Capabilities(null);
		UIMAToolkit.Datatype datatype = getDatatype();
		if(datatype == UIMAToolkit.Datatype.NOMINAL){
			c.enable(Capabilities.Capability.NOMINAL_CLASS);
		}
		else if(datatype == UIMAToolkit.Datatype.NUMERIC)
		{
			c.enable(Capabilities.Capability.NUMERIC_CLASS);
		}
		genericObjectEditor.setCapabilitiesFilter(c);
		genericObjectEditor.setValue(model);
	}

	@Override
	public void uiToMemory() {
		model = (Classifier) genericObjectEditor.getValue(); 
		
	}

	@Override
	protected PredictionToolkit.PredictionResult predictForSubclass(SortedMap<String, String> evaluationResult, FeatureExtractionToolkit.FeatureTable featureTable, String[] labelArray) throws Exception {
		// Prediction uses the classifier decoded from the evaluation result, not the model field.
		Classifier trained = (Classifier) Base64.decodeToObject(evaluationResult.get("{encoded model}"));
		return WekaToolkit.predict(evaluationResult, trained, labelArray, featureTable);
	}

	@Override
	public void fromXML(Element element) throws Exception {
		model = (Classifier) Base64.decodeToObject(XMLToolkit.getTextContent(element).toString());
	}

	@Override
	public String toXML() {
		return wrapSIDEPluginOption(XMLToolkit.wrapCdata(Base64.encodeObject(model))).toString();
	}
	
	@Override
	protected PredictionToolkit.PredictionResult getSelfPredictionResultForSubclass(Map<? extends String, ? extends String> map) {
		// When this entry is present, the self-actual and labelArray entries are read outside the
		// try and so must exist.
		String predString = map.get("self-prediction");
		if(predString==null){
			return null;
		}
		String[] predicts = predString.split("\n");
		String[] actual = map.get("self-actual").split("\n");
		// Trimming keeps outer newlines from producing empty labels, so "\nA\nB\n" gives
		// ["A","B"].
		String[] labelList = map.get("labelArray").trim().split("\n");
		
		try{
			double[] predicted = new double[predicts.length];
			double[] actualScores = new double[predicts.length];
			
			// numeric labels give a numeric result; a parse failure falls back to nominal
			for(int i=0;i<predicts.length;i++)
			{
				// Any exception here, including actual having fewer lines than predicts, selects
				// the nominal result.
				predicted[i] = Double.parseDouble(predicts[i]);
				actualScores[i] = Double.parseDouble(actual[i]);
			}
			return new PredictionToolkit.NumericPredictionResult(predicted, actualScores);
		}
		catch(Exception e){
			return new PredictionToolkit.NominalPredictionResult(labelList, actual, predicts);
		}	
	}
}
