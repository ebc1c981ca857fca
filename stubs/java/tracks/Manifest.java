// Stand-in for a piece of the player SDK's engine, which is not in the tree: the manifest model the listeners are told about.
package tracks;

public class Manifest {
    public static class Entry {
    }
}
