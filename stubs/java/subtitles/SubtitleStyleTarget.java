// Stand-in for a piece of the player SDK's engine, which is not in the tree: the target that subtitle styles are applied to.
package subtitles;

public interface SubtitleStyleTarget {
}
