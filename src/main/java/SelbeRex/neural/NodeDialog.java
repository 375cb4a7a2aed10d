package SelbeRex.neural;

import java.awt.Button;
import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.Vector;

/**
 * Modal dialog for viewing or editing one node: its label, its own parameter, the weight on each
 * edge from a parent, and its activation function. show() in the constructor blocks until the
 * dialog is closed.
 */
public class NodeDialog extends Dialog implements ActionListener, WindowListener
{
    private Label labelNodeName;
    private TextField textNodeName;

    private Label[] labelParameters;
    private TextField[] textParameters;

    private Button buttonOk, buttonCancel;

    private Label labelError;
    private Panel p;

    // node name dialog
    private String dialogTitle;
    private int nodeIndex;        // the index of the selected node

    private NeuralGraph graph;    // the graph that contains the nodes
    private String nodeName;      // the label of the node
    private Double heuristics;    // the heuristic

    private NeuralNode selected;  // the selected node

    // node parameter dialog
    private int numParents;       // how many parents does the selected node have
    /**
     * Parent node indices; entry i-1 matches row i of labelParameters and textParameters.
     */
    private Vector parents;       // the list of parent nodes indices of this node

    private boolean editable;     // determine if the dialog is editable

    private Checkbox sigmoid;
    private Checkbox linear;
    private Checkbox tanh;
    private Checkbox exp;
    private CheckboxGroup functionGroup;

    /** Initialize the dialog with the right parameters */
    public NodeDialog(Frame parent, NeuralGraph g, int selectedNodeIndex, String title, boolean edit)
    {
        // Modal, so the show() at the end of the constructor does not return until dispose().
        super(parent, title, true);
        addWindowListener(this);
        dialogTitle = title;
        graph = g;
        nodeIndex = selectedNodeIndex;
        selected = graph.nodeFromIndex(nodeIndex);
        // An empty label is shown as "Node <index>". On OK that text is stored as the label, so an
        // untitled node gets a real name.
        nodeName = selected.getLabel(); // label may contain no content
        numParents = selected.getNumParentNodes();
        parents = selected.getParentNodes();
        editable = edit;


        // Keeps the label readable as "Parameter :" when no w_ index is shown.
        String parameterIndexText = " ";
        // Change the name of the node if 'untitled'
        if ( nodeName.equals("") )
            nodeName = "Node " + selected.getIndex();
        labelNodeName = new Label("Node name:");
        textNodeName = new TextField(nodeName, 20);
        textNodeName.setEditable(editable);
        textNodeName.addActionListener(this);

        // Parameters
        labelParameters = new Label[numParents + 1];
        textParameters = new TextField[numParents + 1];
        // the selected node's own parameter index
        if ( !editable )
        {
            // Parameter indices like " w_3 " are only added to labels in read-only mode.
            int parameterIndex = selected.getParameterIndex();
            // this node has index to parameter set
            if ( parameterIndex > -1 )
                parameterIndexText = " w_" + parameterIndex + " ";
        }

        // If the node has no parent, label it differently as an input node
        if ( numParents > 0 )
            labelParameters[0] = new Label("Parameter" + parameterIndexText + ":");
        else
            labelParameters[0] = new Label("Input Value: ");

        // the selected node's own parameter
        textParameters[0] = new TextField(Double.toString(selected.getCurrentParaValue()), 20);
        textParameters[0].setEditable(editable); // modifiable in dialog

        // the parent node parameter indices
        for ( int i=1; i<(numParents + 1); i++ )
        {
            // Reset for each parent so an index from the previous parent does not carry into this
            // label.
            parameterIndexText = " ";
            NeuralNode tempParentNode = graph.nodeFromIndex( (Integer) parents.elementAt(i-1) );
            String nodeName = tempParentNode.getLabel();
            // The name of the parent has not been changed
            if ( nodeName.equals("") )
                nodeName = "Node " + tempParentNode.getIndex();


            if ( !editable )
            {
                // the edge between the parent node and this node
                NeuralEdge edge = graph.getEdge(tempParentNode.getIndex(), selected.getIndex());
                if (edge != null)
                {
                    int parameterIndex = edge.getParameterIndex();
                    // retrieve the parameter index
                    if ( parameterIndex != -1 )
                        parameterIndexText = " w_" + parameterIndex + " ";
                }
            }

            labelParameters[i] = new Label("Parameter" + parameterIndexText + "(for " + nodeName + "):");

            // retrieve the edge between the parent node and this node
            NeuralEdge edge = graph.getEdge(tempParentNode.getIndex(), nodeIndex);
            // If there is no edge, the field shows "Error".
            if ( edge != null )
                // retrieve this edge's parameter value
                textParameters[i] = new TextField(Double.toString(edge.getCurrentParaValue()), 20);
            else
                textParameters[i] = new TextField("Error", 20);

            textParameters[i].setEditable(editable); // modifiable in dialog
        }

        // Ok and cancel buttons
        buttonOk = new Button("OK");
        buttonOk.addActionListener(this);
        buttonCancel = new Button("Cancel");
        buttonCancel.addActionListener(this);

        labelError = new Label("");

        // set up the panel
        p = new Panel();
        // There is 1 name row, numParents+1 parameter rows, 2 rows for the four checkboxes and 1
        // button row. For 2 parents that gives 7 rows and 14 cells.
        p.setLayout(new GridLayout(numParents + 5, 2));
        p.add(labelNodeName);
        p.add(textNodeName);
        for(int i=0; i < numParents + 1; i++)
        {
            p.add(labelParameters[i]);
            p.add(textParameters[i]);
        }
        // activation function selection
        functionGroup = new CheckboxGroup();
        // preselect the node's current function
        if ( selected.functionType == 0 )
        {
            sigmoid = new Checkbox("Sigmoid Function", functionGroup, true);
            linear = new Checkbox("Linear Function", functionGroup, false);
            tanh = new Checkbox("Tanh Function", functionGroup, false);
            exp = new Checkbox("Exponential Function", functionGroup, false);
        }
        else if ( selected.functionType == 1  )
        {
            sigmoid = new Checkbox("Sigmoid Function", functionGroup, false);
            linear = new Checkbox("Linear Function", functionGroup, true);
            tanh = new Checkbox("Tanh Function", functionGroup, false);
            exp = new Checkbox("Exponential Function", functionGroup, false);
        }
        else if ( selected.functionType == 2  )
        {
            sigmoid = new Checkbox("Sigmoid Function", functionGroup, false);
            linear = new Checkbox("Linear Function", functionGroup, false);
            tanh = new Checkbox("Tanh Function", functionGroup, true);
            exp = new Checkbox("Exponential Function", functionGroup, false);
        }
        else if ( selected.functionType == 3  )
        {
            sigmoid = new Checkbox("Sigmoid Function", functionGroup, false);
            linear = new Checkbox("Linear Function", functionGroup, false);
            tanh = new Checkbox("Tanh Function", functionGroup, false);
            exp = new Checkbox("Exponential Function", functionGroup, true);
        }
        p.add(sigmoid);
        p.add(linear);
        p.add(tanh);
        p.add(exp);

        p.add(buttonOk);
        p.add(buttonCancel);
        add(p);
        add("South", labelError);

        pack();
        // Must follow pack() so getSize() gives the packed size.
        centerWindow();
        show();
    }

    private void centerWindow()
    {
        Container parent = getParent();
        // getLocationOnScreen() throws IllegalComponentStateException unless the parent is showing
        // on screen.
        int midX = parent.getLocationOnScreen().x + (parent.getSize().width)/2;
        int midY = parent.getLocationOnScreen().y + (parent.getSize().height)/2;
        setLocation(midX - (getSize().width)/2, midY - (getSize().height)/2);
    }

    /**
     * Copies the field values into the node and its incoming edges. Returns false and leaves the
     * dialog open if any parameter is not a valid double.
     */
    public boolean setProperties()
    {
        try
        {
            Double[] tempParaValues;
            tempParaValues = new Double[numParents + 1]; // there's one for its own
            // Every field is parsed before anything is changed, so a format error leaves the
            // label, the node and the edges untouched.
            for (int i=0; i<(numParents + 1); i++)
                // get parameter values from the panel: might throw number format exception
                tempParaValues[i] = new Double(textParameters[i].getText());

            selected.setLabel(textNodeName.getText());
            //set values for the node and for the edges according to user's data
            selected.setInitialParaValue(tempParaValues[0]); // for its own parameter
            selected.setCurrentParaValue(tempParaValues[0]);

            for (int i=1; i<(numParents + 1); i++)
            {
                // set the new values for the parent nodes edges
                NeuralNode tempParentNode = graph.nodeFromIndex( (Integer) parents.elementAt(i-1) );
                NeuralEdge edge = graph.getEdge(tempParentNode.getIndex(), nodeIndex);

                edge.setInitialParaValue(tempParaValues[i]);
                edge.setCurrentParaValue(tempParaValues[i]);
            }

            // get the function type from the user's selection
            String functionName = functionGroup.getSelectedCheckbox().getLabel();
            // These strings must match the checkbox labels built in the constructor. Codes are the
            // same as in the preselection there.
            if (functionName.equals("Sigmoid Function"))
                selected.functionType = 0;
            else if ( functionName.equals("Linear Function") )
                selected.functionType = 1;
            else if ( functionName.equals("Tanh Function") )
                selected.functionType = 2;
            else if ( functionName.equals("Exponential Function") )
                selected.functionType = 3;

            return true;
        }
        catch ( NumberFormatException e)
        {
            labelError.setText("Error: Parameters have invalid real number format!");
            return false;
        }
    }

    public void actionPerformed(ActionEvent e)
    {
        if( e.getActionCommand() == "OK" )
        {
            // set values only if editing is allowed
            if ( editable )
            {
                // The dialog closes only on a successful save; otherwise it stays open with the
                // error text shown.
                if ( setProperties() )
                {
                    setVisible(false);
                    dispose();
                }
            }
            else // nothing to save
            {
                setVisible(false);
                dispose();
            }
        }
        else if( e.getActionCommand() == "Cancel" )
        {
            setVisible(false);
            dispose();
        }
        else if ( e.getSource().equals(textNodeName) )
        {
            // Enter in the name field moves focus to the next field instead of confirming the
            // dialog.
            textNodeName.transferFocus();
        }
    }

    public void windowActivated(WindowEvent e)
    {
    }


    public void windowClosed(WindowEvent e)
    {
    }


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
