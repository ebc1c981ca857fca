package tracks;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.drm.DrmInitData;

/**
 * A track of a period, identified by its adaptation set (group) and representation (track) index.
 * Language, label, role and DRM data come from the track's format when it has one.
 */
public abstract class BaseTrack {
    private final String periodId;
    private final Format format;
    private int adaptationSetIndex = -1;
    private int representationIndex = -1;

    protected BaseTrack(String periodId, Format format) {
        this.periodId = periodId;
        this.format = format;
    }

    public String getPeriodId() {
        return periodId;
    }

    public Format getFormat() {
        return format;
    }

    public void setAdaptationSetIndex(int adaptationSetIndex) {
        this.adaptationSetIndex = adaptationSetIndex;
    }

    public void setRepresentationIndex(int representationIndex) {
        this.representationIndex = representationIndex;
    }

    /** The adaptation set index, -1 when unset. */
    public int getGroupIndex() {
        return adaptationSetIndex;
    }

    /** The representation index within the adaptation set, -1 when unset. */
    public int getTrackIndex() {
        return representationIndex;
    }

    public String getLanguage() {
        return format != null ? format.language : null;
    }

    public String getLabel() {
        return format != null ? format.label : null;
    }

    /** The format's role flags (C.ROLE_FLAG_*), 0 without a format. */
    public int getRole() {
        return format != null ? format.roleFlags : 0;
    }

    public DrmInitData getDrmInitData() {
        return format != null ? format.drmInitData : null;
    }
}
