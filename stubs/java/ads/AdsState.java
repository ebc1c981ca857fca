// Stand-in for a piece of the player SDK's engine, which is not in the tree: the state of ads in a playback.
package ads;

public interface AdsState {
    boolean isPlayingAd();

    void addListener(AdsListener listener);

    void removeListener(AdsListener listener);
}
