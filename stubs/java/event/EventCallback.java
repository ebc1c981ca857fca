// Stand-in for a piece of the ad SDK that is not in the tree: a handler for session events (the
// session options hand out none).
package event;

public interface EventCallback {
    void onEvent(Object event);
}
