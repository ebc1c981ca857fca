package apollo.mapping

import app.epg.query.PlayMediaAdQuery
import app.playback.MediaAd

/**
 * Missing media fields become empty strings. A missing ad fragment gives no medias.
 */
fun PlayMediaAdQuery.Data.mapAd() =
    MediaAd(
        medias = this.ad?.mediaFragment?.toContentList() ?: emptyList(),
        track = this.media?.url ?: "",
        id = this.media?.ppid ?: "",
        context = this.media?.vendor?.rawValue ?: "",
        segmentation = this.media?.segmentation ?: ""
    )
