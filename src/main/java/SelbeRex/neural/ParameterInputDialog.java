/*
 * Modal dialog that asks for a comma-separated list of data-set parameter names and passes them to
 * the example list once at least two are given. The constructor builds the instructions, a text
 * field and Ok/Cancel buttons, centers the dialog over the parent frame and shows it, blocking
 * while it is open. Ok runs parseInput, which either reports an error and keeps the dialog open or
 * stores the names and closes. Cancel and closing the window dispose it without touching the list.
 */
package SelbeRex.neural;

import SelbeRex.graphToolKit.MessageDialog;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.StringTokenizer;
import java.util.Vector;

public class ParameterInputDialog extends Dialog implements ActionListener, WindowListener
{

	private NeuralWindow window;
	private ExampleList eList;

	private Panel instructionPanel;
	private Label instructionLabel1;
	private Label instructionLabel2;
	private Panel inputPanel;
	private Label promptLabel;
	private TextField promptText;
	private Panel buttonPanel;
	private Button okButton;
	private Button cancelButton;

	/** Initializes the dialog. */
	public ParameterInputDialog(Frame parent, ExampleList eList)
	{
		super(parent, "Data Set Parameter Input", true);
		addWindowListener(this);

		// The parent must be a NeuralWindow, or this cast throws ClassCastException; it is kept as
		// the owner of error messages.
		window = (NeuralWindow) parent;
		this.eList = eList;

		instructionPanel = new Panel(new BorderLayout());
		instructionLabel1 = new Label("Please enter the parameters for the new dataset.");
		instructionPanel.add( "North", instructionLabel1 );
		instructionLabel2 = new Label("Separate each parameter with a comma and specify the output parameter last.");
		instructionPanel.add( "South", instructionLabel2 );

		inputPanel = new Panel(new BorderLayout());
		promptLabel = new Label("Parameters: ");
		inputPanel.add( "West", promptLabel );
		promptText = new TextField(50);
		inputPanel.add( "East", promptText );

		buttonPanel = new Panel(new FlowLayout());
		okButton = new Button("Ok");
		okButton.addActionListener(this);
		buttonPanel.add(okButton);
		cancelButton = new Button("Cancel");
		cancelButton.addActionListener(this);
		buttonPanel.add(cancelButton);

		add("North",instructionPanel);
		add("Center",inputPanel);
		add("South",buttonPanel);

		// Packing first gives the dialog its real size, which centerWindow needs for its offsets.
		pack();
		centerWindow();
		promptText.requestFocus();
		show();
	}

	public void actionPerformed(ActionEvent e)
	{
		if( e.getActionCommand() == "Cancel" )
		{
			setVisible(false);
			dispose();
		}
		else if( e.getActionCommand() == "Ok")
			parseInput();
	}

	private void parseInput()
	{
		String userInput = promptText.getText();
		Vector parameters = new Vector(5, 2);
		// Names are split at commas and spaces. For example, "x1, x2,y" gives ["x1", "x2", "y"].
		StringTokenizer tokenizer = new StringTokenizer(userInput, ", ");
		while( tokenizer.hasMoreTokens() )
			parameters.addElement( tokenizer.nextToken(", ") );
		// Fewer than two names, including empty input, keeps the dialog open so the user can
		// correct it, since the last name is the output parameter.
		if( parameters.size() < 2 )
		{
			MessageDialog errMsgDialog = new MessageDialog(window);
			errMsgDialog.open("Invalid Input", "You must enter at least two parameters");
		}
		else
		{
			eList.setParameters(parameters);
			setVisible(false);
			dispose();
		}
	}

	/**
	 * Example: a parent at x=100 with width 600 gives midX=400, and a dialog 200 wide is placed at
	 * x=300. The parent must be showing, or getLocationOnScreen throws.
	 */
	private void centerWindow()
	{
	Container parent = getParent();
	int midX = parent.getLocationOnScreen().x + (parent.getSize().width)/2;
	int midY = parent.getLocationOnScreen().y + (parent.getSize().height)/2;
	setLocation(midX - (getSize().width)/2, midY - (getSize().height)/2);
	}
	
	public void windowActivated(WindowEvent e)
	{
	}
	
	
	public void windowClosed(WindowEvent e)
	{
	}
	
	
	/**
	 * Closing from the title bar acts like Cancel and leaves eList unchanged.
	 */
	public void windowClosing(WindowEvent e)
	{
		setVisible(false);
		dispose();
	}
	
	
	public void windowDeactivated(WindowEvent e)
	{
	}
	
	
	public void windowDeiconified(WindowEvent e)
	{
	}
	
	
	public void windowIconified(WindowEvent e)
	{
	}
	
	
	public void windowOpened(WindowEvent e)
	{
	}
	
}
