/*
 * Holds samples in parallel index and value arrays of length ten, prints them like Curve, and
 * evaluates through an Interpolator.
 */
package app.curve;

import java.text.DecimalFormat;
import java.text.NumberFormat;

public abstract class SampledCurve {
    private String prefix;
    protected Interpolator easing;
    private int count;

    @Override
    public String toString() {
        String ret = prefix;
        NumberFormat formatter = new DecimalFormat("##.##");
        // Only the first count pairs are printed, and later array slots are ignored.
        for (int i = 0; i < count; i++) {
            ret += "[" + indices[i] + " , " + formatter.format(values[i]) + "] ";
        }
        return ret;
    }

    protected int[] indices = new int[10];
    protected float[] values = new float[10];


    public float evaluate(float x) {
        return (float) easing.evaluate(x, 0);
    }

}
