// Stand-in for a piece of the player SDK's engine, which is not in the tree: the track parameters carried in a content URL.
// It reads none: no indices, languages or tracks.
package urlparams;

import java.util.List;

import tracks.BaseTrack;

public class UrlTrackParams {
    public int[] trackIndices;
    private List trackLanguages;
    private int selectionFlags;
    private List<BaseTrack> tracks;

    public static UrlTrackParams parse(String url) {
        return new UrlTrackParams();
    }

    public List getTrackLanguages() {
        return trackLanguages;
    }

    public int getSelectionFlags() {
        return selectionFlags;
    }

    public List<BaseTrack> getTracks() {
        return tracks;
    }
}
