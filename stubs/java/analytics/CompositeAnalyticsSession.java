// Stand-in for a piece of the player SDK's engine, which is not in the tree: analytics sessions joined into one.
package analytics;

public class CompositeAnalyticsSession {
}
