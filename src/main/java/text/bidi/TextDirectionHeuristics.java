/*
 * Holds four shared heuristics. The two ANY ones are built without an estimator, and the two
 * FIRST_STRONG ones share TextDirectionEstimator.INSTANCE. In each pair the flag passed is false
 * for LTR and true for RTL.
 */
package text.bidi;

import direction.TextDirectionHeuristic;

public abstract class TextDirectionHeuristics {
    public static final TextDirectionHeuristic ANY_LTR = new TextDirectionHeuristic((TextDirectionEstimator) null, false);
    public static final TextDirectionHeuristic ANY_RTL = new TextDirectionHeuristic((TextDirectionEstimator) null, true);
    public static final TextDirectionHeuristic FIRST_STRONG_LTR;
    public static final TextDirectionHeuristic FIRST_STRONG_RTL;

    static {
        TextDirectionEstimator textDirectionEstimator = TextDirectionEstimator.INSTANCE;
        FIRST_STRONG_LTR = new TextDirectionHeuristic(textDirectionEstimator, false);
        FIRST_STRONG_RTL = new TextDirectionHeuristic(textDirectionEstimator, true);
    }
}
