/*
 * Models the details page as a sealed state whose one shown variant, TopDeck, carries the header's
 * texts, images, info-line parts, progress and buttons. Each nested value type offers an EMPTY
 * instance with blank strings, zeros and empty lists. TopDeck.EMPTY is built from those, so a
 * complete placeholder state exists without any loaded data.
 */
package dk.tv2.tv2playtv.apollo.detailspage

sealed class DetailsPageState {
    data class TopDeck(
        val titleText: String,
        val titleArt: String,
        val backgroundImage: BackgroundImage,
        val teaserImage: TeaserImage,
        val descriptionHeading: String,
        val description: String,
        val infoSeparator: String,
        val infoParts: List<*>,
        val infoSecondaryParts: List<*>,
        val infoHint: String,
        val progress: Progress,
        val ctaButton: DetailsPageButton,
        val secondaryButtons: List<*>
    ) : DetailsPageState()  {

        data class BackgroundImage(
            val r16x9url: String,
            val r16x9BlurUrl: String,
        ) {
            companion object{
                val EMPTY: BackgroundImage = BackgroundImage(
                    "",
                    ""
                )
            }
        }

        data class TeaserImage(
            val url: String
        ) {
            companion object {
                val EMPTY: TeaserImage = TeaserImage(
                    ""
                )
            }
        }

        data class Progress(
            val progressInPercent: Int,
            val progressTimeLeftFormatted: String
        ) {
            /**
             * Float division turns the 0–100 percent into a 0–1 fraction, so 45 gives 0.45. Values
             * outside 0..100 are not clamped.
             */
            val progressFraction get() = progressInPercent.toFloat() / 100

            companion object {
                val EMPTY: Progress = Progress(
                    0,
                    ""
                )
            }
        }

        companion object {
            /**
             * The call-to-action slot uses DetailsPageButton.default. The untyped lists are empty
             * lists of Nothing, which fit the List<*> fields.
             */
            val EMPTY: TopDeck = TopDeck(
                "",
                "",
                BackgroundImage.EMPTY,
                TeaserImage.EMPTY,
                "",
                "",
                "",
                emptyList<Nothing>(),
                emptyList<Nothing>(),
                "",
                Progress.EMPTY,
                DetailsPageButton.default,
                emptyList<Nothing>()
            )
        }
    }
}
