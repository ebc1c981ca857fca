// Stand-in for a piece of the player SDK that is not in the tree: lenient number parsing for the
// ad SDK; text that is missing or not a number gives null.
package support;

public final class ParseUtils {
    private ParseUtils() {
    }

    public static Integer parseInteger(String value) {
        try {
            return value == null ? null : Integer.valueOf(value.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    public static Float parseFloat(String value) {
        try {
            return value == null ? null : Float.valueOf(value.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
