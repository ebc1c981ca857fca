/*
 * Models an info item by its __typename, with three nullable holders for the fields of a plain
 * text, a colored label or a top info image.
 */
package app.apollo.adapter

import dk.tv2.tv2playtv.type.DetailsPageTopInfoImageType
import dk.tv2.tv2playtv.type.LabelColor

data class InfoPart(
    val __typename: String,
    val onText: OnText?,
    val onLabel: OnLabel?,
    val onDetailsPageTopInfoImage: OnDetailsPageTopInfoImage?
) {
  data class OnDetailsPageTopInfoImage(
      val url: String,
      val altText: String,
      val imageType: DetailsPageTopInfoImageType
  )

  data class OnLabel(
      val colorVariant: LabelColor,
      val text: String
  )

  data class OnText(
      val text: String
  )
}
