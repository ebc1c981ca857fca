// Stand-in for a piece of the player SDK's engine, which is not in the tree: time helpers.
package util;

public class TimeUtils {
}
