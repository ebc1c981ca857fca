// Stand-in for a piece of the player SDK's engine, which is not in the tree: the player's global options.
package playback;

public class GlobalOptions {
    public static int primaryFlag;
    public static int secondaryFlag;
}
