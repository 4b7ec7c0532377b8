// Stand-in for the host workbench's API: documents and labels read from CSV files into UIMA CASes.
package edu.cmu.side.uima;

import edu.cmu.side.uima.type.SIDEAnnotation;
import edu.cmu.side.uima.type.SIDESegment;

import java.awt.Color;
import java.awt.Paint;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.apache.uima.UIMAFramework;
import org.apache.uima.cas.CAS;
import org.apache.uima.cas.CASException;
import org.apache.uima.cas.impl.XmiCasDeserializer;
import org.apache.uima.cas.impl.XmiCasSerializer;
import org.apache.uima.collection.CollectionException;
import org.apache.uima.jcas.JCas;
import org.apache.uima.jcas.tcas.Annotation;
import org.apache.uima.resource.ResourceInitializationException;
import org.apache.uima.util.CasCreationUtils;
import org.apache.uima.util.InvalidXMLException;
import org.apache.uima.util.XMLInputSource;
import org.xml.sax.SAXException;

public class UIMAToolkit {
	public enum Datatype { NOMINAL, NUMERIC }

	public static CAS createSIDECAS() throws InvalidXMLException, ResourceInitializationException {
		XMLInputSource source = new XMLInputSource(
				UIMAToolkit.class.getResourceAsStream("SIDETypeSystem.xml"), null);
		return CasCreationUtils.createCas(UIMAFramework.getXMLParser().parseTypeSystemDescription(source), null, null);
	}

	/**
	 * Reads the rows of a CSV file into the CAS: the rows' texts, one a line, are the document
	 * text; each row gets a SIDESegment over its text (subtype: textColumnName) and, for each other
	 * column, a SIDEAnnotation over the same span (subtype: the column's name, label: the cell).
	 *
	 * @param firstRowIsHeader the first row names the columns; else they are named column0, column1, ...
	 * @param trimCells white space around each cell is dropped
	 */
	public static void readCSVIntoCas(CAS cas, File csvFile, String textColumnName, boolean firstRowIsHeader,
			boolean trimCells) throws CollectionException, IOException {
		List<List<String>> rows = parseCSV(new String(Files.readAllBytes(csvFile.toPath()), StandardCharsets.UTF_8),
				trimCells);
		List<String> header = new ArrayList<String>();
		if (firstRowIsHeader) {
			header = rows.remove(0);
		} else {
			for (int i = 0; i < rows.get(0).size(); i++) {
				header.add("column" + i);
			}
		}
		int textColumn = header.indexOf(textColumnName);
		if (textColumn < 0) {
			throw new CollectionException(new IllegalArgumentException("no column " + textColumnName + " in " + csvFile));
		}
		StringBuilder documentText = new StringBuilder();
		for (List<String> row : rows) {
			documentText.append(row.get(textColumn)).append('\n');
		}
		JCas jcas = getJCas(cas);
		jcas.setDocumentText(documentText.toString());
		int begin = 0;
		for (List<String> row : rows) {
			int end = begin + row.get(textColumn).length();
			SIDESegment segment = new SIDESegment(jcas, begin, end);
			segment.setSubtypeName(textColumnName);
			segment.addToIndexes();
			for (int i = 0; i < header.size(); i++) {
				if (i != textColumn) {
					SIDEAnnotation annotation = new SIDEAnnotation(jcas, begin, end);
					annotation.setSubtypeName(header.get(i));
					annotation.setLabelString(row.get(i));
					annotation.setSegment(segment);
					annotation.addToIndexes();
				}
			}
			begin = end + 1;
		}
	}

	/** Rows of cells; a quoted cell may hold commas, line breaks and doubled quotes. Empty lines are skipped. */
	private static List<List<String>> parseCSV(String text, boolean trimCells) {
		List<List<String>> rows = new ArrayList<List<String>>();
		List<String> row = new ArrayList<String>();
		StringBuilder cell = new StringBuilder();
		boolean quoted = false;
		for (int i = 0; i <= text.length(); i++) {
			char c = i < text.length() ? text.charAt(i) : '\n';
			if (quoted && c == '"' && i + 1 < text.length() && text.charAt(i + 1) == '"') {
				cell.append(text.charAt(++i));
			} else if (c == '"') {
				quoted = !quoted;
			} else if (quoted || (c != ',' && c != '\n' && c != '\r')) {
				cell.append(c);
			} else if (c != '\r') {
				row.add(trimCells ? cell.toString().trim() : cell.toString());
				cell.setLength(0);
				if (c == '\n') {
					if (row.size() > 1 || !row.get(0).isEmpty()) {
						rows.add(row);
					}
					row = new ArrayList<String>();
				}
			}
		}
		return rows;
	}

	public static JCas getJCas(CAS cas) {
		try {
			return cas.getJCas();
		} catch (CASException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The subtype names of that annotation type that every JCas holds. */
	public static Set<String> getCommonSubtypeNameSet(JCas[] jCasArray, int type) {
		Set<String> common = null;
		for (JCas jcas : jCasArray) {
			Set<String> subtypeNameSet = new LinkedHashSet<String>();
			for (Annotation annotation : jcas.getAnnotationIndex(type)) {
				subtypeNameSet.add(((SIDESegment) annotation).getSubtypeName());
			}
			if (common == null) {
				common = subtypeNameSet;
			} else {
				common.retainAll(subtypeNameSet);
			}
		}
		return common == null ? new LinkedHashSet<String>() : common;
	}

	/** A colour a label, spread by the label's index among the distinct labels of its column. */
	public static Color getLabelColor(SIDEAnnotation annotation) {
		DocumentList documentList = new DocumentList(annotation.getSubtypeName());
		documentList.getJCasList().add(getJCas(annotation.getCAS()));
		return (Color) documentList.getPaintArray()[Arrays.asList(documentList.getLabelArray())
				.indexOf(annotation.getLabelString())];
	}

	/** The annotations of one subtype across a list of JCases; each annotation is one document. */
	public static class DocumentList implements Serializable {
		private static final long serialVersionUID = 1L;
		private final String subtypeName;
		/** Written as XMI by writeObject. */
		private transient List<JCas> jCasList = new ArrayList<JCas>();

		public DocumentList(String subtypeName) {
			this.subtypeName = subtypeName;
		}

		public List<JCas> getJCasList() {
			return jCasList;
		}

		public List<SIDESegment> getSIDESegmentList() {
			List<SIDESegment> list = new ArrayList<SIDESegment>();
			for (JCas jcas : jCasList) {
				for (SIDESegment segment : jcas.getAnnotationIndex(SIDESegment.class)) {
					if (segment.getSubtypeName().equals(subtypeName)) {
						list.add(segment);
					}
				}
			}
			return list;
		}

		public int getSize() {
			return getSIDESegmentList().size();
		}

		/** The subtype of the segments that the annotations sit on; null where there are none. */
		public String getBaseSubtypeName() {
			List<SIDESegment> list = getSIDESegmentList();
			return list.isEmpty() ? null : ((SIDEAnnotation) list.get(0)).getSegment().getSubtypeName();
		}

		/** Each annotation's label. */
		public String[] getAnnotationArray() {
			List<SIDESegment> list = getSIDESegmentList();
			String[] annotationArray = new String[list.size()];
			for (int i = 0; i < annotationArray.length; i++) {
				annotationArray[i] = ((SIDEAnnotation) list.get(i)).getLabelString();
			}
			return annotationArray;
		}

		/** The distinct labels, sorted. */
		public String[] getLabelArray() {
			return new TreeSet<String>(Arrays.asList(getAnnotationArray())).toArray(new String[0]);
		}

		/** Each annotation's index in getLabelArray. */
		public int[] getAnnotationIndexArray() {
			List<String> labelList = Arrays.asList(getLabelArray());
			return Arrays.stream(getAnnotationArray()).mapToInt(labelList::indexOf).toArray();
		}

		/** Each label's colour: hues spread evenly over the labels. */
		public Paint[] getPaintArray() {
			Paint[] paintArray = new Paint[getLabelArray().length];
			for (int i = 0; i < paintArray.length; i++) {
				paintArray[i] = Color.getHSBColor((float) i / paintArray.length, 0.6f, 0.9f);
			}
			return paintArray;
		}

		/** NUMERIC where every label is a number. */
		public Datatype getDatatype() {
			try {
				for (String label : getLabelArray()) {
					Double.parseDouble(label);
				}
				return Datatype.NUMERIC;
			} catch (NumberFormatException e) {
				return Datatype.NOMINAL;
			}
		}

		private void writeObject(ObjectOutputStream out) throws IOException {
			out.defaultWriteObject();
			out.writeInt(jCasList.size());
			for (JCas jcas : jCasList) {
				ByteArrayOutputStream xmi = new ByteArrayOutputStream();
				try {
					XmiCasSerializer.serialize(jcas.getCas(), xmi);
				} catch (SAXException e) {
					throw new IOException(e);
				}
				out.writeObject(xmi.toByteArray());
			}
		}

		private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
			in.defaultReadObject();
			jCasList = new ArrayList<JCas>();
			for (int n = in.readInt(); n > 0; n--) {
				try {
					CAS cas = createSIDECAS();
					XmiCasDeserializer.deserialize(new ByteArrayInputStream((byte[]) in.readObject()), cas);
					jCasList.add(getJCas(cas));
				} catch (InvalidXMLException | ResourceInitializationException | SAXException e) {
					throw new IOException(e);
				}
			}
		}
	}
}
