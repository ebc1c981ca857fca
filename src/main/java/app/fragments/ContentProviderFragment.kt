/*
 * Immutable value holding a provider's guid, optional title, optional wrapped broadcast fragment
 * and a required regular logo string.
 */
package app.fragments

data class ContentProviderFragment(
    val guid: String,
    val title: String?,
    val broadcast: Broadcast?,
    val scalableLogo: ScalableLogo2
) {

    data class Broadcast(
        val __typename: String,
        val broadcastFragment: BroadcastFragment
    )

    data class ScalableLogo2(
        val regular: String
    )
}
