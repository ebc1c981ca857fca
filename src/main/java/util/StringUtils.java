package util;

/**
 * String checks shared by the player code.
 */
public final class StringUtils {

    private StringUtils() {
    }

    /**
     * True for a non-null, non-empty string.
     */
    public static boolean isValid(String value) {
        return value != null && !value.isEmpty();
    }
}
