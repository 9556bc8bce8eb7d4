/*
 * Wraps text so it keeps its own direction when placed inside text of the opposite direction,
 * using Unicode direction marks and embeddings. unicodeWrap judges the text with the heuristic it
 * is given. It then adds a mark before and a mark after, chosen from the formatter's context
 * direction and from what getEntryDirection and getExitDirection find at the two ends. It wraps
 * the text in an embedding when its direction differs from the context. The two shared instances
 * differ only in context: LTR_MARK is left-to-right and RTL_MARK is right-to-left.
 */
package text.bidi;

import android.text.SpannableStringBuilder;

import direction.TextDirectionHeuristic;

public final class BidiFormatter {
    /**
     * U+200E is the left-to-right mark and U+200F the right-to-left mark, invisible characters
     * that steer the direction of the neutral text around them.
     */
    public static final String LRM = Character.toString('\u200e');
    public static final BidiFormatter LTR_MARK;
    public static final String RLM = Character.toString('\u200f');
    public static final BidiFormatter RTL_MARK;
    /**
     * Direction of the text the output will be placed in; unicodeWrap compares the text's own
     * direction against it.
     */
    public final boolean isRtl;
    /**
     * Bit 2 turns on the mark unicodeWrap adds before the text; both shared instances set it.
     */
    public final int flags;
    public final TextDirectionHeuristic textDirectionHeuristic;

    static {
        TextDirectionHeuristic firstStrongLtr = TextDirectionHeuristics.FIRST_STRONG_LTR;
        LTR_MARK = new BidiFormatter(false, 2, firstStrongLtr);
        RTL_MARK = new BidiFormatter(true, 2, firstStrongLtr);
    }

    public BidiFormatter(boolean isRtl, int flags, TextDirectionHeuristic textDirectionHeuristic) {
        this.isRtl = isRtl;
        this.flags = flags;
        this.textDirectionHeuristic = textDirectionHeuristic;
    }

    // Direction at the start of the text: -1 for LTR, 1 for RTL, 0 when undetermined
    public static int getEntryDirection(CharSequence charSequence) {
        // The values compared below are Character directionality constants: 0 left-to-right, 1 and
        // 2 right-to-left and Arabic, 9 boundary neutral, 14 and 15 left-to-right embedding and
        // override, 16 and 17 the right-to-left ones, 18 pop directional format.
        DirectionalityState directionalityState = new DirectionalityState(charSequence);
        int noDirection = 0;
        directionalityState.index = 0;
        // firstStrongLevel stays 0 while the characters seen lie outside any embedding; the first
        // non-ignored character inside one sets it to that depth and ends the forward scan.
        int firstStrongLevel = 0;
        int lastEmbeddingDirection = 0;
        int embeddingLevel = 0;
        while (true) {
            int index = directionalityState.index;
            if (index < directionalityState.length && firstStrongLevel == 0) {
                CharSequence text = directionalityState.text;
                byte direct;
                // A high surrogate is read together with its low half as one code point, and index
                // moves past both; single chars below U+0700 use DirectionalityState's table
                // rather than Character.
                if (Character.isHighSurrogate(directionalityState.currentChar = text.charAt(index))) {
                    int codePoint = Character.codePointAt(text, directionalityState.index);
                    int start = directionalityState.index;
                    directionalityState.index = Character.charCount(codePoint) + start;
                    direct = Character.getDirectionality(codePoint);
                } else {
                    directionalityState.index++;
                    char c = directionalityState.currentChar;
                    if (c < '\u0700') {
                        direct = DirectionalityState.CHAR_DIRECTIONALITY[c];
                    } else {
                        direct = Character.getDirectionality(c);
                    }
                }
                // At depth 0 a left-to-right character ends the scan with -1 and a right-to-left
                // one returns 1; boundary neutrals are skipped.
                if (direct != 0) {
                    if (direct != 1 && direct != 2) {
                        if (direct == 9) {
                            continue;
                        }
                        switch (direct) {
                            case 14:
                            case 15:
                                embeddingLevel++;
                                lastEmbeddingDirection = -1;
                                continue;
                            case 16:
                            case 17:
                                embeddingLevel++;
                                lastEmbeddingDirection = 1;
                                continue;
                            case 18:
                                embeddingLevel--;
                                lastEmbeddingDirection = 0;
                                continue;
                            default:
                                break;
                        }
                    } else if (embeddingLevel == 0) {
                        return 1;
                    }
                } else if (embeddingLevel == 0) {
                    break;
                }
                // Weak and neutral characters, and strong ones inside an embedding, reach here; at
                // depth 0 the value stays 0 and scanning goes on, while any nonzero depth ends the
                // scan.
                firstStrongLevel = embeddingLevel;
                continue;
            }
            if (firstStrongLevel == 0) {
                return noDirection;
            }
            // If the last directional code before that character opened an embedding, that
            // embedding's direction is the answer.
            if (lastEmbeddingDirection != 0) {
                return lastEmbeddingDirection;
            }
            // Otherwise a pop came last, so the scan walks back, counting pops up and embedding
            // starts down, until it meets the start of the embedding that holds the first
            // character. For RLE, LRE, PDF, a: the a sits at depth 1, the walk passes PDF (depth
            // 2) and LRE (back to 1), and RLE at depth 1 gives 1.
            while (directionalityState.index > 0) {
                switch (directionalityState.previousDirectionality()) {
                    case 14:
                    case 15:
                        if (firstStrongLevel == embeddingLevel) {
                            return -1;
                        }
                        break;
                    case 16:
                    case 17:
                        if (firstStrongLevel == embeddingLevel) {
                            return 1;
                        }
                        break;
                    case 18:
                        embeddingLevel++;
                        continue;
                    default:
                        continue;
                }
                embeddingLevel--;
            }
            return noDirection;
        }
        return -1;
    }

    // Direction at the end of the text: -1 for LTR, 1 for RTL, 0 when undetermined
    public static int getExitDirection(CharSequence charSequence) {
        DirectionalityState directionalityState = new DirectionalityState(charSequence);
        // Scans backward from the end; embeddingLevel counts the embeddings closed by the pops
        // seen so far.
        directionalityState.index = directionalityState.length;
        int exitDirection = 0;
        int embeddingLevel = 0;
        outer:
        while (true) {
            // lastNonZeroLevel is reset from embeddingLevel only while it is 0, so it keeps the
            // depth of the last non-ignored character found inside an embedding.
            int lastNonZeroLevel = embeddingLevel;
            while (true) {
                if (directionalityState.index > 0) {
                    byte previousDirectionality = directionalityState.previousDirectionality();
                    if (previousDirectionality != 0) {
                        if (previousDirectionality == 1 || previousDirectionality == 2) {
                            if (embeddingLevel != 0) {
                                if (lastNonZeroLevel == 0) {
                                    break;
                                }
                                continue;
                            }
                            return 1;
                        }
                        if (previousDirectionality == 9) {
                            continue;
                        }
                        switch (previousDirectionality) {
                            case 14:
                            case 15:
                                // An embedding start at the depth of that last character is the
                                // one holding it, so its direction is the answer; any other start
                                // closes one pop and the depth drops.
                                if (lastNonZeroLevel == embeddingLevel) {
                                    break;
                                }
                                embeddingLevel--;
                                continue;
                            case 16:
                            case 17:
                                // For a, RLE, b, PDF: PDF raises the depth to 1, b sets
                                // lastNonZeroLevel to 1, and RLE returns 1 here.
                                if (lastNonZeroLevel == embeddingLevel) {
                                    return 1;
                                }
                                embeddingLevel--;
                                continue;
                            case 18:
                                embeddingLevel++;
                                continue;
                            default:
                                if (lastNonZeroLevel == 0) {
                                    continue outer;
                                }
                                continue;
                        }
                    } else if (embeddingLevel != 0) {
                        if (lastNonZeroLevel == 0) {
                            break;
                        }
                        continue;
                    }
                    exitDirection = -1;
                }
                // Returns 0 when the scan reaches the start without a decision.
                return exitDirection;
            }
        }
    }

    public final SpannableStringBuilder unicodeWrap(CharSequence charSequence, TextDirectionHeuristic heuristic) {
        char mark;
        String markAfter;
        String markBefore;
        TextDirectionHeuristic anyHeuristic;
        // Null text gives null. heuristic judges the text's own direction.
        if (charSequence == null) {
            return null;
        }
        // The text's own direction comes from the caller's heuristic; the context direction comes
        // from isRtl.
        boolean textIsRtl = heuristic.isRtl(charSequence, charSequence.length());
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        if ((this.flags & 2) != 0) {
            if (textIsRtl) {
                anyHeuristic = TextDirectionHeuristics.ANY_RTL;
            } else {
                anyHeuristic = TextDirectionHeuristics.ANY_LTR;
            }
            boolean beforeIsRtl = anyHeuristic.isRtl(charSequence, charSequence.length());
            // In a left-to-right context an LRM goes before text that is right-to-left or starts
            // right-to-left; in a right-to-left context an RLM goes before text that the check
            // above judges left-to-right or that starts left-to-right.
            if (!this.isRtl && (beforeIsRtl || getEntryDirection(charSequence) == 1)) {
                markBefore = LRM;
            } else if (!this.isRtl || (beforeIsRtl && getEntryDirection(charSequence) != -1)) {
                markBefore = "";
            } else {
                markBefore = RLM;
            }
            spannableStringBuilder.append(markBefore);
        }
        // Only text whose direction differs from the context is embedded: U+202B opens a
        // right-to-left embedding, U+202A a left-to-right one, and U+202C closes it.
        if (textIsRtl != this.isRtl) {
            if (textIsRtl) {
                mark = '\u202b';
            } else {
                mark = '\u202a';
            }
            spannableStringBuilder.append(mark);
            spannableStringBuilder.append(charSequence);
            spannableStringBuilder.append('\u202c');
        } else {
            spannableStringBuilder.append(charSequence);
        }
        if (textIsRtl) {
            anyHeuristic = TextDirectionHeuristics.ANY_RTL;
        } else {
            anyHeuristic = TextDirectionHeuristics.ANY_LTR;
        }
        boolean afterIsRtl = anyHeuristic.isRtl(charSequence, charSequence.length());
        // The after-mark follows the same rules using the exit direction. For example, with
        // LTR_MARK, text that both the caller's heuristic and ANY_RTL judge right-to-left comes
        // out as LRM, U+202B, the text, U+202C, LRM.
        if (!this.isRtl && (afterIsRtl || getExitDirection(charSequence) == 1)) {
            markAfter = LRM;
        } else if (!this.isRtl || (afterIsRtl && getExitDirection(charSequence) != -1)) {
            markAfter = "";
        } else {
            markAfter = RLM;
        }
        spannableStringBuilder.append(markAfter);
        return spannableStringBuilder;
    }
}
