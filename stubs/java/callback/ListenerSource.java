// Stand-in for a piece of the ad SDK that is not in the tree: a source of events (playback states,
// analytics payloads) that hands each one to its registered callbacks.
package callback;

public interface ListenerSource {
    void addListener(Callback callback);

    void removeListener(Callback callback);
}
