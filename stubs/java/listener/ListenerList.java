// Stand-in for a piece of the player SDK that is not in the tree: a list of ad SDK callbacks that
// all receive each notified value.
package listener;

import callback.Callback;
import callback.CallbackResult;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ListenerList {
    private final List<Callback> listeners = new CopyOnWriteArrayList<>();

    public void add(Callback callback) {
        if (callback != null && !listeners.contains(callback)) {
            listeners.add(callback);
        }
    }

    public void remove(Callback callback) {
        listeners.remove(callback);
    }

    public boolean hasListeners() {
        return !listeners.isEmpty();
    }

    public void notifyListeners(Object value) {
        for (Callback callback : listeners) {
            callback.onResult(new CallbackResult(value));
        }
    }
}
