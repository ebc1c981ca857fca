/*
 * Converts a GraphQL button fragment into the app's DetailsPageButton model by turning its color,
 * icon and action into app-side enums and action types. Each enum mapping ends in an else branch
 * that gives UNKNOWN, so a server value not listed here still yields a button. The action is taken
 * from whichever typed action fragment is present and built by its own private helper.
 */
package app.detailspage.mapper

import app.apollo.adapter.ButtonFields
import dk.tv2.tv2playtv.apollo.detailspage.DetailsPageButton
import dk.tv2.tv2playtv.apollo.detailspage.DetailsPageButtonAction
import dk.tv2.tv2playtv.type.ButtonColor
import dk.tv2.tv2playtv.type.DetailsPageInternalLinkPageType
import dk.tv2.tv2playtv.type.Icon

/**
 * Missing extraText becomes "" and a missing icon becomes ButtonIcon.UNKNOWN, so the result has no
 * nulls for these; for example, icon null gives UNKNOWN and icon SHARE gives SHARE.
 */
fun ButtonFields.toDetailsPageButton() =
    DetailsPageButton(
        toButtonColor(this.color),
        this.text,
        this.extraText ?: "",
        this.icon?.let { it.toButtonIcon() } ?: DetailsPageButton.ButtonIcon.UNKNOWN,
        toButtonAction(this.action)
    )

/**
 * Only HEART, PLAY, ARROW_DOWN, DOWNLOAD and SHARE are recognised; any other Icon value, such as
 * one the server adds, maps to UNKNOWN.
 */
private fun Icon.toButtonIcon(): DetailsPageButton.ButtonIcon {
    return when (this) {
        Icon.HEART -> DetailsPageButton.ButtonIcon.HEART
        Icon.PLAY -> DetailsPageButton.ButtonIcon.PLAY
        Icon.ARROW_DOWN -> DetailsPageButton.ButtonIcon.ARROW_DOWN
        Icon.DOWNLOAD -> DetailsPageButton.ButtonIcon.DOWNLOAD
        Icon.SHARE -> DetailsPageButton.ButtonIcon.SHARE
        else -> DetailsPageButton.ButtonIcon.UNKNOWN
    }
}

/**
 * Order matters: if several action fragments are present, login wins over internal link, which
 * wins over my-list. When none is present the result is Unknown rather than an error.
 */
private fun toButtonAction(action: ButtonFields.Action): DetailsPageButtonAction =
    action.onDetailsPageLoginAction?.let { it.toLoginAction() }
        ?: action.onDetailsPageInternalLinkAction?.let { toInternalLink(it) }
        ?: action.onDetailsPageMyListAction?.let { it.toCustomAction() }
        ?: DetailsPageButtonAction.Unknown

/**
 * contentId and url are passed through unchanged; only the page type is translated.
 */
private fun toInternalLink(internalLinkAction: ButtonFields.OnDetailsPageInternalLinkAction) =
    DetailsPageButtonAction.InternalLink(
        internalLinkAction.contentId,
        internalLinkAction.url,
        internalLinkAction.pageType.toInternalLinkPageType()
    )

private fun ButtonFields.OnDetailsPageLoginAction.toLoginAction() =
    DetailsPageButtonAction.Login(
        this.contentId
    )

/**
 * Both contentId and the isInMyList flag are copied into MyList unchanged.
 */
private fun ButtonFields.OnDetailsPageMyListAction.toCustomAction() =
    DetailsPageButtonAction.MyList(
        this.contentId,
        this.isInMyList

    )

/**
 * Only DETAILS and PLAYBACK keep their meaning; every other server page type becomes
 * PageType.UNKNOWN.
 */
private fun DetailsPageInternalLinkPageType.toInternalLinkPageType(): DetailsPageButtonAction.InternalLink.PageType =
    when (this) {
        DetailsPageInternalLinkPageType.DETAILS -> DetailsPageButtonAction.InternalLink.PageType.DETAILS
        DetailsPageInternalLinkPageType.PLAYBACK -> DetailsPageButtonAction.InternalLink.PageType.PLAYBACK
        else -> DetailsPageButtonAction.InternalLink.PageType.UNKNOWN
    }

/**
 * The five listed colors map one-to-one by name, and any other ButtonColor falls back to UNKNOWN.
 */
private fun toButtonColor(color: ButtonColor): DetailsPageButton.ButtonColor =
    when (color) {
        ButtonColor.PRIMARY_DEFAULT -> DetailsPageButton.ButtonColor.PRIMARY_DEFAULT
        ButtonColor.PRIMARY_GREEN -> DetailsPageButton.ButtonColor.PRIMARY_GREEN
        ButtonColor.PRIMARY_RED -> DetailsPageButton.ButtonColor.PRIMARY_RED
        ButtonColor.SECONDARY -> DetailsPageButton.ButtonColor.SECONDARY
        ButtonColor.TERTIARY -> DetailsPageButton.ButtonColor.TERTIARY
        else -> DetailsPageButton.ButtonColor.UNKNOWN
    }
