// Stand-in for a piece of the player SDK's engine, which is not in the tree: MIME type helpers, handed on to the
// library's MimeTypes.
package mediautil;

import com.google.android.exoplayer2.util.MimeTypes;

public class MimeTypeUtils {
    public static int getTrackType(String mimeType) {
        return MimeTypes.getTrackType(mimeType);
    }

    public static boolean isAudio(String mimeType) {
        return MimeTypes.isAudio(mimeType);
    }

    public static boolean isVideo(String mimeType) {
        return MimeTypes.isVideo(mimeType);
    }

    public static int trackTypeOf(String codec) {
        return MimeTypes.getTrackTypeOfCodec(codec);
    }

    public static String mimeTypeOf(String codecs) {
        return MimeTypes.getMediaMimeType(codecs);
    }
}
