/*
 * Data for a content provider: guid, optional title, optional typed broadcast.
 */
package app.data.adapter

data class ContentProviderFragment(
    val guid: String,
    val title: String?,
    val broadcast: Broadcast?
) {
    data class Broadcast(
        val __typename: String,
        val broadcastFragment: BroadcastFragment
    )
}
