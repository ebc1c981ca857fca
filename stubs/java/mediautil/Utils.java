// Stand-in for a piece of the player SDK's engine, which is not in the tree: media helpers.
package mediautil;

public class Utils {
}
