/*
 * Plots labelled segments of a set of JCas documents on a time axis, one series per label, with
 * each segment dated by the text of another column. The left side of a split pane holds three
 * combo boxes, for the target column, the timestamp column and a date pattern. Each of them
 * reports to this plugin's actionPerformed, which calls refreshPanel. refreshPanel does nothing
 * until buildVisualizationPanel has stored the JCas array. After that, it reloads the combo
 * contents, builds either a chart or a panel of error messages in getVisualization, and swaps the
 * result into the right panel.
 */
package plugin.sample.visualization;

import com.yerihyo.yeritools.CalendarToolkit;
import com.yerihyo.yeritools.collections.CollectionsToolkit;
import com.yerihyo.yeritools.debug.YeriDebug;
import com.yerihyo.yeritools.swing.SwingToolkit;

import edu.cmu.side.SIDEToolkit;
import edu.cmu.side.plugin.VisualizationToolkit;
import edu.cmu.side.uima.UIMAToolkit;
import edu.cmu.side.uima.type.SIDEAnnotation;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Paint;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Set;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSplitPane;

import org.apache.uima.cas.CAS;
import org.apache.uima.collection.CollectionException;
import org.apache.uima.jcas.JCas;
import org.apache.uima.resource.ResourceInitializationException;
import org.apache.uima.util.InvalidXMLException;
import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYItemRenderer;
import org.jfree.chart.renderer.xy.XYLineAndShapeRenderer;
import org.jfree.data.time.Day;
import org.jfree.data.time.TimeSeries;
import org.jfree.data.time.TimeSeriesCollection;

import se.datadosen.component.RiverLayout;

public class TimeSeriesVisualizationPlugin extends
		VisualizationToolkit.JCasListVisualizationPlugin implements ActionListener
{

	private static final long serialVersionUID = 1L;

	public TimeSeriesVisualizationPlugin()
	{
		yeriInit();
	}

	/**
	 * Stays null until buildVisualizationPanel supplies documents; refreshPanel checks it so combo
	 * events that arrive earlier are ignored.
	 */
	private JCas[] jCasArray = null;
	private JPanel allPanel;

	private JComboBox subtypeComboBox;

	private JComboBox timestampColumnComboBox;
	private JComboBox timestampFormatComboBox;

	private JPanel rightPanel;

	/**
	 * Patterns offered by the format combo: the basic patterns from CalendarToolkit plus any
	 * pattern the user typed, which is added once and kept for the plugin's lifetime.
	 */
	private List<String> dateFormatStringList;

	private void yeriInit()
	{
		this.allPanel = new JPanel();
		this.allPanel.setLayout(new BorderLayout());

		JSplitPane splitPane = new JSplitPane();
		allPanel.add(splitPane, BorderLayout.CENTER);

		/* left panel */
		{
			JPanel leftPanel = new JPanel();
			leftPanel.setLayout(new RiverLayout());

			/* annotation 종류 선정 */
			this.subtypeComboBox = new JComboBox();
			subtypeComboBox.addActionListener(this);

			leftPanel.add("p", new JLabel("target column:"));
			leftPanel.add("br", subtypeComboBox);

			/* timestamp 선정 */
			this.timestampColumnComboBox = new JComboBox();
			timestampColumnComboBox.addActionListener(this);
			leftPanel.add("p", new JLabel("timestamp column:"));
			leftPanel.add("br", timestampColumnComboBox);

			/* timestamp format 선정 */

			this.dateFormatStringList = new ArrayList<String>();
			CollectionsToolkit.addAll(this.dateFormatStringList,
					CalendarToolkit.getBasicDateFormatStringArray());

			this.timestampFormatComboBox = new JComboBox();
			timestampFormatComboBox.addActionListener(this);
			// Editable so the user can enter a pattern that is not in the list.
			timestampFormatComboBox.setEditable(true);
			leftPanel.add("p", new JLabel("timestamp format:"));
			leftPanel.add("br", timestampFormatComboBox);
			
			splitPane.setLeftComponent(leftPanel);
		}

		/* right panel */
		{
			this.rightPanel = new JPanel();
			this.rightPanel.setLayout(new BorderLayout());
			splitPane.setRightComponent(rightPanel);
		}

	}



	/**
	 * Lets a caller lock the target column.
	 */
	public void setSubtypeChangeEnabled(boolean b)
	{
		subtypeComboBox.setEnabled(b);
	}

	/**
	 * Splits the common subtype set in two: the names also in visibleSubtypeSet become target
	 * columns, and the rest become timestamp columns, so no column is offered in both boxes.
	 */
	private void refreshOptionPanel()
	{
		Set<String> commonSubtypeSet = UIMAToolkit.getCommonSubtypeNameSet(
				jCasArray, SIDEAnnotation.type);
		String[] predictionSubtypeNameArray = CollectionsToolkit.intersection(commonSubtypeSet,
				visibleSubtypeSet, null).toArray(new String[0]);
		String[] timestampSubtypeNameArray = CollectionsToolkit.subtracts(commonSubtypeSet,
				visibleSubtypeSet, null).toArray(new String[0]);

		subtypeComboBox.setRenderer(getColumnCellRenderer());
		this.timestampColumnComboBox.setRenderer(getColumnCellRenderer());
		
		{
			SwingToolkit.reloadComboBoxContent(this.subtypeComboBox,
					predictionSubtypeNameArray, new ActionListener[] { this },
					false);
			SwingToolkit.reloadComboBoxContent(this.timestampColumnComboBox,
					timestampSubtypeNameArray, new ActionListener[] { this },
					false);
			
			// A typed pattern is added to the list before the reload so the reload keeps it; the
			// contains check stops the same pattern from being added again on later refreshes.
			String selectedItem = (String) timestampFormatComboBox
					.getSelectedItem();
			if (selectedItem != null
					&& (!this.dateFormatStringList.contains(selectedItem)))
			{
				this.dateFormatStringList.add(selectedItem);
			}

			SwingToolkit.reloadComboBoxContent(this.timestampFormatComboBox,
					this.dateFormatStringList.toArray(new String[0]),
					new ActionListener[] { this }, false);
		}
	}

	public void setSubtypeName(String subtypeName)
	{
		this.subtypeComboBox.setSelectedItem(subtypeName);
	}

	@SuppressWarnings("deprecation")
	private Component getVisualization()
	{

		// Checks run in order and each failure adds its message to commentList; each early return
		// shows all messages gathered so far in a message panel instead of a chart.
		boolean runnable = true;

		List<CharSequence> commentList = new ArrayList<CharSequence>();
		String targetSubtypeName;
		/* subtype 설정 */
		{
			targetSubtypeName = (String) this.subtypeComboBox.getSelectedItem();
		}

		// Both document lists wrap the same JCas array but read different columns: the target
		// labels here and the timestamps below.
		UIMAToolkit.DocumentList annotationDocumentList = new UIMAToolkit.DocumentList(
				targetSubtypeName);
		CollectionsToolkit.addAll(
				annotationDocumentList.getJCasList(), this.jCasArray);
		
		/* annotation document list 선정 */
		runnable = YeriDebug.updateValidity(runnable, targetSubtypeName != null,
				commentList, "target column must be selected!");
		if (!runnable)
		{
			return SwingToolkit.createMessagePanel(commentList);
		}
		String baseSubtypeName = annotationDocumentList.getBaseSubtypeName();

		/* timestamp document list 선정 */
		String timestampColumnName = (String) this.timestampColumnComboBox
				.getSelectedItem();

		UIMAToolkit.DocumentList timestampDocumentList = new UIMAToolkit.DocumentList(
				timestampColumnName);
		CollectionsToolkit.addAll(
				timestampDocumentList.getJCasList(), this.jCasArray);
		runnable = YeriDebug.updateValidity(runnable, timestampColumnName != null,
				commentList, "timestamp column must be selected!");
		if (!runnable)
		{
			return SwingToolkit.createMessagePanel(commentList);
		}

		String baseTimestampName = timestampDocumentList.getBaseSubtypeName();
		final String segmentationDifferenceComment = "segmentations of target column and timestamp column are different";
		// A segmentation mismatch does not return at once; its message is shown together with a
		// missing-format message at the next check.
		runnable = YeriDebug.updateValidity(
				runnable,
				(baseSubtypeName.equals(baseTimestampName)),
				commentList,
				segmentationDifferenceComment);

		/* timestamp format 선정 */
		String timestampFormat = (String) this.timestampFormatComboBox
				.getSelectedItem();
		runnable = YeriDebug.updateValidity(runnable, timestampFormat != null,
				commentList, "timestamp is null");
		if (!runnable)
		{
			return SwingToolkit.createMessagePanel(commentList);
		}

		// For each segment, annotationIndexArray holds the position of its label in labelArray,
		// and paintArray gives the colours handed to the plot.
		int[] annotationIndexArray = annotationDocumentList
				.getAnnotationIndexArray();
		String[] labelArray = annotationDocumentList.getLabelArray();
		Paint[] paintArray = annotationDocumentList.getPaintArray();

		String[] timestampStringArray = timestampDocumentList
				.getAnnotationArray();
		// The i-th target segment is paired with the i-th timestamp, so both columns must yield
		// the same number of segments.
		runnable = YeriDebug.updateValidity(runnable,
				annotationIndexArray.length == timestampStringArray.length,
				commentList,
				segmentationDifferenceComment);
		if (!runnable)
		{
			return SwingToolkit.createMessagePanel(commentList);
		}

		/* TimeSeries 설정 */
		TimeSeries[] seriesArray = new TimeSeries[labelArray.length];
		// Series are created in labelArray order, so a segment's label index also selects its
		// series.
		for (int j = 0; j < labelArray.length; j++)
		{
			seriesArray[j] = new TimeSeries(labelArray[j]);
		}

		DateFormat format;
		try
		{
			// SimpleDateFormat rejects a malformed pattern with IllegalArgumentException, which is
			// turned into a message panel.
			format = new SimpleDateFormat(timestampFormat);
		} catch (IllegalArgumentException e)
		{
			return SwingToolkit.createMessagePanel("'" + timestampFormat
					+ "' is not a date format.");
		}
		// With labels {neg, pos}, a segment labelled pos has index 1, so it goes into series "pos"
		// with y value 1 on its day; each label thus plots as a horizontal band of points at its
		// own index.
		for (int i = 0; i < annotationIndexArray.length; i++)
		{
			int index = annotationIndexArray[i];
			TimeSeries series = seriesArray[index];

			String timestampString = timestampStringArray[i];
			Date date = null;
			try
			{
				// Stops at the first timestamp that does not parse and reports that value and its
				// column; no partial chart is shown.
				date = format.parse(timestampString);
			} catch (ParseException e)
			{
				return SwingToolkit.createMessagePanel("value '"
						+ timestampString + "' of column " + timestampColumnName
						+ " not in date format.");
			}

			// Points are grouped by calendar day, and addOrUpdate replaces an existing entry, so
			// two segments with the same label on the same day give one point.
			Day day = new Day(date);
			
			series.addOrUpdate(day, index);
		}

		/* TimeSeries들을 dataset에 모은다. */
		TimeSeriesCollection dataset = new TimeSeriesCollection();
		for (TimeSeries series : seriesArray)
		{
			dataset.addSeries(series);
		}

		// Legend and tooltips are on and URLs are off; the y axis is titled "Type" because y
		// values are label indices.
		JFreeChart chart = ChartFactory.createTimeSeriesChart("Time series", "Time", "Type",
				dataset, true, true, false);

		/* plot 수정 */
		XYPlot plot = (XYPlot) chart.getPlot();

		SwingToolkit.makePlotBetterViewable(plot, paintArray);

		int seriesCount = dataset.getSeries().size();
		
		// The range axis is fitted to the label array, matching y values that are label indices.
		SwingToolkit.adjustValueRangeForDiscreteScatterPlot(labelArray,
				(NumberAxis) plot.getRangeAxis());

		/* render 수정 */
		XYItemRenderer itemRenderer = plot.getRenderer();
		// Only an XYLineAndShapeRenderer gets the per-series shape and line settings; any other
		// renderer is left as the factory made it.
		if (itemRenderer instanceof XYLineAndShapeRenderer)
		{
			XYLineAndShapeRenderer renderer = (XYLineAndShapeRenderer) itemRenderer;
			SwingToolkit.setShapeAndLineVisible(renderer, seriesCount, new boolean[] { true, true, false });
		}

		return new ChartPanel(chart);
	}

	private void refreshPanel()
	{
		// Combo events fired before documents are loaded arrive here and are ignored.
		if (this.jCasArray == null)
		{
			return;
		}

		this.refreshOptionPanel();
		Component c = getVisualization();

		// The old content is replaced, and revalidate and repaint are needed because the panel may
		// already be on screen.
		this.rightPanel.removeAll();
		this.rightPanel.add(c, BorderLayout.CENTER);
		this.rightPanel.revalidate();
		this.rightPanel.repaint();
	}

	@Override
	public Component buildVisualizationPanel(JCas[] jCasArray)
	{
		// The documents must be stored before refreshing, because refreshPanel does nothing while
		// jCasArray is null; the same allPanel is returned on every call.
		this.jCasArray = jCasArray;
		this.refreshPanel();
		return this.allPanel;
	}

	@Override
	protected Component getConfigurationUIForSubclass() {
		return null;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// A change in any of the three combo boxes rebuilds both the options and the chart.
		this.refreshPanel();
	}


	public static void main(String[] args) throws CollectionException, IOException, InvalidXMLException, ResourceInitializationException
	{
		test01();
	}

	/**
	 * Reads test_timestamp.csv into a CAS and shows the plugin in an 800 by 600 frame. It then
	 * selects the two columns and the first pattern, and refreshes once more explicitly.
	 */
	protected static void test01() throws CollectionException, IOException, InvalidXMLException, ResourceInitializationException
	{
        File testFile = new File(SIDEToolkit.csvFolder, "test_timestamp.csv");
        CAS cas = UIMAToolkit.createSIDECAS();
        UIMAToolkit.readCSVIntoCas(cas, testFile, "COMMENT", true, true);
		
        TimeSeriesVisualizationPlugin visu = new TimeSeriesVisualizationPlugin();
		Component c = visu.buildVisualizationPanel(new JCas[]{
				UIMAToolkit.getJCas(cas),	
		});

        SwingToolkit.TestFrame testFrame = new SwingToolkit.TestFrame(c);
        testFrame.setSize(new Dimension(800, 600));
        testFrame.showFrame();

        visu.subtypeComboBox.setSelectedItem("SENTIMENT_RESOLVED");
        visu.timestampColumnComboBox.setSelectedItem("Comment_Timestamp");
        
        visu.timestampFormatComboBox.setSelectedIndex(0);
       
        visu.refreshPanel();
	}


}
