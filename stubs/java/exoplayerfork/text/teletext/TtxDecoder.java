// Stand-in for a piece of the vendor's modified ExoPlayer, which is not served: its DVB teletext
// subtitle decoder, which SubtitlesPlugin builds reflectively with the track's initialization data.
// ExoPlayer 2.14.2 has no teletext decoder: this one is a 2.14.2 SimpleSubtitleDecoder that decodes
// every sample to a subtitle with no cues.
package exoplayerfork.text.teletext;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.text.Cue;
import com.google.android.exoplayer2.text.SimpleSubtitleDecoder;
import com.google.android.exoplayer2.text.Subtitle;

import java.util.Collections;
import java.util.List;

public final class TtxDecoder extends SimpleSubtitleDecoder {

    public TtxDecoder(List<byte[]> initializationData) {
        super("TtxDecoder");
    }

    @Override
    protected Subtitle decode(byte[] data, int length, boolean reset) {
        return EMPTY;
    }

    private static final Subtitle EMPTY = new Subtitle() {
        @Override
        public int getNextEventTimeIndex(long timeUs) {
            return C.INDEX_UNSET;
        }

        @Override
        public int getEventTimeCount() {
            return 0;
        }

        @Override
        public long getEventTime(int index) {
            throw new IndexOutOfBoundsException();
        }

        @Override
        public List<Cue> getCues(long timeUs) {
            return Collections.emptyList();
        }
    };
}
