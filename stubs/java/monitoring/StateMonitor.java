// Stand-in for a piece of the player SDK's engine, which is not in the tree: the monitor of the shared player's state.
package monitoring;

public class StateMonitor {
}
