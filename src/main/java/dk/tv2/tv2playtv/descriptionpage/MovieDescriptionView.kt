package dk.tv2.tv2playtv.descriptionpage

import dk.tv2.tv2playtv.common.base.view.BaseView

/**
 * The movie description screen as its presenter fills it: title, description and image.
 */
interface MovieDescriptionView : BaseView {
    fun showTitle(title: String)

    fun showDescription(description: String)

    fun showImage(imageUrl: String)
}
