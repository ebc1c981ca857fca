// Stand-in for a piece of the player SDK's engine, which is not in the tree: a modifier of data requests.
package datasource;

public interface RequestModifier {
    Request modify(Request request);
}
