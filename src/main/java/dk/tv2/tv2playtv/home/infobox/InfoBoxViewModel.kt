/*
 * Reports info box impressions and primary or secondary actions to the Adobe service, and marks
 * the box as seen in storage on either action. bindInfoBox must run first, because both track
 * methods read infoBox.
 */
package dk.tv2.tv2playtv.home.infobox

import dk.tv2.play.adobe.AdobeService
import dk.tv2.tv2playtv.apollo.entity.infobox.InfoBox
import dk.tv2.tv2playtv.data.error.ErrorResolver
import storage.InfoBoxStorage
import viewmodel.BaseViewModel3

class InfoBoxViewModel(
	private val infoBoxStorage: InfoBoxStorage,
	private val adobeService: AdobeService,
	errorResolver: ErrorResolver
) : BaseViewModel3(errorResolver, adobeService) {

	/**
	 * Reading this before bindInfoBox throws UninitializedPropertyAccessException.
	 */
	private lateinit var infoBox: InfoBox

	fun trackPrimaryAction() {
		adobeService.trackInfoBoxPrimaryAction(infoBox.trackingData)
		infoBoxStorage.markAsSeen(infoBox.id)
	}

	fun trackSecondaryAction() {
		adobeService.trackInfoBoxSecondaryAction(infoBox.trackingData)
		infoBoxStorage.markAsSeen(infoBox.id)
	}

	fun bindInfoBox(infoBox: InfoBox) {
		this.infoBox = infoBox
		adobeService.trackInfoBoxImpression(infoBox.trackingData)
	}
}
