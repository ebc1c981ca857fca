/*
 * Applies a SubtitlesStyle to an ExoPlayer SubtitleView by converting it into a
 * CaptionStyleCompat.
 */
package app.subtitles;

import com.branovex.subtitles.presentation.SubtitlesStyle;
import com.google.android.exoplayer2.ui.CaptionStyleCompat;
import com.google.android.exoplayer2.ui.SubtitleView;

public class SubtitleViewStyler implements SubtitleStyleSink {
    private final SubtitleView subtitleView;

    public SubtitleViewStyler(SubtitleView subtitleView) {
        this.subtitleView = subtitleView;
    }

    @Override
    public void applyStyle(SubtitlesStyle style) {
        CaptionStyleCompat captionStyleCompat = null;
        // A null style resets the view to CaptionStyleCompat.DEFAULT instead of leaving the
        // previous style in place.
        if (style != null) {
            // The six fields map by position onto the constructor: foreground, background, window,
            // edge type, edge color and typeface.
            captionStyleCompat = new CaptionStyleCompat(
                    style.foregroundColor,
                    style.backgroundColor,
                    style.windowColor,
                    style.edgeType,
                    style.edgeColor,
                    style.typeface);
        } else {
            captionStyleCompat = CaptionStyleCompat.DEFAULT;
        }
        subtitleView.setStyle(captionStyleCompat);
    }
}
