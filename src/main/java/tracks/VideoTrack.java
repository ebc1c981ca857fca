package tracks;

import com.branovex.android.player.models.VideoTrackQuality;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** A video adaptation set of a period, holding one quality per representation. */
public class VideoTrack extends BaseTrack {
    private final List<VideoTrackQuality> qualities = new ArrayList<>();
    private boolean restricted;

    public VideoTrack(String periodId) {
        super(periodId, null);
    }

    public void addQuality(VideoTrackQuality quality) {
        qualities.add(quality);
    }

    public List<VideoTrackQuality> getQualities() {
        return Collections.unmodifiableList(qualities);
    }

    /** True when the group has at least one quality. */
    public boolean isPlayable() {
        return !qualities.isEmpty();
    }

    /** True when the group was restricted from playback (it is not by default). */
    public boolean isRestricted() {
        return restricted;
    }
}
