/*
 * Receiver of a SubtitlesStyle to apply, for example to a view.
 */
package app.subtitles;

import com.branovex.subtitles.presentation.SubtitlesStyle;

public interface SubtitleStyleSink {
    void applyStyle(SubtitlesStyle subtitlesStyle);
}
