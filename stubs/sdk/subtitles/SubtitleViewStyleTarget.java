// Stand-in for a piece of the player SDK's engine, which is not in the tree: a subtitle style target backed by a
// SubtitleView. It holds the style it is given.
package subtitles;

import com.branovex.subtitles.presentation.SubtitlesStyle;
import com.google.android.exoplayer2.ui.SubtitleView;

public class SubtitleViewStyleTarget implements SubtitleStyleTarget {
    private final SubtitleView view;
    private SubtitlesStyle style;

    public SubtitleViewStyleTarget(SubtitleView view) {
        this.view = view;
    }

    @Override
    public void setStyle(SubtitlesStyle style) {
        this.style = style;
    }
}
