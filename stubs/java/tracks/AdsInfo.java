// Stand-in for a piece of the player SDK's engine, which is not in the tree: the ad information of a playback. It carries no
// ads.
package tracks;

public class AdsInfo {
    public boolean isEmpty() {
        return true;
    }

    public AdsInfo forPeriod(int periodIndex) {
        return this;
    }
}
