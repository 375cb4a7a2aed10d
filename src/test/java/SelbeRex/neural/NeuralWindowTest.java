/*
 * Drives NeuralWindow on a live display through its real buttons. Each press posts an ActionEvent
 * to the AWT event queue, and the modal dialog it opens then blocks the event thread. The test
 * thread finds that dialog by its title among Window.getWindows() and works its fields, checkboxes
 * and buttons. Assertions read dialog labels, the node list and the model objects the window was
 * built on. Every wait polls for about five seconds before it fails.
 */
package SelbeRex.neural;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.AWTEvent;
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.EventQueue;
import java.awt.Label;
import java.awt.List;
import java.awt.TextArea;
import java.awt.TextField;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.WindowEvent;
import java.util.Arrays;
import java.util.Vector;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.Test;

/**
 * The jobs of the main window, run through its real buttons and dialogs (needs a display: Xvfb).
 */
public class NeuralWindowTest
{
    private ExampleList eList;
    private NeuralGraph graph;
    private NeuralWindow window;

    private void start(ExampleList examples)
    {
        // The test keeps the same ExampleList and NeuralGraph the window uses, so it can check
        // what the dialogs change.
        eList = examples;
        graph = new NeuralGraph(eList);
        window = new NeuralWindow(eList, graph);
    }

    @After
    public void closeWindow()
    {
        // The window is disposed directly because its own close handler calls System.exit, which
        // would end the test run.
        window.dispose();
    }

    @Test
    public void newDatasetRebuildsTheNetworkAndRejectsASingleName() throws Exception
    {
        start(new ExampleList("data/example.csv"));
        press(button(window, "New Dataset"));
        Dialog input = dialog("Data Set Parameter Input");
        TextField names = (TextField) find(input, TextField.class).elementAt(0);

        // A single name, and names that trim to nothing, must each be refused with a message. The
        // input dialog stays open and the stored names stay unchanged.
        for ( String wrong : new String[] { "a", ", ," } )
        {
            names.setText(wrong);
            press(button(input, "Ok"));
            Dialog message = dialog("Invalid Input");
            assertTrue(texts(message).contains("You must enter at least two parameters"));
            press(button(message, "OK"));
            waitUntil("message closed", () -> !message.isShowing());
            assertTrue(input.isShowing());
        }
        assertEquals(Arrays.asList("x1", "x2", "y"), Arrays.asList(eList.getParameters()));

        // Accepted names are trimmed. setParameters() then replaces testData, which the window
        // takes as its sign to rebuild the graph and relist the nodes, so the list holds a, b, c
        // and there are no examples.
        names.setText("a, b,c");
        press(button(input, "Ok"));
        List nodes = (List) find(window, List.class).elementAt(0);
        waitUntil("new nodes listed", () -> Arrays.asList(nodes.getItems()).equals(Arrays.asList("a", "b", "c")));
        assertEquals(0, eList.testData.size());
    }

    @Test
    public void editNodeStoresValuesAndKeepsThemOnAnInvalidNumber() throws Exception
    {
        Vector names = new Vector(Arrays.asList("x1", "x2", "y"));
        ExampleList examples = new ExampleList();
        // The data set has names but no examples, so node 2 is the output node y.
        examples.setParameters(names);
        start(examples);
        List nodes = (List) find(window, List.class).elementAt(0);
        nodes.select(2);

        press(button(window, "Edit Node"));
        Dialog edit = dialog("Edit Node");
        Vector fields = find(edit, TextField.class);
        // The fields are, in order: the label, y's own parameter, then the weights of the edges
        // from x1 and x2. The last value is not a number.
        String[] values = { "out", "-15", "10", "abc" };
        for ( int i=0; i<values.length; i++ )
            ((TextField) fields.elementAt(i)).setText(values[i]);
        for ( Object box : find(edit, Checkbox.class) )
            if ( ((Checkbox) box).getLabel().equals("Linear Function") )
                ((Checkbox) box).setState(true);
        press(button(edit, "OK"));
        // One bad field stores nothing: the dialog stays open, and y keeps its label, parameter 0
        // and sigmoid function type 0.
        waitUntil("error shown", () -> texts(edit).contains("invalid real number format"));
        NeuralNode y = graph.nodeFromIndex(2);
        assertTrue(edit.isShowing());
        assertEquals("y", y.getLabel());
        assertEquals(0.0, y.getCurrentParaValue(), 0);
        assertEquals(0, y.functionType);

        ((TextField) fields.elementAt(3)).setText("10");
        press(button(edit, "OK"));
        waitUntil("new label listed", () -> nodes.getItem(2).equals("out"));
        assertEquals(-15.0, y.getCurrentParaValue(), 0);
        assertEquals(10.0, graph.getEdge(0, 2).getCurrentParaValue(), 0);
        assertEquals(10.0, graph.getEdge(1, 2).getCurrentParaValue(), 0);
        assertEquals(1, y.functionType);

        press(button(window, "View Node"));
        Dialog view = dialog("View Node");
        // Node 2 is still selected because the window reselects it. The edge from x2, node 1,
        // carries w_2 because the graph numbers edge weights from 1.
        assertTrue(texts(view).contains("Parameter w_2 (for x2):"));
        post(new WindowEvent(view, WindowEvent.WINDOW_CLOSING));
        waitUntil("closed by its close box", () -> !view.isShowing());
    }

    @Test
    public void testResultsSortTheExamplesByTheRange() throws Exception
    {
        start(new ExampleList("data/example.csv"));
        // With a sigmoid y and weights -15, 10 and 10, an example with x1 + x2 = 2 is predicted
        // 1/(1+e^-5), the value the text area must show.
        graph.nodeFromIndex(2).setCurrentParaValue(-15);
        graph.getEdge(0, 2).setCurrentParaValue(10);
        graph.getEdge(1, 2).setCurrentParaValue(10);

        press(button(window, "Test Results"));
        Dialog results = dialog("Test Results");
        String text = texts(results);
        assertTrue(text, text.contains("Correctly Predicted Examples (4):"));
        assertTrue(text, text.contains("Examples With No Prediction (1):"));
        // Four correct plus one with no prediction make five examples, and 80% is 4 of 5; at
        // 0.001, 20% is 1 of those 5.
        assertTrue(text, text.contains("Predicted Correctly: 80%"));
        TextArea correct = (TextArea) find(results, TextArea.class).elementAt(0);
        String predictions = correct.getText();
        assertTrue(predictions, predictions.contains(Double.toString(1 / (1 + Math.exp(-5)))));
        for ( String row : predictions.split("\n") )
            assertTrue(row, row.length() <= correct.getColumns());

        TextField range = (TextField) find(results, TextField.class).elementAt(0);
        range.setText("0.001");
        // The range is applied when the field loses focus. Calling the listener through
        // invokeAndWait runs it on the event thread, which the modal dialog's own event loop keeps
        // serving.
        EventQueue.invokeAndWait(() -> range.getFocusListeners()[0].focusLost(new FocusEvent(range, FocusEvent.FOCUS_LOST)));
        text = texts(results);
        assertTrue(text, text.contains("Correctly Predicted Examples (1):"));
        assertTrue(text, text.contains("Incorrectly Predicted Examples (3):"));
        assertTrue(text, text.contains("Predicted Correctly: 20%"));
        press(button(results, "Close"));
        waitUntil("closed", () -> !results.isShowing());
    }

    private static void post(AWTEvent e)
    {
        Toolkit.getDefaultToolkit().getSystemEventQueue().postEvent(e);
    }

    // on the event thread, as a click would: a modal dialog then blocks there, not here
    private static void press(Button b)
    {
        post(new ActionEvent(b, ActionEvent.ACTION_PERFORMED, b.getActionCommand()));
    }

    private static void waitUntil(String what, BooleanSupplier condition) throws InterruptedException
    {
        // Makes up to 100 checks 50 ms apart; the last assert reports the condition that never
        // became true.
        for ( int i=0; i<100 && !condition.getAsBoolean(); i++ )
            Thread.sleep(50);
        assertTrue(what, condition.getAsBoolean());
    }

    private static Dialog dialog(String title) throws InterruptedException
    {
        // A one-element array is used because the lambda can capture only effectively final
        // locals. If several showing dialogs share the title, the last one in getWindows() order
        // wins.
        Dialog[] found = new Dialog[1];
        waitUntil(title, () -> {
            for ( Window w : Window.getWindows() )
                if ( w.isShowing() && w instanceof Dialog && ((Dialog) w).getTitle().equals(title) )
                    found[0] = (Dialog) w;
            return found[0] != null;
        });
        return found[0];
    }

    // every component of a type, in the order that they were added
    private static Vector find(Container c, Class type)
    {
        Vector found = new Vector();
        for ( Component child : c.getComponents() )
        {
            if ( type.isInstance(child) )
                found.addElement(child);
            if ( child instanceof Container )
                found.addAll(find((Container) child, type));
        }
        return found;
    }

    private static Button button(Container c, String label)
    {
        for ( Object b : find(c, Button.class) )
            if ( ((Button) b).getLabel().equals(label) )
                return (Button) b;
        throw new AssertionError("no button " + label);
    }

    private static String texts(Container c)
    {
        // Each label's text goes on its own line, so contains() can match a whole label or part of
        // one.
        StringBuffer text = new StringBuffer();
        for ( Object label : find(c, Label.class) )
            text.append(((Label) label).getText()).append("\n");
        return text.toString();
    }
}
