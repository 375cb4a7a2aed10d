package SelbeRex.neural;

/**
 * The weight on the edge from a parent node to its child.
 */
public class NeuralEdge
{
    private int parameterIndex;       // k of the weight's parameter w_k
    private double initialParaValue;
    private double currentParaValue;

    /**
     * Both values start at 0, and the parameter index is fixed for the edge's life.
     */
    public NeuralEdge(int parameterIndex)
    {
        this.parameterIndex = parameterIndex;
        initialParaValue = 0;
        currentParaValue = 0;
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
