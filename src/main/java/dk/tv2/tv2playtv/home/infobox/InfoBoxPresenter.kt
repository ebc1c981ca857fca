package dk.tv2.tv2playtv.home.infobox

import dk.tv2.tv2playtv.apollo.entity.infobox.InfoBox
import dk.tv2.tv2playtv.common.storage.InfoBoxShownStore
import dk.tv2.tv2playtv.data.error.ErrorResolver
import dk.tv2.tv2playtv.utils.analytics.adobe.AdobeService
import dk.tv2.tv2playtv.utils.base.presenter.BasePresenterImpl

/**
 * Supports the dialog that informs the user through data from InfoBox and holds the onCancelClicked function that closes the dialog.
 *
 */
class InfoBoxPresenter(private val infoBoxShown: InfoBoxShownStore, adobeService: AdobeService, errorResolver: ErrorResolver) : BasePresenterImpl<InfoBoxView>(errorResolver, adobeService), InfoBoxPresenterContract {
    override fun setInfoBox(infoBox: InfoBox) {
    }

    override fun onCancelClicked() {
        // The box is marked as shown even when no view is attached to close.
        infoBoxShown.setShown(true)
        withView {
            closeInfoBox()
        }
    }

    override fun onOkClicked(okAction: () -> Unit) {
        infoBoxShown.setShown(true)
        withView {
            // The caller's action runs before the dialog closes.
            okAction()
            closeInfoBox()
        }
    }
}
