// Stand-in for a piece of the player SDK that is not in the tree: the ad SDK's result callback.
package callback;

public interface Callback {
    void onResult(CallbackResult result);
}
