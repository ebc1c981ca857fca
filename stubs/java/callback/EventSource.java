// Stand-in for a piece of the ad SDK that is not in the tree: a source of events of one type (the
// player's playback state events) that hands each one to the callbacks a session registered.
package callback;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class EventSource<T> implements ListenerSource {
    private final List<Callback> callbacks = new CopyOnWriteArrayList<>();

    @Override
    public void addListener(Callback callback) {
        if (callback != null && !callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    @Override
    public void removeListener(Callback callback) {
        callbacks.remove(callback);
    }

    /** Hands the event to every registered callback. */
    public void dispatch(T event) {
        for (Callback callback : callbacks) {
            callback.onResult(new CallbackResult(event));
        }
    }

    /** Drops every registered callback. */
    public void clear() {
        callbacks.clear();
    }
}
