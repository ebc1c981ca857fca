/*
 * Holds the tracks of one content in five mutable lists, and the getters hand those lists out
 * live, so adding through a returned list changes the collection. A side-loaded subtitle is stored
 * twice: in its own list and in the full subtitle list. findVideoQuality searches the video
 * groups' qualities for a format.
 */
package tracks;

import com.branovex.android.player.models.ThumbnailDataTrack;
import com.branovex.android.player.models.VideoTrackQuality;
import com.google.android.exoplayer2.Format;

import java.util.ArrayList;
import java.util.List;

/** The video groups, audio groups, subtitle tracks (manifest and side-loaded) and thumbnail tracks of a content. */
public class TrackCollection {
    private final List<VideoTrack> videoTracks = new ArrayList<>();
    private final List<AudioTrack> audioTracks = new ArrayList<>();
    private final List<SubtitleTrack> subtitleTracks = new ArrayList<>();
    private final List<SubtitleTrack> sideloadedSubtitles = new ArrayList<>();
    private final List<ThumbnailDataTrack> thumbnailTracks = new ArrayList<>();

    public List<VideoTrack> getVideoTracks() {
        return videoTracks;
    }

    public List<AudioTrack> getAudioTracks() {
        return audioTracks;
    }

    /** All subtitle tracks, side-loaded ones included. */
    public List<SubtitleTrack> getSubtitleTracks() {
        return subtitleTracks;
    }

    public List<SubtitleTrack> getSideloadedSubtitles() {
        return sideloadedSubtitles;
    }

    public void addSideloadedSubtitle(SubtitleTrack track) {
        // The flag is set before storing, so both lists hold the same flagged object.
        track.setSideloaded(true);
        sideloadedSubtitles.add(track);
        subtitleTracks.add(track);
    }

    public List<ThumbnailDataTrack> getThumbnailTracks() {
        return thumbnailTracks;
    }

    public void addThumbnailTrack(ThumbnailDataTrack track) {
        thumbnailTracks.add(track);
    }

    /** The first quality of any video group that matches the format, or null. */
    public VideoTrackQuality findVideoQuality(Format format) {
        // Groups are searched in list order and qualities in each group's order; the first match
        // ends the search, so when two groups match, the earlier group's quality is returned.
        for (VideoTrack group : videoTracks) {
            for (VideoTrackQuality quality : group.getQualities()) {
                if (quality.matchesFormat(format)) {
                    return quality;
                }
            }
        }
        return null;
    }
}
