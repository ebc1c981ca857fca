/*
 * Holds a provider's guid, title and broadcast, plus a shared empty instance built from blank
 * strings.
 */
package dk.tv2.player.core.apollo.data

data class ContentProvider(
        val guid: String,
        val title: String,
        val broadcast: Asset.Broadcast) {

    companion object ContentProviderHolder {
        val empty = ContentProvider("", "", Asset.Broadcast.EMPTY)
    }
}
