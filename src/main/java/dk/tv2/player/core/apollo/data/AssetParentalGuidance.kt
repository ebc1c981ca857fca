/*
 * Pairs an asset's parental rating with its description, and prints the rating under the label
 * parentalRating.
 */
package dk.tv2.player.core.apollo.data

data class AssetParentalGuidance(val rating: Int, val description: String) {

    override fun toString(): String {
        return "ParentalGuidance(parentalRating=$rating, description=$description)"
    }

    companion object {

        val EMPTY = AssetParentalGuidance(-1, "")
    }
}
