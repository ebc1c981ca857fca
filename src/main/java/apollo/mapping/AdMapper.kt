package apollo.mapping

import app.epg.query.PlayMediaAdQuery
import app.playback.MediaAd

/**
 * Missing ad fields become empty strings. A missing media fragment gives no medias.
 */
fun PlayMediaAdQuery.Data.mapAd() =
    MediaAd(
        medias = this.media?.mediaFragment?.toContentList() ?: emptyList(),
        url = this.ad?.url ?: "",
        ppid = this.ad?.ppid ?: "",
        vendor = this.ad?.vendor?.rawValue ?: "",
        segmentation = this.ad?.segmentation ?: ""
    )
