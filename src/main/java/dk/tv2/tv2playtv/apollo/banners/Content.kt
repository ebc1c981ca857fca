package dk.tv2.tv2playtv.apollo.banners

import dk.tv2.tv2playtv.apollo.entity.panel.Link

/**
 * The banner query fills the first eight fields; title and trackingId are not in it and stay empty
 * unless a caller sets them. The link a click on the deck follows is its button's.
 */
data class Content(
    val header: String,
    val synopsis: String,
    val textColor: String,
    val body: String,
    val label: Label,
    val background: Background,
    val videoUrl: String,
    val button: BannerButton,
    val title: String = "",
    val trackingId: String = "",
    val link: Link = Link(button.text, button.url)
)
