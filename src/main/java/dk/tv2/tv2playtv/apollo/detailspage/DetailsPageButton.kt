/*
 * Describes one button on a details page as its color, main and extra text, icon and the action it
 * runs. The icon enum pairs each entry with drawable ids from DrawableIds.
 */
package dk.tv2.tv2playtv.apollo.detailspage

import app.query.DrawableIds

data class DetailsPageButton(
    val color: ButtonColor,
    val text: String,
    val extraText: String,
    val icon: ButtonIcon,
    val action: DetailsPageButtonAction
) {
    enum class ButtonColor {
        PRIMARY_DEFAULT,
        PRIMARY_GREEN,
        PRIMARY_RED,
        SECONDARY,
        TERTIARY,
        UNKNOWN
    }
    /**
     * iconResActive defaults to -1, so only HEART gets a separate active drawable. DOWNLOAD, SHARE
     * and UNKNOWN pass -1 for both ids instead of a DrawableIds value.
     */
    enum class ButtonIcon(val iconRes: Int, val iconResActive: Int = -1) {
        PLAY(DrawableIds.play),
        HEART(DrawableIds.heart, DrawableIds.heartActive),
        ARROW_DOWN(DrawableIds.arrowDown),
        DOWNLOAD(-1, -1),
        SHARE(-1, -1),
        UNKNOWN(-1, -1)
    }

    companion object DetailsPageButtonFactory {
        /**
         * The default mixes UNKNOWN color with the SHARE icon and an empty InternalLink action.
         */
        val default = DetailsPageButton(
            ButtonColor.UNKNOWN,
            "",
            "",
            ButtonIcon.SHARE,
            DetailsPageButtonAction.InternalLink.default
        )
    }
}
