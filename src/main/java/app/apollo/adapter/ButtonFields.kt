/*
 * Holds the data read for one button: its color, its text, an optional extra text and icon, and
 * the Action it triggers. Action keeps the raw __typename plus one nullable holder per action
 * type, and ActionAdapter fills each holder only when its type condition matches.
 */
package app.apollo.adapter

import dk.tv2.tv2playtv.type.ButtonColor
import dk.tv2.tv2playtv.type.DetailsPageInternalLinkPageType
import dk.tv2.tv2playtv.type.Icon

data class ButtonFields(
    val color: ButtonColor,
    val text: String,
    val extraText: String?,
    val icon: Icon?,
    val action: Action
) {
  data class Action(
      val __typename: String,
      val onDetailsPageInternalLinkAction: OnDetailsPageInternalLinkAction?,
      val onDetailsPageMyListAction: OnDetailsPageMyListAction?,
      val onDetailsPageLoginAction: OnDetailsPageLoginAction?
  )

  data class OnDetailsPageInternalLinkAction(
      val url: String,
      val pageType: DetailsPageInternalLinkPageType,
      val contentId: String
  )

  data class OnDetailsPageLoginAction(
      val contentId: String
  )

  data class OnDetailsPageMyListAction(
      val contentId: String,
      val isInMyList: Boolean
  )
}
