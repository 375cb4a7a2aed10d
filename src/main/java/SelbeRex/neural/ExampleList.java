package SelbeRex.neural;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

/**
 * The parameters of a data set, the output parameter last, and its test examples.
 */
public class ExampleList
{
    /**
     * One Hashtable a test example, mapping the Integer column 0..n-1 to the String value in that
     * column.
     */
    public Vector testData;

    private Vector parameters;        // String names, the output last

    /** An empty data set, with no parameters. */
    public ExampleList()
    {
        parameters = new Vector();
        testData = new Vector();
    }

    /**
     * Reads a data file: its first line the parameter names separated by commas, the output last;
     * every later non-blank line one test example, its values separated by commas.
     */
    public ExampleList(String fileName) throws IOException
    {
        // Both vectors exist even if the file is empty.
        this();
        BufferedReader reader = new BufferedReader(new FileReader(fileName));
        String line = reader.readLine();
        // An empty file leaves no parameters and no examples.
        if ( line != null )
            parameters = splitLine(line);
        while ( (line = reader.readLine()) != null )
        {
            // Lines of only spaces count as blank too.
            if ( line.trim().length() == 0 )
                continue;
            // A short line leaves its later columns with no key, and extra values are kept under
            // higher keys.
            Vector values = splitLine(line);
            Hashtable example = new Hashtable();
            for ( int i=0; i<values.size(); i++ )
                example.put(new Integer(i), values.elementAt(i));
            testData.addElement(example);
        }
        reader.close();
    }

    // the values of one line, spaces around them dropped
    private Vector splitLine(String line)
    {
        Vector values = new Vector();
        // split() drops trailing empty values, so "1,1," gives two values, not three.
        String[] tokens = line.split(",");
        for ( int i=0; i<tokens.length; i++ )
            values.addElement(tokens[i].trim());
        return values;
    }

    /** Starts a new data set with these parameter names and no test examples. */
    public void setParameters(Vector parameters)
    {
        // The Vector is stored as given. The fresh testData is what NeuralWindow checks for to see
        // that new names were set.
        this.parameters = parameters;
        testData = new Vector();
    }

    public String[] getParameters()
    {
        String[] names = new String[parameters.size()];
        parameters.copyInto(names);
        return names;
    }

    public int getNumParameters()
    {
        return parameters.size();
    }
}
