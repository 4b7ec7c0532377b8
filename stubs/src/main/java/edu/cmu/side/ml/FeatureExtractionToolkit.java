// Stand-in for the host workbench's API: unigram features of documents.
package edu.cmu.side.ml;

import edu.cmu.side.uima.UIMAToolkit.DocumentList;
import edu.cmu.side.uima.type.SIDESegment;
import edu.cmu.taghelpertools.tokenizer.Tokenizer;
import edu.cmu.taghelpertools.util.HelperFunctions;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class FeatureExtractionToolkit {
	/** A feature; keys are equal where their features are. */
	public static class FeatureTableKey implements Serializable {
		private static final long serialVersionUID = 1L;
		private final String feature;

		public FeatureTableKey(String feature) {
			this.feature = feature;
		}

		public String getFeatureIdentifyingString() {
			return feature;
		}

		@Override
		public boolean equals(Object o) {
			return o instanceof FeatureTableKey && feature.equals(((FeatureTableKey) o).feature);
		}

		@Override
		public int hashCode() {
			return feature.hashCode();
		}
	}

	/** The unigram counts of each document of a DocumentList. */
	public static class FeatureTable implements Serializable {
		private static final long serialVersionUID = 1L;
		private final DocumentList documentList;
		private final List<Map<FeatureTableKey, Integer>> countMapList = new ArrayList<Map<FeatureTableKey, Integer>>();
		private final List<FeatureTableKey> keyList;

		public FeatureTable(DocumentList documentList) {
			this.documentList = documentList;
			Set<FeatureTableKey> keySet = new LinkedHashSet<FeatureTableKey>();
			for (SIDESegment segment : documentList.getSIDESegmentList()) {
				String text = HelperFunctions.replacePuncWithSpecialTokens(segment.getCoveredText(), Tokenizer.LANGS[0]);
				Map<FeatureTableKey, Integer> countMap = new LinkedHashMap<FeatureTableKey, Integer>();
				for (String token : text.split("\\s+")) {
					if (!token.isEmpty()) {
						countMap.merge(new FeatureTableKey(token), 1, Integer::sum);
					}
				}
				countMapList.add(countMap);
				keySet.addAll(countMap.keySet());
			}
			this.keyList = new ArrayList<FeatureTableKey>(keySet);
		}

		public DocumentList getDocumentList() {
			return documentList;
		}

		public List<FeatureTableKey> getAllFeatureTableKeyList() {
			return keyList;
		}

		/** The document's value of each key, 0 for a key that it lacks. */
		public Number[] getValueOfDocument(int documentIndex, List<FeatureTableKey> keys) {
			Number[] values = new Number[keys.size()];
			for (int j = 0; j < values.length; j++) {
				values[j] = countMapList.get(documentIndex).getOrDefault(keys.get(j), 0);
			}
			return values;
		}
	}
}
