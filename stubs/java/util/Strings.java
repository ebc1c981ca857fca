// Stand-in for a piece of the player SDK's engine, which is not in the tree: string helpers.
package util;

public class Strings {
    public static String join(Iterable<? extends CharSequence> parts, String separator) {
        return String.join(separator, parts);
    }
}
