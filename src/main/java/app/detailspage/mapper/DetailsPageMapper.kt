/*
 * Turns the details page query result into a DetailsPage holding the page id and one TopDeck per
 * deck. When the page or its decks are absent, the id is "" and the deck list is empty. Nested
 * info parts go through toDetailsPageInfo and buttons go through toDetailsPageButton from the
 * sibling mappers.
 */
package app.detailspage.mapper

import app.query.DetailsPageQuery
import dk.tv2.tv2playtv.apollo.detailspage.DetailsPage
import dk.tv2.tv2playtv.apollo.detailspage.DetailsPageInfo
import dk.tv2.tv2playtv.apollo.detailspage.DetailsPageState

fun DetailsPageQuery.Data.toDetailsPage() =
    DetailsPage(
        detailsPage?.onDetailsPage?.id ?: "",
        detailsPage?.onDetailsPage?.decks?.map { it.toDetailsPageItemOrEmpty() }
            ?: emptyList()
    )

/**
 * Non-top decks are not dropped but replaced by TopDeck.EMPTY, so the result keeps the query's
 * length and order; for example, decks [top, other, top] give [TopDeck, EMPTY, TopDeck].
 */
private fun DetailsPageQuery.Deck2.toDetailsPageItemOrEmpty() =
    this.onDetailsPageTopDeck?.let {
        it.toDetailsPageItem()
    } ?: DetailsPageState.TopDeck.EMPTY

/**
 * Optional fields fall back to "", empty lists or EMPTY. Title, background image, info and the
 * call-to-action button are read without null checks.
 */
private fun DetailsPageQuery.OnDetailsPageTopDeck.toDetailsPageItem() =
    DetailsPageState.TopDeck(
        deck.title.text,
        deck.title.art ?: "",
        deck.backgroundImage.toTargetAction(),
        deck.teaserImage?.toRatingInfo() ?: DetailsPageState.TopDeck.TeaserImage.EMPTY,
        deck.descriptionHeading ?: "",
        deck.description,
        deck.info.separator,
        deck.info.parts.map { part -> part.infoPart.toDetailsPageInfo() },
        deck.infoSecondary?.parts?.map { part -> part.infoPart.toDetailsPageInfo() } ?: emptyList<DetailsPageInfo>(),
        deck.infoHint ?: "",
        deck.progress?.toLabelInfo() ?: DetailsPageState.TopDeck.Progress.EMPTY,
        deck.buttons.ctaButton.buttonFields.toDetailsPageButton(),
        deck.buttons.secondaryButtons.map { button -> button.buttonFields.toDetailsPageButton() }
    )


/**
 * Only the url is taken from the teaser image.
 */
private fun DetailsPageQuery.TeaserImage.toRatingInfo() =
    DetailsPageState.TopDeck.TeaserImage(this.url)

/**
 * progressInPercent and progressTimeLeftFormatted are copied as given, with no range check or
 * reformatting.
 */
private fun DetailsPageQuery.Progress2.toLabelInfo() =
    DetailsPageState.TopDeck.Progress(
        this.progressInPercent,
        this.progressTimeLeftFormatted
    )

/**
 * Takes the url of r16x9 and of r16x9Blur; both are read without null checks.
 */
private fun DetailsPageQuery.BackgroundImage.toTargetAction() =
    DetailsPageState.TopDeck.BackgroundImage(
        this.r16x9.url,
        this.r16x9Blur.url,
    )
