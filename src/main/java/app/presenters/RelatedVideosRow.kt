/*
 * A ListRow with an empty header whose adapter is refilled either with a related-videos list or
 * with a single next-video item.
 */
package app.presenters

import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.HeaderItem
import androidx.leanback.widget.ListRow
import dk.tv2.tv2playtv.playback.fragment.NextVideoItem

class RelatedVideosRow(adapter: ArrayObjectAdapter) : ListRow(HeaderItem(""), adapter) {

    fun replaceRelatedVideos(relatedVideos: List<Any?>) {
        (adapter as? ArrayObjectAdapter)?.clear()
        (adapter as? ArrayObjectAdapter)?.addAll(0, relatedVideos)
        // After the clear and add, only position 0 is reported as changed, for a range of one
        // item.
        adapter.notifyItemRangeChanged(0, 1)
    }

    fun addNextVideo(nextVideo: NextVideoItem) {
        (adapter as? ArrayObjectAdapter)?.clear()
        (adapter as? ArrayObjectAdapter)?.add(nextVideo)
        adapter.notifyItemRangeChanged(0, 1)
    }
}
