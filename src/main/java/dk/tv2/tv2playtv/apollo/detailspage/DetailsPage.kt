package dk.tv2.tv2playtv.apollo.detailspage

/**
 * Wrapper for all decks in the Details page
 */
data class DetailsPage(
    val id: String,
    val decks: List<DetailsPageState.TopDeck>
) {
    /**
     * The placeholder holds one empty top deck, so its decks list is not empty.
     */
    companion object DetailsPageFactory {
        val default = DetailsPage("", listOf(DetailsPageState.TopDeck.EMPTY))
    }
}
