// Stand-in for a piece of the player SDK's engine, which is not in the tree: an analytics session attached to a playback.
package analytics;

public interface AnalyticsSession {
}
