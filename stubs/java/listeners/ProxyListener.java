// Stand-in for a piece of the player SDK that is not in the tree: the listener the ad SDK's proxy
// server takes; no caller calls a member of it.
package listeners;

public interface ProxyListener {
}
