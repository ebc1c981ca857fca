package tracks;

import com.google.android.exoplayer2.Format;

/** One text representation of the manifest. */
public class TextTrack extends BaseTrack {
    public TextTrack(Format format) {
        super(null, format);
    }
}
