package tracks;

import com.google.android.exoplayer2.Format;

/** One audio representation of a period. */
public class AudioTrack extends BaseTrack {
    public AudioTrack(String periodId, Format format) {
        super(periodId, format);
    }

    /** The format's bitrate, Format.NO_VALUE when unknown. */
    public int getBitrate() {
        return getFormat() != null ? getFormat().bitrate : Format.NO_VALUE;
    }

    /** The format's channel count, Format.NO_VALUE when unknown. */
    public int getChannels() {
        return getFormat() != null ? getFormat().channelCount : Format.NO_VALUE;
    }

    public String getMimeType() {
        return getFormat() != null ? getFormat().sampleMimeType : null;
    }

    public String getCodecs() {
        return getFormat() != null ? getFormat().codecs : null;
    }
}
