/*
 * Keeps index/value samples and delegates evaluation to a replaceable Easing, whose base version
 * only throws; toString lists the samples after the prefix.
 */
package app.curve;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;

public abstract class Curve {
    protected Easing easing;
    private String prefix;
    private int step = 0;
    private String description = null;

    public int size = 0;
    static class Sample {
        int index;
        float value;
    }

    ArrayList<Sample>samples = new ArrayList<>();

    @Override
    public String toString() {
        String ret = prefix;
        NumberFormat formatter = new DecimalFormat("##.##");
        for (Sample sample: samples) {
            // The ##.## pattern keeps at most two decimals and drops trailing zeros: index 3 with
            // value 2.50 appends "[3 , 2.5] ", and value 2.0 appends "[3 , 2] ".
            ret += "[" + sample.index + " , " + formatter.format(sample.value) + "] ";
        }
        return ret;
    }

    public float evaluate(float x) {
        return (float) easing.evaluate(x);
    }

    protected static class Easing {
        // Throws a NullPointerException; subclasses override this
        public double evaluate(float x) {
            throw null;
        }
    }
}
