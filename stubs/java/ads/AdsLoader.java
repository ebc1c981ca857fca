// Stand-in for a piece of the player SDK's engine, which is not in the tree: the loader of the ads of a playback.
package ads;

public interface AdsLoader {
    AdsListener getListener();

    void applyPendingState(Boolean state);
}
