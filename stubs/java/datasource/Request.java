// Stand-in for a piece of the player SDK's engine, which is not in the tree: a data request that a modifier can change.
package datasource;

public class Request {
}
