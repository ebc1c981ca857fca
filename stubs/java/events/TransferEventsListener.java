// Stand-in for a piece of the player SDK's engine, which is not in the tree: a listener to data
// transfers that is told when to begin and when to end listening. Written from its one
// implementer (CmsdAwareBandwidthMeter, and AppSdk on it).
package events;

public interface TransferEventsListener {
    /** Begins listening to transfers. */
    void startListening();

    /** Ends listening to transfers. */
    void stopListening();
}
