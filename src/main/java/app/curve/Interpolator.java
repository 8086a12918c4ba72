package app.curve;

/**
 * What a SampledCurve evaluates through: the curve's value at x, given a second argument that
 * SampledCurve always passes as 0.
 */
public interface Interpolator {
    /**
     * The result is a double even though x is a float.
     */
    double evaluate(float x, int offset);
}
