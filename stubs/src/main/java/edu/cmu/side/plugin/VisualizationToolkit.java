// Stand-in for the host workbench's API: the bases of the visualization plug-ins.
package edu.cmu.side.plugin;

import edu.cmu.side.dataitem.TrainingResult;

import java.awt.Component;
import java.util.Set;

import javax.swing.DefaultListCellRenderer;
import javax.swing.ListCellRenderer;

import org.apache.uima.jcas.JCas;
import org.w3c.dom.Element;

public class VisualizationToolkit {
	/** A visualization has no settings: nothing to validate or move. */
	public abstract static class TrainingResultVisualizationPlugin extends SIDEPlugin {
		private static final long serialVersionUID = 1L;

		/** The columns that the host shows; null: every column is visible. */
		protected Set<String> visibleSubtypeSet = null;

		public abstract Component buildVisualizationPanel(TrainingResult trainingResult);

		@Override
		public boolean doValidation(StringBuffer msg) {
			return true;
		}

		@Override
		public void memoryToUI() {
		}

		@Override
		public void uiToMemory() {
		}

		@Override
		public void fromXML(Element element) {
		}

		@Override
		public String toXML() {
			return wrapSIDEPluginOption("").toString();
		}

		/** Renders column names as they are. */
		@SuppressWarnings("rawtypes")
		public ListCellRenderer getColumnCellRenderer() {
			return new DefaultListCellRenderer();
		}
	}

	public abstract static class JCasListVisualizationPlugin extends TrainingResultVisualizationPlugin {
		private static final long serialVersionUID = 1L;

		public abstract Component buildVisualizationPanel(JCas[] jCasArray);

		@Override
		public Component buildVisualizationPanel(TrainingResult trainingResult) {
			return buildVisualizationPanel(trainingResult.getDocumentList().getJCasList().toArray(new JCas[0]));
		}
	}
}
