package SelbeRex.neural;

import java.util.Hashtable;
import java.util.Vector;

/**
 * The network of a data set: one node a parameter, in parameter order. Every node but the last is
 * an input node; the last is the output node, with an edge from each input node.
 */
public class NeuralGraph
{
    // the result of one test example, for getTestExampleIndices()
    public static final int CORRECT = 0;
    public static final int NO_PREDICTION = 1;
    public static final int INCORRECT = 2;

    private ExampleList exampleList;
    private Vector nodes;             // the NeuralNodes, by index
    private Hashtable edges;          // "parent,child" -> NeuralEdge

    /** Builds the network on the parameters of eList; every parameter value starts at 0. */
    public NeuralGraph(ExampleList eList)
    {
        exampleList = eList;
        nodes = new Vector();
        edges = new Hashtable();
        String[] parameters = exampleList.getParameters();
        // With no parameters output is -1, so no node is built.
        int output = parameters.length - 1;
        for ( int i=0; i<output; i++ )
            nodes.addElement(new NeuralNode(i, parameters[i], new Vector(), -1));
        // With one parameter the single node gets no parents, so nodeValue() reads it as an input
        // node.
        if ( output < 0 )
            return;
        // the output node's own parameter is w_0, the edges are w_1 .. w_output
        Vector parents = new Vector();
        for ( int i=0; i<output; i++ )
        {
            parents.addElement(new Integer(i));
            // The key must be built the same way as in getEdge(). With three parameters the keys
            // are "0,2" (w_1) and "1,2" (w_2).
            edges.put(i + "," + output, new NeuralEdge(i + 1));
        }
        nodes.addElement(new NeuralNode(output, parameters[output], parents, 0));
    }

    public NeuralNode nodeFromIndex(int index)
    {
        return (NeuralNode) nodes.elementAt(index);
    }

    /** The edge from the parent to the child node, or null if there is none. */
    public NeuralEdge getEdge(int parentIndex, int childIndex)
    {
        return (NeuralEdge) edges.get(parentIndex + "," + childIndex);
    }

    public ExampleList getExampleList()
    {
        return exampleList;
    }

    /** The Integer indices of the nodes that no edge leaves, in index order. */
    public Vector getOutputNodes()
    {
        Vector outputs = new Vector();
        // In this network only the last node has no edge leaving it, so the result is [output].
        for ( int i=0; i<nodes.size(); i++ )
        {
            boolean leaves = false;
            for ( int j=0; j<nodes.size(); j++ )
                if ( getEdge(i, j) != null )
                    leaves = true;
            if ( !leaves )
                outputs.addElement(new Integer(i));
        }
        return outputs;
    }

    /**
     * Computes the network on one example's values, by column, and returns the value of the
     * output node at position output of getOutputNodes(), or null if a value that it needs is
     * missing or is not a number.
     */
    public String search(String[] values, int output)
    {
        try
        {
            // Only NumberFormatException is turned into null. This covers "?" values and the
            // missing value that nodeValue() throws.
            int index = ((Integer) getOutputNodes().elementAt(output)).intValue();
            return Double.toString(nodeValue(index, values));
        }
        catch ( NumberFormatException e )
        {
            return null;
        }
    }

    // An input node's value is its column's value; any other node's is its function of its own
    // parameter plus the weighted values of its parents.
    private double nodeValue(int index, String[] values)
    {
        NeuralNode node = nodeFromIndex(index);
        if ( node.getNumParentNodes() == 0 )
        {
            // A short line or absent column throws the same exception as a non-number, so search()
            // returns null for both.
            if ( index >= values.length || values[index] == null )
                throw new NumberFormatException("missing value");
            return Double.parseDouble(values[index]);
        }
        double sum = node.getCurrentParaValue();
        Vector parents = node.getParentNodes();
        for ( int i=0; i<parents.size(); i++ )
        {
            int parent = ((Integer) parents.elementAt(i)).intValue();
            // The recursion ends at the input nodes, which have no parents.
            sum += getEdge(parent, index).getCurrentParaValue() * nodeValue(parent, values);
        }
        // Any functionType other than 1, 2 or 3 falls through to the sigmoid.
        if ( node.functionType == 1 )
            return sum;
        else if ( node.functionType == 2 )
            return Math.tanh(sum);
        else if ( node.functionType == 3 )
            return Math.exp(sum);
        // For sum = -1000, exp() overflows to infinity and the result is 0.0. For sum = 0 it is
        // 0.5.
        return 1 / (1 + Math.exp(-sum));
    }

    /**
     * The Integer positions in the test data of the examples whose result is type (CORRECT,
     * NO_PREDICTION or INCORRECT) for the output at position output of getOutputNodes(). A
     * prediction within range of the example's own value is correct.
     */
    public Vector getTestExampleIndices(int type, double range, int output)
    {
        Vector indices = new Vector();
        Vector testData = exampleList.testData;
        for ( int i=0; i<testData.size(); i++ )
        {
            Hashtable example = (Hashtable) testData.elementAt(i);
            // Columns the example lacks stay null.
            String[] values = new String[exampleList.getNumParameters()];
            for ( int k=0; k<values.length; k++ )
                values[k] = (String) example.get(new Integer(k));
            // The column is the node's index, since nodes follow parameter order.
            int column = ((Integer) getOutputNodes().elementAt(output)).intValue();

            int result = NO_PREDICTION;
            String predicted = search(values, output);
            try
            {
                // This is inside the try because the example's own value may not parse.
                if ( predicted != null && values[column] != null )
                {
                    double actual = Double.parseDouble(values[column]);
                    // The bound is inclusive: a prediction of 2 against 2.5 is CORRECT for range
                    // 0.5 and INCORRECT for 0.49.
                    if ( Math.abs(Double.parseDouble(predicted) - actual) <= range )
                        result = CORRECT;
                    else
                        result = INCORRECT;
                }
            }
            catch ( NumberFormatException e )
            {
                // the example's own value is not a number
            }
            if ( result == type )
                indices.addElement(new Integer(i));
        }
        return indices;
    }
}
