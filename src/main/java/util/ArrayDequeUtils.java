package util;

/** Small helpers shared by the value classes' toString and hashCode. */
public final class ArrayDequeUtils {
    private ArrayDequeUtils() {}

    public static String concat(StringBuilder builder, String value, String suffix) {
        return builder.append(value).append(suffix).toString();
    }

    public static int hashStep(int value, int accumulated, int multiplier) {
        return (Integer.hashCode(value) + accumulated) * multiplier;
    }
}
