/*
 * Abstract holder for ten int values, each paired with three floats, which toString prints after
 * the prefix.
 */
package sampling;

import java.text.DecimalFormat;

public abstract class SampleBuffer {

    protected String prefix;

    protected int count;
    protected int index = 0;
    protected int [] values = new int[10];
    protected float[][] samples = new float[10][3];
    protected float[] point = new float[3];

    protected long timestamp;
    protected float lastValue;
    protected boolean dirty = false;

    protected SampleOwner owner;

    public SampleBuffer()
    {
        lastValue = Float.NaN;
    }



    @Override
    public String toString ()
    {
        String s = prefix;

        DecimalFormat df = new DecimalFormat("##.##");

        for (int i = 0; i < count; i++)
        {
            // Each of the first count entries prints as "[value , x y z] " with at most two
            // decimals, so 3.14159 shows as 3.14. A count above 10 runs past the arrays.
            s+="["+values [i]+" , "+df.format(samples[i][0])+" "+df.format(samples[i][1])+" "+df.format(samples[i][2])+"] ";
        }

        return s;
    }


}
