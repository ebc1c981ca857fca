// Stand-in for a piece of the player SDK that is not in the tree: the value a Callback receives.
package callback;

public class CallbackResult {
    private final Object value;

    public CallbackResult(Object value) {
        this.value = value;
    }

    public Object getValue() {
        return value;
    }
}
