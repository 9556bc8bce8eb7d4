package direction;

import text.bidi.TextDirectionEstimator;

/**
 * Decides whether text is right-to-left. Without an estimator the answer is always defaultIsRtl;
 * with one, the estimator's verdict (0 RTL, 1 LTR) wins and only an undecided text (2) falls back
 * to defaultIsRtl.
 */
public final class TextDirectionHeuristic {
    private final TextDirectionEstimator estimator;
    private final boolean defaultIsRtl;

    public TextDirectionHeuristic(TextDirectionEstimator estimator, boolean defaultIsRtl) {
        this.estimator = estimator;
        this.defaultIsRtl = defaultIsRtl;
    }

    public boolean isRtl(CharSequence text, int length) {
        if (estimator == null) {
            return defaultIsRtl;
        }
        switch (estimator.estimateDirectionality(text, length)) {
            case 0:
                return true;
            case 1:
                return false;
            default:
                return defaultIsRtl;
        }
    }
}
