/*
 * Tests WekaPlugin from end to end on small CSV texts. jcas and table are also used by the
 * visualization tests. The tests cover training then predicting, an XML round trip of a configured
 * classifier, the classifier chooser filtered by datatype, and self-prediction results of either
 * label type.
 */
package plugin.sample.classifier.weka;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.yerihyo.yeritools.text.Base64;
import com.yerihyo.yeritools.xml.XMLToolkit;

import edu.cmu.side.ml.FeatureExtractionToolkit.FeatureTable;
import edu.cmu.side.ml.PredictionToolkit;
import edu.cmu.side.uima.UIMAToolkit;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.SortedMap;

import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.uima.cas.CAS;
import org.apache.uima.jcas.JCas;
import org.junit.Test;
import org.w3c.dom.Element;

import weka.classifiers.functions.LinearRegression;
import weka.classifiers.trees.J48;
import weka.core.Capabilities.Capability;
import weka.gui.GenericObjectEditor;
import weka.gui.PropertyPanel;

public class WekaPluginTest {
	/**
	 * Six documents, three pos and three neg. "label" gives a nominal target and "score" a numeric
	 * one.
	 */
	private static final String TRAIN = "text,label,score\ngood good day,pos,5\ngood fine,pos,4\ngreat good,pos,5\n"
			+ "bad day,neg,1\nbad awful,neg,2\nawful bad bad,neg,1\n";

	/** The CSV text read as the host reads a file; its text column is "text". */
	public static JCas jcas(String csv) throws Exception {
		// The file is deleted when the JVM exits.
		File file = File.createTempFile("side", ".csv");
		file.deleteOnExit();
		Files.write(file.toPath(), csv.getBytes(StandardCharsets.UTF_8));
		CAS cas = UIMAToolkit.createSIDECAS();
		UIMAToolkit.readCSVIntoCas(cas, file, "text", true, true);
		return UIMAToolkit.getJCas(cas);
	}

	public static FeatureTable table(String csv, String labelColumn) throws Exception {
		UIMAToolkit.DocumentList documentList = new UIMAToolkit.DocumentList(labelColumn);
		documentList.getJCasList().add(jcas(csv));
		return new FeatureTable(documentList);
	}

	private static Element parse(String xml) throws Exception {
		return DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8))).getDocumentElement();
	}

	/**
	 * This builds the XML form that fromXML reads: the Base64-serialized classifier inside CDATA
	 * in a plugin element.
	 */
	private static WekaPlugin pluginWith(Object classifier) throws Exception {
		WekaPlugin plugin = new WekaPlugin();
		plugin.fromXML(parse("<plugin>" + XMLToolkit.wrapCdata(Base64.encodeObject(classifier)) + "</plugin>"));
		return plugin;
	}

	@Test
	public void trainsAndPredicts() throws Exception {
		WekaPlugin plugin = new WekaPlugin();
		// Asking for three folds makes the map include a cross-validation summary.
		SortedMap<String, String> result = plugin.trainModel(table(TRAIN, "label"), "3");
		assertTrue(result.get("cross-validation").contains("Correctly Classified Instances"));
		assertEquals("pos\npos\npos\nneg\nneg\nneg\n", result.get("self-actual"));
		// The labels come out as neg then pos, although pos appears first in the data.
		assertEquals("neg\npos", result.get("labelArray"));

		// "unseen" is not a training feature, so prediction uses only "awful" and "day" for the
		// second document.
		FeatureTable newDocuments = table("text,label\ngood great,pos\nawful day unseen,neg\n", "label");
		// The label array is passed in the same order as training's "labelArray".
		PredictionToolkit.PredictionResult prediction = plugin.predict(result, newDocuments, new String[] { "neg", "pos" });
		assertArrayEquals(new String[] { "pos", "neg" }, ((PredictionToolkit.NominalPredictionResult) prediction).getPredicted());
		assertEquals(newDocuments, prediction.getFeatureTable());
	}

	@Test
	public void settingsTravelAsXml() throws Exception {
		J48 j48 = new J48();
		j48.setConfidenceFactor(0.1f);
		WekaPlugin loaded = new WekaPlugin();
		// The configured classifier goes through XML twice: written by one plugin, read by
		// another, then written again. The confidence factor must survive both trips.
		loaded.fromXML(parse(pluginWith(j48).toXML()));
		Element element = parse(loaded.toXML());
		assertEquals(WekaPlugin.class.getName(), element.getAttribute("class"));
		assertEquals(0.1f, ((J48) Base64.decodeToObject(element.getTextContent())).getConfidenceFactor(), 0);
	}

	@Test
	public void chooserFiltersByDatatypeAndTakesTheChoice() throws Exception {
		WekaPlugin plugin = new WekaPlugin();
		// The datatype is set before the UI is built, so the chooser's capabilities filter only
		// offers classifiers that handle a numeric class.
		plugin.setDatatype(UIMAToolkit.Datatype.NUMERIC);
		assertTrue(plugin.getConfigurationUI() instanceof PropertyPanel);
		Field field = WekaPlugin.class.getDeclaredField("genericObjectEditor");
		field.setAccessible(true);
		GenericObjectEditor editor = (GenericObjectEditor) field.get(plugin);
		assertTrue(editor.getCapabilitiesFilter().handles(Capability.NUMERIC_CLASS));
		assertFalse(editor.getCapabilitiesFilter().handles(Capability.NOMINAL_CLASS));

		editor.setValue(new LinearRegression());
		// uiToMemory copies the editor's current choice into the plugin, which toString then
		// reflects.
		plugin.uiToMemory();
		assertTrue(plugin.toString().startsWith("Linear Regression"));
	}

	@Test
	public void selfPredictionFollowsTheLabelType() throws Exception {
		WekaPlugin plugin = pluginWith(new LinearRegression());
		FeatureTable numericTable = table(TRAIN, "score");
		plugin.setDatatype(numericTable.getDocumentList().getDatatype());
		// "0" folds trains without cross-validation.
		SortedMap<String, String> numeric = plugin.trainModel(numericTable, "0");
		assertTrue(plugin.getSelfPredictionResult(numeric) instanceof PredictionToolkit.NumericPredictionResult);

		SortedMap<String, String> nominal = new WekaPlugin().trainModel(table(TRAIN, "label"), "0");
		// The plugin's own datatype is NUMERIC, yet a nominal map gives a nominal result. So the
		// result type follows the map, not the plugin setting.
		assertTrue(plugin.getSelfPredictionResult(nominal) instanceof PredictionToolkit.NominalPredictionResult);
		// A map with none of the expected keys gives null.
		assertNull(plugin.getSelfPredictionResult(Collections.<String, String>emptyMap()));
	}
}
