// Stand-in for a piece of the player SDK's engine, which is not in the tree: the target that subtitle styles are applied
// to.
package subtitles;

import com.branovex.subtitles.presentation.SubtitlesStyle;

public interface SubtitleStyleTarget {
    void setStyle(SubtitlesStyle style);
}
