/*
 * Lists the features that never sum above zero on correctly self-predicted training documents,
 * ranked by their sum on incorrectly predicted ones. buildVisualizationPanel walks each document
 * of the self-prediction feature table once. It adds the document's feature values into one of two
 * per-feature sums, chosen by whether its index is in the incorrect-index array. It then keeps a
 * subset of the features as Item pairs of key and sum, sorts them, and shows them through
 * Item.Renderer in a ListViewerPanel inside a scroll pane.
 */
package plugin.sample.visualization;

import com.yerihyo.yeritools.collections.CollectionsToolkit;
import com.yerihyo.yeritools.math.StatisticsToolkit;
import com.yerihyo.yeritools.swing.ListViewerPanel;
import com.yerihyo.yeritools.swing.SwingToolkit;

import edu.cmu.side.dataitem.TrainingResult;
import edu.cmu.side.ml.FeatureExtractionToolkit;
import edu.cmu.side.ml.PredictionToolkit;
import edu.cmu.side.plugin.VisualizationToolkit;

import info.clearthought.layout.TableLayout;

import java.awt.Adjustable;
import java.awt.Color;
import java.awt.Component;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;

public class PredictionFeatureAnalysisPlugin extends
		VisualizationToolkit.TrainingResultVisualizationPlugin
{

    /**
     * Pair of a feature key and a summed value; the sort and the renderer read it only through its
     * getters.
     */
    public static class Item
    {
        private FeatureExtractionToolkit.FeatureTableKey key;

        private double value;

        public static class ItemComparator implements Comparator<Item>
        {

            @Override
            public int compare(Item o1, Item o2)
            {
                // Orders ascending by value using the sign of the double difference, so a gap of
                // 0.2 still orders the pair instead of being truncated to 0 by an int cast.
                return StatisticsToolkit.getSign(o1.getValue() - o2.getValue());
            }

        }

        public static class Renderer implements ListViewerPanel.ItemRenderer<Item>
        {

            private static int hGap = 0;

            /**
             * One row with two columns: the feature name fills the width and the value takes a
             * fixed 40 pixels; being static, it is shared by every rendered row.
             */
            private static double[][] size = { { TableLayout.FILL, 40 },
                    { TableLayout.FILL } };

            @Override
            public Component renderColumnName()
            {
                // No header component is supplied for this list.
                return null;
            }

            /**
             * White, centered label; setOpaque is required, otherwise a JLabel does not paint its
             * background.
             */
            private static JLabel createDataLabel(String s)
            {
                JLabel ret = new JLabel(s);

                ret.setBackground(Color.white);
                ret.setHorizontalAlignment(SwingConstants.CENTER);
                ret.setOpaque(true);
                return ret;
            }

            @Override
            public Component renderItem(Item t, Component originalComponent)
            {
                JPanel ret = new JPanel();
                TableLayout layout = new TableLayout(size);
                layout.setHGap(hGap);
                ret.setLayout(layout);

                // TableLayout cells are addressed as "column,row", so the name goes in the fill
                // column and the value in the 40-pixel column.
                ret.add(createDataLabel(t.getKey().getFeatureIdentifyingString()), "0,0");
                ret.add(createDataLabel(Double.toString(t.getValue())), "1,0");
                return ret;
            }

        }

        public Item(FeatureExtractionToolkit.FeatureTableKey key, double value)
        {
            super();
            this.key = key;
            this.value = value;
        }

        public FeatureExtractionToolkit.FeatureTableKey getKey()
        {
            return key;
        }

        public double getValue()
        {
            return value;
        }
    }

    @Override
    public Component buildVisualizationPanel(TrainingResult trainingResult)
    {
        PredictionToolkit.PredictionResult predictionResult = trainingResult.getSelfPredictionResult();
        int[] wrongPredictionIndexArray = trainingResult.getSelfAnnotationIncorrectIndexArray();

        FeatureExtractionToolkit.FeatureTable featureTable = predictionResult.getFeatureTable();
        int documentListSize = featureTable.getDocumentList().getSize();

        List<FeatureExtractionToolkit.FeatureTableKey> featureTableKeyList = featureTable.getAllFeatureTableKeyList();

        CollectionsToolkit.NumericalOperator addOp = CollectionsToolkit.NumericalOperator.ADD;
        // Both sums are indexed in parallel with featureTableKeyList and start at 0.0, so a
        // feature absent from every document of a group stays 0.
        double[] featureValueSummationOfIncorrect = new double[featureTableKeyList.size()];
        double[] featureValueSummationOfCorrect = new double[featureTableKeyList.size()];

        for (int i = 0; i < documentListSize; i++)
        {
            // Values come back in the order of featureTableKeyList, which keeps them aligned with
            // the two sum arrays.
            Number[] featureValueOfDocument = featureTable.getValueOfDocument(i,
                    featureTableKeyList);
            // Documents listed in the incorrect-index array feed the incorrect sum and all others
            // the correct sum; calculateEach returns the combined array, hence the reassignment.
            if (CollectionsToolkit.contains(wrongPredictionIndexArray, i))
            {
                featureValueSummationOfIncorrect = StatisticsToolkit
                        .calculateEach(featureValueSummationOfIncorrect,featureValueOfDocument, addOp);
            }
            else
            {
                featureValueSummationOfCorrect = StatisticsToolkit.calculateEach(featureValueSummationOfCorrect,
                        featureValueOfDocument, addOp);
            }
        }

        List<Item> list = new ArrayList<Item>();
        for (int j = 0; j < featureTableKeyList.size(); j++)
        {
            // Keeps only features whose total over correctly predicted documents is zero or below:
            // a feature summing to 0 on correct and 3 on incorrect documents becomes an Item of
            // value 3, while one summing to 2 on correct documents is dropped whatever its
            // incorrect total.
            if (featureValueSummationOfCorrect[j] > 0)
            {
                continue;
            }
            list.add(new Item(featureTableKeyList.get(j), featureValueSummationOfIncorrect[j]));
        }

        // Reversing the ascending comparator puts the largest incorrect-document totals first.
        Collections.sort(list, CollectionsToolkit.createReverseComparator(new Item.ItemComparator()));
        
        ListViewerPanel<Item> lvp = new ListViewerPanel<Item>();
        lvp.setItemRenderer(new Item.Renderer());
        lvp.setItemCollection(list);

        JScrollPane scrollPane = new JScrollPane(lvp);
        SwingToolkit.adjustScrollBar(scrollPane, Adjustable.VERTICAL);
        return scrollPane;
    }
    

    @Override
	protected Component getConfigurationUIForSubclass() {
		// This plugin offers no configuration controls.
		return null;
	}
    
    
	
}
