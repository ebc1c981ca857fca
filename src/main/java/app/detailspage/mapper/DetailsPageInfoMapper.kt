/*
 * Converts info-part fragments from the query into DetailsPageInfo values of text, label or image
 * kind. Only plain text, a label's text and an image's url, alt text and type are read from the
 * fragments.
 */
package app.detailspage.mapper

import app.apollo.adapter.InfoPart
import dk.tv2.tv2playtv.apollo.detailspage.DetailsPageInfo
import dk.tv2.tv2playtv.type.DetailsPageTopInfoImageType

/**
 * The first present fragment wins, in the order text, label, image. A part with none of them
 * becomes Unkown.
 */
fun InfoPart.toDetailsPageInfo(): DetailsPageInfo {
    return onText?.let { it.toTextInfo() }
        ?: onLabel?.let { it.toLabel() }
        ?: onDetailsPageTopInfoImage?.let { it.toImage() }
        ?: DetailsPageInfo.Unkown
}

fun InfoPart.OnText.toTextInfo() = DetailsPageInfo.Text(text)

/**
 * Every label gets LabelColor.SAND; nothing from the fragment besides its text affects the result.
 */
fun InfoPart.OnLabel.toLabel() =
    DetailsPageInfo.Label(text, DetailsPageInfo.Label.LabelColor.SAND)

fun InfoPart.OnDetailsPageTopInfoImage.toImage() =
    DetailsPageInfo.Image(url, altText, imageType.toImageType())

/**
 * AGE_RESTRICTION and CONTENT_PROVIDER map by name, and any other image type becomes UNKNOWN.
 */
private fun DetailsPageTopInfoImageType.toImageType(): DetailsPageInfo.Image.ImageType =
    when (this) {
        DetailsPageTopInfoImageType.AGE_RESTRICTION -> DetailsPageInfo.Image.ImageType.AGE_RESTRICTION
        DetailsPageTopInfoImageType.CONTENT_PROVIDER -> DetailsPageInfo.Image.ImageType.CONTENT_PROVIDER
        else -> DetailsPageInfo.Image.ImageType.UNKNOWN
    }
