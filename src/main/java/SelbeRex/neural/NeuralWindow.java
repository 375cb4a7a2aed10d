package SelbeRex.neural;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.List;
import java.awt.Panel;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.IOException;
import java.util.Vector;

/**
 * The program's main window: lists the nodes of the network and opens the dialogs on them.
 */
public class NeuralWindow extends Frame implements ActionListener, WindowListener
{
    private ExampleList exampleList;
    private NeuralGraph graph;

    private List nodeList;            // the node labels, by node index
    private Button newButton, viewButton, editButton, testButton;

    /** Initializes the window on a data set and its network, and shows it centred on the screen. */
    public NeuralWindow(ExampleList eList, NeuralGraph g)
    {
        super("Neural Network");
        addWindowListener(this);
        exampleList = eList;
        graph = g;

        // The list shows 10 rows at a time.
        nodeList = new List(10);
        fillNodeList();

        Panel buttonPanel = new Panel(new FlowLayout());
        newButton = new Button("New Dataset");
        viewButton = new Button("View Node");
        editButton = new Button("Edit Node");
        testButton = new Button("Test Results");
        Button[] buttons = { newButton, viewButton, editButton, testButton };
        for ( int i=0; i<buttons.length; i++ )
        {
            buttons[i].addActionListener(this);
            buttonPanel.add(buttons[i]);
        }

        add("Center", nodeList);
        add("South", buttonPanel);
        // pack() must come before centring, because the location is worked out from the packed
        // size.
        pack();
        Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
        setLocation((screen.width - getSize().width)/2, (screen.height - getSize().height)/2);
        show();
    }

    /** Starts the program, on the data file named by the first argument if there is one. */
    public static void main(String[] args) throws IOException
    {
        ExampleList eList;
        if ( args.length > 0 )
            eList = new ExampleList(args[0]);
        else
            eList = new ExampleList();
        // The window and the graph share the one ExampleList.
        new NeuralWindow(eList, new NeuralGraph(eList));
    }

    // shows the label of every node, in index order
    private void fillNodeList()
    {
        nodeList.removeAll();
        // The count comes from the parameters, so the graph must be rebuilt whenever they change,
        // as the New Dataset branch does.
        for ( int i=0; i<exampleList.getNumParameters(); i++ )
            nodeList.add(graph.nodeFromIndex(i).getLabel());
    }

    public void actionPerformed(ActionEvent e)
    {
        // This is -1 when nothing is selected, and then View and Edit do nothing.
        int selectedIndex = nodeList.getSelectedIndex();
        if ( e.getSource() == newButton )
        {
            // setParameters() starts a new testData, so a new one means new names were stored
            Vector oldTestData = exampleList.testData;
            // The check below sees the new names only if this constructor returns after the input
            // is done.
            new ParameterInputDialog(this, exampleList);
            if ( exampleList.testData != oldTestData )
            {
                // The old nodes and edges fit the old names, so a new graph is built, with every
                // parameter value back at 0.
                graph = new NeuralGraph(exampleList);
                fillNodeList();
            }
        }
        else if ( e.getSource() == testButton )
            new TestStatisticsDialog(this, graph);
        else if ( selectedIndex > -1 )
        {
            if ( e.getSource() == viewButton )
                new NodeDialog(this, graph, selectedIndex, "View Node", false);
            else
                new NodeDialog(this, graph, selectedIndex, "Edit Node", true);
            // The labels are refilled because Edit may rename a node. removeAll() drops the
            // selection, so it is restored.
            fillNodeList();
            nodeList.select(selectedIndex);
        }
    }

    public void windowClosing(WindowEvent e)
    {
        // Closing the main window ends the whole program.
        dispose();
        System.exit(0);
    }

    public void windowActivated(WindowEvent e) {}
    public void windowClosed(WindowEvent e) {}
    public void windowDeactivated(WindowEvent e) {}
    public void windowDeiconified(WindowEvent e) {}
    public void windowIconified(WindowEvent e) {}
    public void windowOpened(WindowEvent e) {}
}
