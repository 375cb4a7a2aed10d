/*
 * Writes a small data file and checks three things: ExampleList trims names and values and skips
 * blank lines, search() applies each activation function to the weighted sum, and
 * getTestExampleIndices() sorts examples into correct, incorrect and no prediction. Each test gets
 * a fresh graph whose output node y is linear, with both edge weights 1 and its own parameter left
 * at 0.
 */
package SelbeRex.neural;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.FileWriter;
import java.util.Arrays;
import java.util.Hashtable;
import org.junit.Before;
import org.junit.Test;

/**
 * The rules that the test results rest on: reading a data file, search() and the sorting of the
 * examples.
 */
public class NeuralGraphTest
{
    private NeuralGraph graph;
    private NeuralNode y;

    @Before
    public void readDataFile() throws Exception
    {
        File file = File.createTempFile("examples", ".csv");
        file.deleteOnExit();
        FileWriter writer = new FileWriter(file);
        // The blank line is skipped, so three examples remain: a full row, a row with a '?' input,
        // and a row without its output value.
        writer.write("x1 ,x2, y\n1, 1, 2.5\n\n1, ?, 2\n1,1\n");
        writer.close();
        graph = new NeuralGraph(new ExampleList(file.getPath()));
        // linear y = x1 + x2
        y = graph.nodeFromIndex(2);
        y.functionType = 1;
        graph.getEdge(0, 2).setCurrentParaValue(1);
        graph.getEdge(1, 2).setCurrentParaValue(1);
    }

    @Test
    public void readsNamesAndExamplesWithoutSpacesOrBlankLines()
    {
        ExampleList eList = graph.getExampleList();
        assertEquals(Arrays.asList("x1", "x2", "y"), Arrays.asList(eList.getParameters()));
        assertEquals(3, eList.testData.size());
        Hashtable example = (Hashtable) eList.testData.elementAt(1);
        assertEquals("?", example.get(new Integer(1)));
        assertEquals("2", example.get(new Integer(2)));
    }

    @Test
    public void searchAppliesEachActivationFunction()
    {
        // 0.5 + 0.25 * 1 + 0.25 * 3 = 1.5
        y.setCurrentParaValue(0.5);
        graph.getEdge(0, 2).setCurrentParaValue(0.25);
        graph.getEdge(1, 2).setCurrentParaValue(0.25);
        double[] expected = { 1 / (1 + Math.exp(-1.5)), 1.5, Math.tanh(1.5), Math.exp(1.5) };
        for ( int f=0; f<expected.length; f++ )
        {
            y.functionType = f;
            // The output column can be null, since search() reads only the input columns; output 0
            // is node 2, the only node that no edge leaves.
            assertEquals(Double.toString(expected[f]), graph.search(new String[] { "1", "3", null }, 0));
        }
    }

    @Test
    public void sortsExamplesByTheRangeAndGivesNoPredictionForMissingValues()
    {
        // the first example is predicted 2, 0.5 from its own 2.5
        assertEquals(Arrays.asList(0), graph.getTestExampleIndices(NeuralGraph.CORRECT, 0.5, 0));
        // At a range of 0.49 the same gap of 0.5 is too wide. assertEquals compares the returned
        // Vector with the List element by element.
        assertEquals(Arrays.asList(0), graph.getTestExampleIndices(NeuralGraph.INCORRECT, 0.49, 0));
        // a '?' input, and a missing output value
        assertEquals(Arrays.asList(1, 2), graph.getTestExampleIndices(NeuralGraph.NO_PREDICTION, 0.5, 0));
    }
}
