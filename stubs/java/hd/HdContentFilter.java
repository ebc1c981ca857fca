// Stand-in for a piece of the player SDK's engine, which is not in the tree: the filter for HD content restrictions.
package hd;

public class HdContentFilter {
}
