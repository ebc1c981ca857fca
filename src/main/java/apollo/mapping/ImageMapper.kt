/*
 * Converts a content provider fragment into a ContentProvider, keeping its guid, blanking a
 * missing title and attaching an empty broadcast.
 */
package apollo.mapping

import app.data.adapter.ContentProviderFragment
import dk.tv2.player.core.apollo.data.Asset
import dk.tv2.player.core.apollo.data.ContentProvider

fun ContentProviderFragment.mapImage(): ContentProvider =
    ContentProvider(
        guid = this.guid,
        title = this.title ?: "",
        broadcast = Asset.Broadcast.EMPTY
    )
