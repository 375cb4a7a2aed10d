package SelbeRex.neural;

import java.util.Vector;

/**
 * One node of a NeuralGraph: an input node, with no parents, or a node that applies its activation
 * function to its own parameter plus the weighted values of its parents.
 */
public class NeuralNode
{
    /** The activation function: 0 sigmoid, 1 linear, 2 tanh, 3 exponential. */
    public int functionType;

    private int index;                // the node's index in its graph
    private String label;             // "" for an untitled node
    private Vector parents;           // Integer indices of the parent nodes
    private int parameterIndex;       // k of the node's own parameter w_k, -1 if it has none
    private double initialParaValue;
    private double currentParaValue;

    public NeuralNode(int index, String label, Vector parents, int parameterIndex)
    {
        this.index = index;
        this.label = label;
        // The Vector is kept as given, and getParentNodes() returns it. Changing it changes which
        // values nodeValue() combines, and an empty one makes the node an input node.
        this.parents = parents;
        this.parameterIndex = parameterIndex;
        functionType = 0;
        initialParaValue = 0;
        currentParaValue = 0;
    }

    public int getIndex()
    {
        return index;
    }

    public String getLabel()
    {
        return label;
    }

    public void setLabel(String label)
    {
        this.label = label;
    }

    /**
     * Zero means an input node: NeuralGraph reads its value from the example's column.
     */
    public int getNumParentNodes()
    {
        return parents.size();
    }

    public Vector getParentNodes()
    {
        return parents;
    }

    public int getParameterIndex()
    {
        return parameterIndex;
    }

    public double getCurrentParaValue()
    {
        return currentParaValue;
    }

    public void setCurrentParaValue(double value)
    {
        currentParaValue = value;
    }

    public void setInitialParaValue(double value)
    {
        initialParaValue = value;
    }
}
