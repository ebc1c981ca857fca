/*
 * Immutable model of a teaser whose optional page-teaser part holds a title, page path, image and
 * colour strings, and a list of animations, each with a required URL and AnimationFormat.
 */
package app.fragments

import dk.tv2.tv2playtv.type.AnimationFormat

data class TeaserFragment(
    val __typename: String,
    val onPageTeaser: OnPageTeaser?
) {
    data class OnPageTeaser(
        val title: String?,
        val page: Page2?,
        val teaserImage: String?,
        val teaserImageInverted: String?,
        val backgroundPoster: String?,
        val gradient: String?,
        val backgroundColor: String?,
        val hiddenTitle: Boolean?,
        val animations: List<Animation?>?
    )

    data class Page2(
        val path: String?
    )

    data class Animation(
        val url: String,
        val format: AnimationFormat
    )
}
