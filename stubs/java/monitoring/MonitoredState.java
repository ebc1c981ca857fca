// Stand-in for a piece of the player SDK's engine, which is not in the tree: the state the state monitor reports.
package monitoring;

public class MonitoredState {
}
