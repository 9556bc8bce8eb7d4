/*
 * Runs under Robolectric and pins down BidiFormatter and TextDirectionHeuristics with concrete
 * strings: the marks and embeddings unicodeWrap adds, how the first-strong heuristics decide, and
 * the signs of entry and exit direction.
 */
package text.bidi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BidiFormatterTest {
    /**
     * Four Hebrew letters, which are strongly right-to-left.
     */
    private static final String HEBREW = "\u05e9\u05dc\u05d5\u05dd";

    @Test
    public void unicodeWrapMarksTextWhoseDirectionDiffersFromTheContext() {
        BidiFormatter ltr = BidiFormatter.LTR_MARK;
        BidiFormatter rtl = BidiFormatter.RTL_MARK;
        assertEquals("abc", ltr.unicodeWrap("abc", TextDirectionHeuristics.FIRST_STRONG_LTR).toString());
        assertEquals("\u200e\u202b" + HEBREW + "\u202c\u200e",
                ltr.unicodeWrap(HEBREW, TextDirectionHeuristics.FIRST_STRONG_LTR).toString());
        assertEquals("\u200f\u202aabc\u202c\u200f", rtl.unicodeWrap("abc", TextDirectionHeuristics.FIRST_STRONG_LTR).toString());
        assertEquals(HEBREW, rtl.unicodeWrap(HEBREW, TextDirectionHeuristics.FIRST_STRONG_LTR).toString());
        assertNull(ltr.unicodeWrap(null, TextDirectionHeuristics.FIRST_STRONG_LTR));
    }

    @Test
    public void firstStrongHeuristicsFallBackToTheirDefaultOnlyWithoutStrongCharacters() {
        // Digits are not strong, so the Hebrew letter decides and gives RTL despite the LTR
        // default.
        assertTrue(TextDirectionHeuristics.FIRST_STRONG_LTR.isRtl("123 " + HEBREW + " abc", 9));
        assertFalse(TextDirectionHeuristics.FIRST_STRONG_RTL.isRtl("123 abc", 7));
        // With only digits there is no strong character, so each heuristic falls back to its own
        // default.
        assertFalse(TextDirectionHeuristics.FIRST_STRONG_LTR.isRtl("123", 3));
        assertTrue(TextDirectionHeuristics.FIRST_STRONG_RTL.isRtl("123", 3));
        assertTrue(TextDirectionHeuristics.ANY_RTL.isRtl("abc", 3));
    }

    @Test
    public void entryAndExitDirectionsFollowEmbeddings() {
        // In these assertions -1 means LTR, 1 RTL and 0 no strong character. Entry follows the
        // first strong character and exit the last.
        assertEquals(-1, BidiFormatter.getEntryDirection("abc " + HEBREW));
        assertEquals(1, BidiFormatter.getExitDirection("abc " + HEBREW));
        // RLE opens an RTL embedding, so the entry is RTL even though the embedded text is Latin.
        assertEquals(1, BidiFormatter.getEntryDirection("\u202babc"));
        assertEquals(0, BidiFormatter.getEntryDirection("123"));
        assertEquals(0, BidiFormatter.getExitDirection(""));
    }
}
