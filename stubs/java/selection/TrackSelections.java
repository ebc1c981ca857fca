// Stand-in for a piece of the player SDK's engine, which is not in the tree: track selection helpers.
package selection;

public class TrackSelections {
}
