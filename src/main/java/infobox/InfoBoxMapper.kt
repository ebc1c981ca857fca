/*
 * Converts promotion-page query data into the app's InfoBox entity, filling in empty strings,
 * zeros, false or an EMPTY placeholder wherever a part is missing. toInfoBox unwraps the page and
 * its infobox. buildInfoBox then reads the commercial-modal fragment and passes its image, link
 * and button to separate builders, and each builder returns its own EMPTY value when given null.
 */
package infobox

import dk.tv2.tv2playtv.apollo.entity.infobox.InfoBox
import dk.tv2.tv2playtv.apollo.entity.infobox.InfoBoxButton
import dk.tv2.tv2playtv.apollo.entity.infobox.InfoBoxImage
import dk.tv2.tv2playtv.apollo.entity.infobox.InfoBoxLink

import app.query.InfoBoxQuery

/**
 * A missing promotion page or infobox gives InfoBox.EMPTY instead of null, so callers never
 * receive null.
 */
fun InfoBoxQuery.Data.toInfoBox(): InfoBox =
        this.promotionPage?.infobox?.let {
            buildInfoBox(it)
        } ?: InfoBox.EMPTY

/**
 * If the commercial-modal fragment is absent, the id is still kept, but every other text falls to
 * an empty string, each nested part becomes EMPTY and showFooter becomes false.
 */
private fun buildInfoBox(infobox: InfoBoxQuery.Infobox) =
        InfoBox(
                id = infobox.id,
                image = buildImage(infobox.onCommercialInfoboxModal?.image),
                title = infobox.onCommercialInfoboxModal?.title.orEmpty(),
                text = infobox.onCommercialInfoboxModal?.text.orEmpty(),
                link = buildLink(infobox.onCommercialInfoboxModal?.link),
                button = buildButton(infobox.onCommercialInfoboxModal?.button),
                showFooter = infobox.onCommercialInfoboxModal?.showFooter ?: false
        )

/**
 * A button that is present but has null fields still becomes an InfoBoxButton with empty strings,
 * not InfoBoxButton.EMPTY.
 */
private fun buildButton(button: InfoBoxQuery.Button2?): InfoBoxButton {
    return button?.let {
        InfoBoxButton(
                text = it.text.orEmpty(),
                color = it.color.orEmpty(),
                url = it.url.orEmpty()
        )
    } ?: InfoBoxButton.EMPTY
}

/**
 * Missing dimensions become 0 for both width and height, while a missing image becomes
 * InfoBoxImage.EMPTY.
 */
private fun buildImage(image: InfoBoxQuery.Image2?): InfoBoxImage {
    return image?.let {
        InfoBoxImage(
                url = it.url.orEmpty(),
                width = it.dimensions?.width ?: 0,
                height = it.dimensions?.height ?: 0
        )
    } ?: InfoBoxImage.EMPTY
}

/**
 * A link whose text and url are both null still becomes InfoBoxLink("", ""), not
 * InfoBoxLink.EMPTY.
 */
private fun buildLink(link: InfoBoxQuery.Link2?) =
        link?.let {
            InfoBoxLink(it.text.orEmpty(), it.url.orEmpty())
        } ?: InfoBoxLink.EMPTY
