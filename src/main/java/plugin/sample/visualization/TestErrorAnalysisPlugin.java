/*
 * Shows a training result's segments with their labels in a tabbed view and, on request, adds a
 * feature analysis tab built by PredictionFeatureAnalysisPlugin. The constructor creates one
 * tabbed pane and one ListViewerPanel, and every buildVisualizationPanel call reuses them. Each
 * call clears the tabs, loads the result's segment list into the list, and wires an "analyze
 * result" button to a FeatureAnalysisActionListener bound to that result. Pressing the button
 * keeps the first tab and replaces anything after it with a fresh feature analysis tab.
 */
package plugin.sample.visualization;

import com.yerihyo.yeritools.swing.ListViewerPanel;
import com.yerihyo.yeritools.swing.SwingToolkit;

import edu.cmu.side.SIDEToolkit;
import edu.cmu.side.Workbench;
import edu.cmu.side.dataitem.TrainingResult;
import edu.cmu.side.plugin.VisualizationToolkit;
import edu.cmu.side.uima.UIMAToolkit;
import edu.cmu.side.uima.type.SIDEAnnotation;
import edu.cmu.side.uima.type.SIDESegment;

import info.clearthought.layout.TableLayout;

import java.awt.Adjustable;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.IOException;
import java.util.Iterator;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;

import se.datadosen.component.RiverLayout;

public class TestErrorAnalysisPlugin extends
		VisualizationToolkit.TrainingResultVisualizationPlugin
{
	private JTabbedPane tabbedPane;
	/**
	 * Width in pixels of the label column, shared by the header and every item row.
	 */
	private static final int labelWidth = 60;
	
	/**
	 * Draws each segment as a row with its covered text in a filling column beside its label in a
	 * fixed-width column; items must be SIDEAnnotation instances because renderItem casts them.
	 */
	private static class SIDEAnnotationRenderer implements
	ListViewerPanel.ItemRenderer<SIDESegment>
	{
		
		/**
		 * Horizontal gap between columns, set from gaps[0] by yeriInit.
		 */
		private int hgap = 0;
		
		private static double[][] size = new double[][] {
				{TableLayout.FILL, labelWidth},
				{TableLayout.FILL} };
		
		public SIDEAnnotationRenderer(int hgap)
		{
			this.hgap = hgap;
		}
		private static JLabel createTitleLabel(String s)
		{
			JLabel ret = new JLabel(s);
			// The system control colour sets header cells apart from item rows; opacity is needed
			// for the background to paint.
			ret.setBackground(SystemColor.control);
			ret.setHorizontalAlignment(SwingConstants.CENTER);
			ret.setOpaque(true);
			return ret;
		}
		
		@Override
		public Component renderColumnName()
		{
			JPanel ret = createOnelinePanel();
			
			ret.add(createTitleLabel("context"), "0,0");
			ret.add(createTitleLabel("annotation"), "1,0");
			ret.add(createTitleLabel("X"), "2,0");
			return ret;
		}
		
		/**
		 * Each panel gets its own TableLayout built from the shared size spec, so the header and
		 * all rows line up on the same column widths.
		 */
		private JPanel createOnelinePanel()
		{
			JPanel ret = new JPanel();
			TableLayout layout = new TableLayout(size);
			layout.setHGap(hgap);
			ret.setLayout(layout);
			
			return ret;
		}
		
		@Override
		public Component renderItem(SIDESegment sideSegment,
				Component originalComponent)
		{
			// Throws ClassCastException for a segment that is not a SIDEAnnotation.
			final SIDEAnnotation sideAnnotation = (SIDEAnnotation) sideSegment;
			
			JPanel ret = createOnelinePanel();
			
			
			
			{
				// Read-only, word-wrapped text, so a long segment wraps within the fill column.
				JTextArea textArea = new JTextArea(sideAnnotation.getCoveredText());
				textArea.setLineWrap(true); 
				textArea.setWrapStyleWord(true);
				textArea.setEditable(false);
				
				ret.add(textArea, "0,0");
			}
			
			{
				String labelName = sideAnnotation.getLabelString();
				// The label cell is filled with the colour UIMAToolkit assigns to this
				// annotation's label.
				Color c = UIMAToolkit.getLabelColor(sideAnnotation);
				
				{
					JLabel label = new JLabel(labelName);
					label.setHorizontalAlignment(SwingConstants.CENTER);
					label.setBackground(c);
					label.setOpaque(true);
					ret.add(label, "1,0");
					
					label.setCursor(new Cursor(Cursor.HAND_CURSOR));
					label.addMouseListener(new MouseAdapter() {
						@Override
						public void mouseClicked(MouseEvent evt)
						{
							System.out.println("not yet");
						}
					});
				}
			}
			
			return ret;
		}
		
	}
	
	/**
	 * Index 0 is the horizontal gap inside each row, and index 1 is the vertical gap between rows.
	 */
	private int[] gaps = new int[]{2, 0};
	private ListViewerPanel<SIDESegment> lvp;
	
	public TestErrorAnalysisPlugin()
	{
		yeriInit();
	}
	
	/**
	 * Runs once from the constructor; the tabbed pane and list it creates last for the plugin's
	 * lifetime and are refilled by each buildVisualizationPanel.
	 */
	private void yeriInit()
	{
		tabbedPane = new JTabbedPane();
		
		lvp = new ListViewerPanel<SIDESegment>();
		
		lvp.setVgap(gaps[1]);
		lvp.setItemRenderer(new SIDEAnnotationRenderer(gaps[0]));
		lvp.setBorder(BorderFactory.createEmptyBorder(3, 3, 3, 3));
		
	}
	
	/**
	 * Inner class so it can reach the enclosing plugin's tabbedPane; it holds the training result
	 * it was created for.
	 */
	private class FeatureAnalysisActionListener implements ActionListener
	{
		private TrainingResult trainingResult;
		
		public FeatureAnalysisActionListener(TrainingResult trainingResult)
		{
			super();
			this.trainingResult = trainingResult;
		}

		@Override
		public void actionPerformed(ActionEvent evt)
		{
			PredictionFeatureAnalysisPlugin vp = new PredictionFeatureAnalysisPlugin();
			
			// Removing at index 1 while more than one tab exists keeps the annotation tab and
			// drops any earlier feature analysis tab, so repeated presses do not pile up tabs.
			while(tabbedPane.getTabCount() > 1)
			{
				tabbedPane.removeTabAt(1);	
			}
			
			// The event argument is never read, which is why test01 can call this with null.
			tabbedPane.addTab("feature analysis", vp.buildVisualizationPanel(this.trainingResult));
		}
		
	}
	
	/**
	 * Listener from the most recent build; test01 reads it to trigger the analysis directly.
	 */
	private ActionListener al;
	
	@Override
	public Component buildVisualizationPanel(TrainingResult trainingResult)
	{
		// Clearing first lets the same pane be rebuilt for another training result without stale
		// tabs.
		this.tabbedPane.removeAll();
		
		{
			UIMAToolkit.DocumentList trainDocumentList = trainingResult.getDocumentList();
			
			/* anotate tab */
			{
				JPanel anotationPanel = new JPanel();
				anotationPanel.setLayout(new BorderLayout());
				
				// The shared list is refilled in place, so its renderer, gaps and border from
				// yeriInit carry over.
				lvp.setItemCollection(trainDocumentList.getSIDESegmentList());
				JScrollPane scrollPane = new JScrollPane(lvp);
		        SwingToolkit.adjustScrollBar(scrollPane, Adjustable.VERTICAL);
		        anotationPanel.add(scrollPane, BorderLayout.CENTER);
		        
		        {
		        	JPanel menuPanel = new JPanel();
		    		menuPanel.setLayout(new RiverLayout());
		    		
		            JButton analyzeButton = new JButton("analyze result");
		            menuPanel.add("right",analyzeButton);
		            
		            // A new listener per build binds the button to this call's training result.
		            this.al = new FeatureAnalysisActionListener(trainingResult);
		            analyzeButton.addActionListener(this.al);
		            
		            anotationPanel.add(menuPanel, BorderLayout.SOUTH);
		            
		        }
		        
		        
				this.tabbedPane.addTab("anotation", anotationPanel);
			}
		}
		
		return this.tabbedPane;
	}
	
	
	@Override
	public boolean doValidation(StringBuffer msg)
	{
		// No input is checked; validation always passes.
		return true;
	}

    public static void main(String[] args) throws IOException {
    	test01();
    }

    /**
     * Loads saved data and takes the first training result on the workbench, returning quietly if
     * there is none. It then builds the panel, checks items 1, 4 and 5, runs the analysis and
     * shows the result in an 800 by 600 frame.
     */
    protected static void test01() throws IOException
    {
        SIDEToolkit.FileType.loadAll();
        
        Iterator<TrainingResult> iterator = Workbench.current.trainingResultListManager.iterator();
        if(!iterator.hasNext())
        {
        	return;
        }
        TrainingResult trainingResult = iterator.next();
        
        TestErrorAnalysisPlugin teap = new TestErrorAnalysisPlugin();
		Component c = teap.buildVisualizationPanel(trainingResult);

		teap.lvp.markItem(new int[]{1,4,5}, ListViewerPanel.MarkType.CHECK);
		
		teap.al.actionPerformed(null);
		
		// Index 1 exists only because the preceding actionPerformed call added the feature
		// analysis tab.
		teap.tabbedPane.setSelectedIndex(1);
		
        SwingToolkit.TestFrame testFrame = new SwingToolkit.TestFrame(c);
        testFrame.setSize(new Dimension(800, 600));
        testFrame.showFrame();
    }

	@Override
	protected Component getConfigurationUIForSubclass()
	{
		return null;
	}

}
