/*
 * Converts a nullable banners query result into a list of Deck values, and then into banner
 * panels. Every level of the generated response can be null, so each mapper takes a null receiver
 * and falls back to an empty string, zero or an empty list instead of failing. A missing nested
 * object still yields a filled model with blank fields. toDecks is the entry point, and
 * toBannerPanels wraps the decks it produces.
 */
package app.mapper

import app.query.BannersQuery
import dk.tv2.tv2playtv.apollo.banners.Background
import dk.tv2.tv2playtv.apollo.banners.BannerButton
import dk.tv2.tv2playtv.apollo.banners.Content
import dk.tv2.tv2playtv.apollo.banners.Deck
import dk.tv2.tv2playtv.apollo.banners.Image
import dk.tv2.tv2playtv.apollo.banners.Label
import dk.tv2.tv2playtv.apollo.entity.panel.Panel
import dk.tv2.tv2playtv.apollo.entity.panel.StructureType

internal fun BannersQuery.Data?.toDecks() = this?.promotionPage.toDeckList()

// Only decks that carry a promotion banner are mapped
private fun BannersQuery.PromotionPage?.toDeckList(): List<Deck> {
    // A null page or a null decks list gives an empty list, and the decks that remain keep their
    // order.
    return this?.decks?.filter { it.onPromotionBannerDeck != null }?.map { it.toDeck() } ?: emptyList()
}

/**
 * A missing position becomes 0, so several decks that lack a position all share that value.
 */
private fun BannersQuery.Deck2?.toDeck() = Deck(
        position = this?.position ?: 0,
        content = this?.onPromotionBannerDeck.toContent()
)

private fun BannersQuery.OnPromotionBannerDeck?.toContent() = Content(
        header = this?.header ?: "",
        synopsis = this?.synopsis ?: "",
        textColor = this?.textColor ?: "",
        body = this?.body ?: "",
        label = this?.label.toLabel(),
        background = this?.background.toBackground(),
        videoUrl = this?.videoUrl ?: "",
        button = this?.button.toBannerButton()
)

private fun BannersQuery.Image2?.toImage() = Image(
        url = this?.url ?: ""
)

private fun BannersQuery.Button2?.toBannerButton() = BannerButton(
        url = this?.url ?: "",
        text = this?.text ?: ""
)

private fun BannersQuery.Background2?.toBackground() = Background(
        image = this?.image.toImage(),
        color = this?.color ?: ""
)

private fun BannersQuery.Label2?.toLabel() = Label(
        text = this?.text ?: "",
        backgroundColor = this?.color ?: ""
)

/**
 * Every panel gets the same fixed STACK_PANEL type, empty strings and false, so the wrapped deck
 * is the only thing that differs between panels.
 */
private fun Deck.toBannerPanel() = Panel.BannerPanel(
        "",
        StructureType.STACK_PANEL,
        "",
        "",
        "",
        false,
        this
)

fun List<Deck>.toBannerPanels() = map { it.toBannerPanel() }
