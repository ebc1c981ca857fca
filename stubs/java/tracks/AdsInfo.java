// Stand-in for a piece of the player SDK's engine, which is not in the tree: the ad information of a track collection.
package tracks;

public class AdsInfo {
}
