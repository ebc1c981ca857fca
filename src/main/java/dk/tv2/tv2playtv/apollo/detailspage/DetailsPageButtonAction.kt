/*
 * Models what a details-page button does: an internal link by content id, url and page type, a My
 * List toggle, a login prompt or Unknown. Being sealed, a `when` over it must handle all four
 * cases without an else branch.
 */
package dk.tv2.tv2playtv.apollo.detailspage

sealed class DetailsPageButtonAction {
    data class InternalLink(
        val contentId: String,
        val url: String,
        val pageType: PageType
    ) : DetailsPageButtonAction() {
        enum class PageType {
            DETAILS,
            PLAYBACK,
            UNKNOWN
        }

        companion object InternalLinkFactory {
            /**
             * Empty content id and url with PageType.UNKNOWN.
             */
            val default = InternalLink("", "", PageType.UNKNOWN)
        }
    }

    data class MyList(
        val contentId: String,
        val isInMyList: Boolean
    ) : DetailsPageButtonAction() {
        companion object MyListActionFactory {
            val default = MyList("", false)
        }
    }

    data class Login(
        val contentId: String
    ) : DetailsPageButtonAction() {
        companion object LoginActionFactory {
            val default = Login("")
        }
    }

    /**
     * A data object gives one shared instance with value equality and a readable toString.
     */
    data object Unknown : DetailsPageButtonAction()
}
