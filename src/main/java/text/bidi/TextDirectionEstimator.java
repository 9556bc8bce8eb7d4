/*
 * Finds the first character in a prefix of the text that settles its direction, and reports the
 * result as 1, 0 or 2.
 */
package text.bidi;

import direction.TextDirectionHeuristic;

public final class TextDirectionEstimator {
    public static final TextDirectionEstimator INSTANCE = new TextDirectionEstimator();

    // 1 when the first strong character is LTR, 0 when it is RTL, 2 when none is found
    public final int estimateDirectionality(CharSequence charSequence, int length) {
        int result = 2;
        // The loop stops at the first deciding character, and length must not exceed the text's
        // length or charAt throws. Embedding and override starts count as deciding: 14 and 15 give
        // 1, 16 and 17 give 0. For " 12 ab" the space and digits keep 2 and a gives 1.
        for (int index = 0; index < length && result == 2; index++) {
            int direction = Character.getDirectionality(charSequence.charAt(index));
            TextDirectionHeuristic anyLtr = TextDirectionHeuristics.ANY_LTR;
            if (direction != 0) {
                if (direction == 1 || direction == 2) {
                    result = 0;
                    continue;
                }
                switch (direction) {
                    case 14:
                    case 15:
                        break;
                    case 16:
                    case 17:
                        result = 0;
                        continue;
                    default:
                        result = 2;
                        continue;
                }
            }
            result = 1;
        }
        return result;
    }
}
