/*
 * Tracks one shown info box through AdobeService and records it in InfoBoxRepository. show must
 * come first, because it sets the lateinit box that onClose and onInfoBoxClick read; calling
 * either before show throws. Both closing and clicking add the box id to the repository.
 */
package dk.tv2.tv2playtv.home.infobox

import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import app.content.BaseErrorViewModel
import app.preferences.InfoBoxRepository
import dk.tv2.play.adobe.AdobeService
import dk.tv2.tv2playtv.apollo.entity.infobox.InfoBox
import dk.tv2.tv2playtv.data.error.ErrorResolver

@HiltViewModel
class PageUseCase @Inject constructor(
    private val infoBoxStorage: InfoBoxRepository,
    private val adobeService: AdobeService,
    errorResolver: ErrorResolver
) : BaseErrorViewModel(
    errorResolver,
    adobeService
) {
    private lateinit var infoBox: InfoBox

    fun onClose() {
        adobeService.trackInfoBoxClose(infoBox.title)
        infoBoxStorage.addInfoBoxId(infoBox.id)
    }

    fun onInfoBoxClick() {
        adobeService.trackInfoBoxClick(infoBox.title)
        infoBoxStorage.addInfoBoxId(infoBox.id)
    }

    fun show(infoBox: InfoBox) {
        this.infoBox = infoBox
        adobeService.trackOverlayInfoBox(infoBox.title)
    }
}
