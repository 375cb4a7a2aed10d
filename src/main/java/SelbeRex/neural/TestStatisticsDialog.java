package SelbeRex.neural;

import SelbeRex.graphToolKit.GraphConsts;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextArea;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.Hashtable;
import java.util.Vector;

/**
 * TestStatisticsDialog class. Used to show the results of the current training set
 * on the test set.
 */
public class TestStatisticsDialog extends Dialog implements ActionListener,
												WindowListener,
												ItemListener,
												FocusListener  {
	protected NeuralWindow window;
	protected NeuralGraph graph;
	protected ExampleList exampleList;
	protected Font font;
	
	// result Vectors
	protected Vector correctExamples;
	protected Vector noPredictionExamples;
	protected Vector incorrectExamples;
	
	// panels
	protected TextArea correctTextArea;
	protected TextArea noPredictionTextArea;
	protected TextArea incorrectTextArea;
	protected TextField rangeField;
	
	protected Panel centerPanel;
	protected Panel mainPanel;
	protected Panel bottomPanel;
	
	protected Label correct;
	protected Label incorrect;
	protected CheckboxGroup outputSelection;
	private int currentItem;
	private double rangeFieldValue;
	
	/**
	 * Creates a new dialog.
	 * @param parent Frame parent of the dialog
	 * @param g NeuralGraph whose examples are used to fill the dialog
	 */
	public TestStatisticsDialog(Frame parent, NeuralGraph g) {
		// Modal, so show() at the end of the constructor blocks until the dialog is disposed.
		super(parent, "Test Results", true);
		addWindowListener(this);
		correctExamples = null;
		noPredictionExamples = null;
		incorrectExamples = null;
		window = (NeuralWindow)parent;
		graph = g;
		rangeFieldValue = 0.5;
		exampleList = graph.getExampleList();
		font = new Font("courier",Font.PLAIN,12);
		// Must run before makeMainPanel(), because the center panel reads the text areas that
		// getData() creates. It runs while currentItem still holds its default 0, which matches
		// the first output checkbox being selected.
		getData();
		mainPanel = makeMainPanel();
		add(mainPanel);
		currentItem = 0;
		// pack() comes before centerWindow() so that getSize() returns the laid-out size used for
		// centering.
		pack();
		centerWindow();
		show();
	}

	/**
	 * Constructs and returns the "main" panel.  Adds the center panel,
	 * then adds the bottom panel to the main panel.
	 * @return Panel with the completed GUI
	 */
	protected Panel makeMainPanel() {
		Panel mainPanel = new Panel(new BorderLayout());
		mainPanel.add("North", makeCenterPanel());
		mainPanel.add("South", makeBottomPanel());
		return mainPanel;
	}

	/**
	 * Constructs and returns the "center" panel.  This will contain the text. 
	 * @return Panel with the completed center sub-panel
	 */
	protected Panel makeCenterPanel() {
		centerPanel = new Panel();
		int panelCount = 0;
		
		// All three areas are empty only when fillTextArea() returned early. Otherwise any filled
		// area holds at least the heading, so it passes the "> 1" test below.
		if((correctTextArea.getText().length() < 1) &&
		   (noPredictionTextArea.getText().length() < 1) &&
		   (incorrectTextArea.getText().length() < 1)){
			centerPanel.add(new Label("There are no test examples"));
		}
		else {
			if(correctTextArea.getText().length() > 1){
				Panel correctPanel = new Panel(new BorderLayout());
				Label correctLabel = new Label("Correctly Predicted Examples (" + correctExamples.size() + "):");
				correctTextArea.setRows(10);
				correctTextArea.setFont(font);
				correctTextArea.setEditable(false);
				correctTextArea.setCursor (GraphConsts.DEFAULT_CURSOR);
				correctPanel.add("North", correctLabel);
				correctPanel.add("Center", correctTextArea);
				centerPanel.add(correctPanel);
				panelCount++;
			}
			if(noPredictionTextArea.getText().length() > 1){
				Panel noPredictionPanel = new Panel(new BorderLayout());
				Label noPredictionLabel = new Label("Examples With No Prediction (" + noPredictionExamples.size() + "):");
				noPredictionTextArea.setRows(10);
				noPredictionTextArea.setFont(font);
				noPredictionTextArea.setEditable(false);
				noPredictionTextArea.setCursor (GraphConsts.DEFAULT_CURSOR);
				noPredictionPanel.add("North", noPredictionLabel);
				noPredictionPanel.add("Center", noPredictionTextArea);
				centerPanel.add(noPredictionPanel);
				panelCount++;
			}
			if(incorrectTextArea.getText().length() > 1){
				Panel incorrectPanel = new Panel(new BorderLayout());
				Label incorrectLabel = new Label("Incorrectly Predicted Examples (" + incorrectExamples.size() + "):");
				incorrectTextArea.setRows(10);
				incorrectTextArea.setFont(font);
				incorrectTextArea.setEditable(false);
				incorrectTextArea.setCursor (GraphConsts.DEFAULT_CURSOR);
				incorrectPanel.add("North", incorrectLabel);
				incorrectPanel.add("Center", incorrectTextArea);
				centerPanel.add(incorrectPanel);
				panelCount++;
			}
		}
		// With no sections panelCount is 0. GridLayout(0,1) is still legal, because zero rows
		// means as many rows as needed in one column.
		centerPanel.setLayout(new GridLayout(panelCount,1));
		return centerPanel;
	}
	
	/**
	 * Updates the center panel when the output selection radio buttons are used.  
	 * Constructs and returns the "center" panel.  This will contain the text. 
	 * @return Panel with the completed center sub-panel
	 */
	protected Panel updateCenterPanel() {
		// The existing panel is kept so it stays attached to mainPanel. removeAll() is needed
		// because getData() replaces the text areas with new objects, so the old ones must be
		// dropped.
		if (centerPanel == null){
			centerPanel = new Panel();
		}
		else{
			centerPanel.removeAll();
		}
		int panelCount = 0;
		
		if((correctTextArea.getText().length() < 1) &&
		   (noPredictionTextArea.getText().length() < 1) &&
		   (incorrectTextArea.getText().length() < 1)){
			centerPanel.add(new Label("There are no test examples"));
		}
		else {
			if(correctTextArea.getText().length() > 1){
				Panel correctPanel = new Panel(new BorderLayout());
				Label correctLabel = new Label("Correctly Predicted Examples (" + correctExamples.size() + "):");
				correctTextArea.setRows(10);
				correctTextArea.setFont(font);
				correctTextArea.setEditable(false);
				correctTextArea.setCursor (GraphConsts.DEFAULT_CURSOR);
				correctPanel.add("North", correctLabel);
				correctPanel.add("Center", correctTextArea);
				centerPanel.add(correctPanel);
				panelCount++;
			}
			if(noPredictionTextArea.getText().length() > 1){
				Panel noPredictionPanel = new Panel(new BorderLayout());
				Label noPredictionLabel = new Label("Examples With No Prediction (" + noPredictionExamples.size() + "):");
				noPredictionTextArea.setRows(10);
				noPredictionTextArea.setFont(font);
				noPredictionTextArea.setEditable(false);
				noPredictionTextArea.setCursor (GraphConsts.DEFAULT_CURSOR);
				noPredictionPanel.add("North", noPredictionLabel);
				noPredictionPanel.add("Center", noPredictionTextArea);
				centerPanel.add(noPredictionPanel);
				panelCount++;
			}
			if(incorrectTextArea.getText().length() > 1){
				Panel incorrectPanel = new Panel(new BorderLayout());
				Label incorrectLabel = new Label("Incorrectly Predicted Examples (" + incorrectExamples.size() + "):");
				incorrectTextArea.setRows(10);
				incorrectTextArea.setFont(font);
				incorrectTextArea.setEditable(false);
				incorrectTextArea.setCursor (GraphConsts.DEFAULT_CURSOR);
				incorrectPanel.add("North", incorrectLabel);
				incorrectPanel.add("Center", incorrectTextArea);
				centerPanel.add(incorrectPanel);
				panelCount++;
			}
		}
		centerPanel.setLayout(new GridLayout(panelCount,1));
		return centerPanel;
	}
	
	/**
	 * Updates the percentage labels at the bottom of the dialog to fit the current range
	 */
	protected void updateBottomLabels() {
		int numCorrect = 0, numIncorrect = 0;

		if (correctExamples != null)
			numCorrect += correctExamples.size();

		// Integer division truncates. For example, 2 correct out of 3 gives 200/3 = 66% correct
		// and 34% incorrect. The incorrect figure also counts no-prediction examples. With no test
		// data both stay at 0%.
		if (exampleList.testData.size() > 0) {
			numCorrect = (numCorrect * 100) / exampleList.testData.size();
			numIncorrect = 100 - numCorrect;
		}

		correct.setText("Predicted Correctly: " + numCorrect + "%");
		incorrect.setText("Predicted Incorrectly: " + numIncorrect + "%");
	}

	/**
	 * Fills a textArea with the returned value of a query on a set of examples
	 * @param targetTextArea The TextArea to fill
	 * @param selectedIndices The currently selected indices
	 * @param allExamples The table of currently classified examples
	 * @param showPrediction Whether or not to show the predicted results
	 */
	private void fillTextArea(TextArea targetTextArea, Vector selectedIndices, Vector allExamples, boolean showPrediction) {
		targetTextArea.setText("");
		int maxColWidth = 0;
		String heading = "";
		
		// Leaves the area empty when nothing is selected or there are fewer than two parameters,
		// which makes makeCenterPanel() skip that section.
		if ((selectedIndices == null) || (selectedIndices.size() < 1) || (exampleList.getNumParameters() < 2))
			return;
			
		// With showPrediction the loop runs one column further, over the added "Predicted Value"
		// heading.
		int numParameters = exampleList.getNumParameters();
		
		if (showPrediction)
			numParameters++;
			
		//allocate space for parameters list, add in label for predicted value
		String[] parameters = exampleList.getParameters();
		if (showPrediction) {
			String[] newParameters= new String[parameters.length + 1];
			for (int i = 0; i < parameters.length; i++) {
				newParameters[i] = parameters[i];
			}
			newParameters[(newParameters.length - 1)] = "Predicted Value";
			parameters = newParameters;
		}

		//allocate an integer array for the parameter column offsets
		int[] colPos = new int[parameters.length];
		
		//layout the table
		for (int i = 0; i < numParameters; i++) {
			// Each column starts where its heading starts, and headings are separated by 5 spaces.
			// For parameters "a" and "bb", colPos is {0, 6} and the heading is "a     bb     ".
			colPos[i] = heading.length();
			heading += parameters[i];
			
			//add space buffer, using 5 spaces
			for (int j = 0; j < 5; j++) {
				heading += " ";
			}
		}

		//place heading text in matrix		
		targetTextArea.setText(targetTextArea.getText() + heading);
		
		//iterate over each selected example
		for (int i = 0; i < selectedIndices.size(); i++) {
			String display = "";
			String value;
			// selectedIndices holds Integer positions into allExamples. Each example maps Integer
			// column numbers to String values.
			Hashtable oneExample = (Hashtable)allExamples.elementAt( ((Integer)selectedIndices.elementAt(i)).intValue() );
			
			//add each parameter of this example 
			for (int j = 0; j < numParameters; j++) {
				value = "";
				// The last column is computed rather than read. All of the example's values, keyed
				// 0 to size-1, are passed to graph.search() for the output chosen by currentItem.
				if (showPrediction && (j == (numParameters - 1))) {
					//retrieve values of this example	
					String[] values = new String[oneExample.size()];
					for (int k = 0; k < oneExample.size(); k++) {
						values[k] = (String)oneExample.get(new Integer(k));
					}
									
					//run the search on current test example
					value = graph.search(values, currentItem);
				} else {
					value = (String)oneExample.get(new Integer(j));
				}

				// A null value adds nothing, not even padding. Padding only reaches colPos[j], so
				// a value wider than its heading pushes later columns to the right.
				if (value != null) {
					while (display.length() < colPos[j]) {
						display += " ";
					}
					display += value;
				}
			}
			
			if (maxColWidth < display.length()) {
				maxColWidth = Math.max(heading.length(), display.length());
			}
			
			//insert row into table
			targetTextArea.setText(targetTextArea.getText() + "\n" + display);
		}
		
		targetTextArea.setColumns(maxColWidth);
		// One extra row for the heading line.
		targetTextArea.setRows(selectedIndices.size() + 1);
	}
	
	/**
	 * Constructs and returns the "bottom" panel.  This will have the Close button 
	 * in the bottom, as well as info on the percentage correctly classified.
	 * @return Panel with the completed bottom sub-panel
	 */
	protected Panel makeBottomPanel() {
		bottomPanel = new Panel(new BorderLayout());
		Panel buttonPanel = new Panel();
		// Three rows of two cells. The empty labels fill the right-hand column so each entry sits
		// on its own row.
		Panel percentagePanel = new Panel(new GridLayout(3,2));
		
		int numCorrect = 0, numIncorrect = 0;
		if(correctExamples != null)
			numCorrect += correctExamples.size();
		// Same formula as updateBottomLabels(); the two must stay in step.
		if(exampleList.testData.size() > 0){
			numCorrect = (numCorrect * 100) / exampleList.testData.size();
			numIncorrect = 100 - numCorrect;
		}
		correct = new Label("Predicted Correctly: " + numCorrect + "%");
		incorrect = new Label("Predicted Incorrectly: " + numIncorrect + "%");   
		
		
		//range panel and field with text label
		Panel rangePanel = new Panel(new FlowLayout(FlowLayout.LEFT));
		Label rangeLabel = new Label("Input range threshold of classification:");
		rangePanel.add(rangeLabel);
		// The initial text ".5" must agree with rangeFieldValue's initial 0.5, or the first focus
		// change would trigger a recompute.
		rangeField = new TextField(".5");
		// The focus handlers identify the field by this name.
		rangeField.setName("rangeField");
		rangeField.addFocusListener(this);
		rangePanel.add(rangeField);
		
		//add everything to percentage panel
		percentagePanel.add(rangePanel);
		percentagePanel.add(new Label(""));
		percentagePanel.add(correct);
		percentagePanel.add(new Label(""));
		percentagePanel.add(incorrect);
		percentagePanel.add(new Label(""));

		//Create Close button
		Button closeButton = new Button("Close");
		closeButton.addActionListener(this);
		buttonPanel.add(closeButton);
		
		Panel selectPanel = new Panel(new BorderLayout());
		Panel checkboxPanel = new Panel(new FlowLayout());
		Label header = new Label("Select an output to analyze:");
		header.setAlignment(Label.CENTER);
		
		selectPanel.add("North", header);
				
		Vector outputIndexVector = graph.getOutputNodes();
		String nodeName = "";
		outputSelection = new CheckboxGroup();
		//create configuration buttons
		for (int i = 0; i < outputIndexVector.size(); i++) {
			//obtain node label
			nodeName = graph.nodeFromIndex((Integer)outputIndexVector.elementAt(i)).getLabel();
			Checkbox outButton;
			
			//initialize output 1 by default
			if (i == 0) {
				outButton = new Checkbox(nodeName, outputSelection, true);
			} else {
				outButton = new Checkbox(nodeName, outputSelection, false);
			}	
			// The checkbox name is its position in the output-node vector. itemStateChanged()
			// parses it back into currentItem.
			outButton.setName(Integer.toString(i));
			//add controller for each configuration button
			outButton.addItemListener(this);
			checkboxPanel.add(outButton);
		}
		selectPanel.add("Center", checkboxPanel);	
			
		
		//Add panels that make the bottom
		bottomPanel.add("North", percentagePanel);
		bottomPanel.add("Center", selectPanel);
		bottomPanel.add("South", buttonPanel);
		
		return bottomPanel;
	}	
	
	/**
	 * Retrieves actual classification information from the NeuralGraph.
	 */
	protected void getData() {
		// The three index lists are computed for the same threshold and output. They are then
		// rendered into fresh TextAreas, so callers must rebuild the center panel afterwards.
		correctExamples = graph.getTestExampleIndices(NeuralGraph.CORRECT, rangeFieldValue, currentItem);
		noPredictionExamples = graph.getTestExampleIndices(NeuralGraph.NO_PREDICTION, rangeFieldValue, currentItem);
		incorrectExamples = graph.getTestExampleIndices(NeuralGraph.INCORRECT, rangeFieldValue, currentItem);
		correctTextArea = new TextArea("", 5,5,TextArea.SCROLLBARS_VERTICAL_ONLY);
		noPredictionTextArea = new TextArea("", 5,5,TextArea.SCROLLBARS_VERTICAL_ONLY);
		incorrectTextArea = new TextArea("", 5,5,TextArea.SCROLLBARS_VERTICAL_ONLY);
		fillTextArea(correctTextArea, correctExamples, exampleList.testData, true);
		fillTextArea(noPredictionTextArea, noPredictionExamples, exampleList.testData, true);
		fillTextArea(incorrectTextArea, incorrectExamples, exampleList.testData, true);
	}
	
	/**
	 * Process simple button presses.  Closes the window when "Close"
	 * is pressed.
	 * @param e ActionEvent that caused this window to receive the event.
	 */	
	public void actionPerformed(ActionEvent e){
		// A Button's default action command is its label, so this matches the Close button.
		if( e.getActionCommand().equals("Close") )
			dispose();
	}	

	/**
	 * Moves the dialog to the centre of its parent.
	 */
	protected void centerWindow() {
		Container parent = getParent();
		// getLocationOnScreen() throws IllegalComponentStateException if the parent frame is not
		// showing.
		int midX = parent.getLocationOnScreen().x + parent.getSize().width/2;
		int midY = parent.getLocationOnScreen().y + parent.getSize().height/2;
		setLocation(midX - getSize().width / 2, midY - getSize().height / 2);
	}
	
	/**
	 * Process state changes.  Switches the analyzed output when another
	 * output checkbox is selected.
	 * @param e ItemEvent that caused this window to receive itemStateChanged event.
	 */	
	public void itemStateChanged(ItemEvent e) {
		Checkbox current = (Checkbox)e.getItemSelectable();
		String indexName = current.getName();
		int index = Integer.parseInt(indexName);
		// Reselecting the current output does nothing, which avoids a full recomputation.
		if (index != currentItem) {
			currentItem = index;
			//re-fill TextAreas for the selected output
			getData();
			//update center panel to reflect new lists
			updateCenterPanel();
			//update correctness percentages
			updateBottomLabels();
			//validate to show structure changes
			validate();
		}
	}
	
	/**
	 * Processes window closing events by closing the dialog.
	 * @param e WindowEvent that caused this window to receive the event.
	 */
	public void windowClosing(WindowEvent e) {
		dispose();
	}
	
	/**
	 * Processes FocusEvents on the range field.  The range is remembered when
	 * the field gains focus and the results are recomputed if it changed when focus is lost.
	 * @param e FocusEvent that caused this window to receive the event.
	 */
	public void focusGained(FocusEvent e) {
		// Records the value on entry, so focusLost() recomputes only when the text actually
		// changed. Non-numeric text makes parseDouble throw NumberFormatException.
		if (e.getComponent().getName().equals("rangeField"))
			rangeFieldValue = Double.parseDouble(rangeField.getText());
	}
	public void focusLost(FocusEvent e) {
		if (e.getComponent().getName().equals("rangeField")) {
			// Throws NumberFormatException for non-numeric input, and the threshold is then left
			// unchanged.
			double range = Double.parseDouble(rangeField.getText());
			if (rangeFieldValue != range) {
				rangeFieldValue = range;
				//get new list positions and values from graph
				getData();
				//update center panel to reflect new lists
				updateCenterPanel();
				//update correctness percentages
				updateBottomLabels();
				//validate to show structure changes
				validate();
				//repack to take in consideration possible size changes
				pack();
			}
		}
	}
	
	//Unused WindowListener methods
	public void windowActivated(WindowEvent e) {}
	public void windowClosed(WindowEvent e) {}
	public void windowDeactivated(WindowEvent e) {}
	public void windowDeiconified(WindowEvent e) {}
	public void windowIconified(WindowEvent e) {}
	public void windowOpened(WindowEvent e) {}
}
