/*
 * Models the info items on a details page as a colored label, plain text, a typed image with alt
 * text, or the field-less Unkown case. Most data subtypes carry a default with empty strings.
 */
package dk.tv2.tv2playtv.apollo.detailspage

sealed class DetailsPageInfo {
    data class Label(
        val text: String,
        val color: LabelColor
    ) : DetailsPageInfo() {
        /**
         * SAND is the only color, so every Label uses it.
         */
        enum class LabelColor {
            SAND
        }
        companion object LabelFactory {
            val default = Label("", LabelColor.SAND)
        }
    }

    data class Text(val text: String) : DetailsPageInfo() {
        companion object TextInfoFactory {
            val default = Text("")
        }
    }

    data class Image(
        val url: String,
        val altText: String,
        val imageType: ImageType

    ) : DetailsPageInfo() {
        enum class ImageType {
            CONTENT_PROVIDER,
            AGE_RESTRICTION,
            UNKNOWN
        }
        companion object ImageFactory {
            /**
             * This default uses CONTENT_PROVIDER rather than UNKNOWN as its image type.
             */
            val default = Image("", "", ImageType.CONTENT_PROVIDER)
        }
    }

    data object Unkown : DetailsPageInfo()
}
