/*
 * A Leanback ListRow with an empty header whose adapter holds episodes, with support for full
 * replacement or notice of a single changed episode. Both operations do nothing unless the adapter
 * is an ArrayObjectAdapter.
 */
package app.presenters

import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.HeaderItem
import androidx.leanback.widget.ListRow
import dk.tv2.tv2playtv.apollo.entity.entity.Entity

/**
 * A row (UI element)
 */
class EpisodeRow(adapter: ArrayObjectAdapter) : ListRow(HeaderItem(""), adapter) {

    fun replaceEpisodes(episodes: List<Entity.Vod.Episode>) {
        adapter.let {
            (it as? ArrayObjectAdapter)?.apply {
                clear()
                // Clearing before inserting at 0 leaves the adapter holding exactly the new list;
                // an empty list leaves the row empty.
                addAll(0, episodes)
                notifyItemRangeChanged(0, episodes.size)
            }
        }
    }

    fun notifyEpisodeChanged(episode: Entity.Vod.Episode) {
        val index = adapter.let {
                (it as? ArrayObjectAdapter)
            }?.unmodifiableList<Entity.Vod.Episode>()
            ?.indexOfFirst { it.common.id == episode.common.id }
            ?: -1
        // The first episode with a matching common.id is used; when none matches, index is -1 and
        // nothing is notified.
        if (index < 0) return

        adapter.let {
            (it as? ArrayObjectAdapter)?.apply {
                // The episode is sent as the change payload, which is the form VodPresenter's
                // payload bind reads.
                notifyItemRangeChanged(index, 1, episode)
            }
        }
    }
}
