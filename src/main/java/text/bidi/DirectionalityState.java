package text.bidi;

/**
 * A cursor over text for BidiFormatter's scans: index is the position, currentChar the last
 * character read. Directionalities of characters below U+0700 are cached.
 */
final class DirectionalityState {
    static final byte[] CHAR_DIRECTIONALITY = new byte[0x700];

    static {
        for (int c = 0; c < CHAR_DIRECTIONALITY.length; c++) {
            CHAR_DIRECTIONALITY[c] = Character.getDirectionality(c);
        }
    }

    final CharSequence text;
    final int length;
    int index;
    char currentChar;

    DirectionalityState(CharSequence text) {
        this.text = text;
        this.length = text.length();
    }

    /** Steps back over one code point and returns its directionality. */
    byte previousDirectionality() {
        currentChar = text.charAt(index - 1);
        if (Character.isLowSurrogate(currentChar)) {
            int codePoint = Character.codePointBefore(text, index);
            index -= Character.charCount(codePoint);
            return Character.getDirectionality(codePoint);
        }
        index--;
        return currentChar < CHAR_DIRECTIONALITY.length
                ? CHAR_DIRECTIONALITY[currentChar] : Character.getDirectionality(currentChar);
    }
}
