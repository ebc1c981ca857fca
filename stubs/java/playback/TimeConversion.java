// Stand-in for a piece of the player SDK's engine, which is not in the tree: time conversions of player positions.
package playback;

public class TimeConversion {
    public static long toPlayerPosition(long position) {
        return position;
    }
}
