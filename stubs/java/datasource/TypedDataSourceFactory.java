// Stand-in for a piece of the player SDK's engine, which is not in the tree: the data source factory for one request type.
package datasource;

public class TypedDataSourceFactory {
}
