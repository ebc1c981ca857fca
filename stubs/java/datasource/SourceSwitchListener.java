// Stand-in for a piece of the player SDK's engine, which is not in the tree: the listener for data source switches.
package datasource;

public interface SourceSwitchListener {
}
