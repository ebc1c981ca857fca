/*
 * Checks the answer to a child-lock calculation before leaving a child profile. generateLockCode
 * asks LockCalculationProvider for a new calculation and emits its text through lockCodeLiveData.
 * verifyAnswer compares the parsed answer with the provider's result as it stands when called. A
 * match leaves the child profile and fires the unlock success event, while a mismatch or
 * non-numeric input fires the failure event.
 */
package dk.tv2.tv2playtv.profile.child

import androidx.lifecycle.LiveData
import dk.tv2.play.adobe.AdobeService
import dk.tv2.tv2playtv.data.error.ErrorResolver
import dk.tv2.tv2playtv.utils.datastore.profile.ProfileManager
import dk.tv2.tv2playtv.utils.livedata.SingleLiveData
import viewmodel.BaseViewModel

internal class LeaveChildProfileViewModel(
    private val adobeService: AdobeService,
    errorResolver: ErrorResolver,
    private val lockCalculationProvider: LockCalculationProvider,
    private val profileManager: ProfileManager
) : BaseViewModel(errorResolver, adobeService) {
    private val lockCodeEvent = SingleLiveData<String>()
    val lockCodeLiveData: LiveData<String> = lockCodeEvent

    private val unlockSuccessEvent = SingleLiveData<Unit>()
    val unlockSuccessLiveData: LiveData<Unit> = unlockSuccessEvent

    private val unlockFailureEvent = SingleLiveData<Unit>()
    val unlockFailureLiveData: LiveData<Unit> = unlockFailureEvent

    private val resetEvent = SingleLiveData<Unit>()
    val resetLiveData: LiveData<Unit> = resetEvent

    private fun trackLeavePage() =
        adobeService.trackScreenView(path = "/boernelaas")

    fun verifyAnswer(answer: String) {
        try {
            // toInt throws NumberFormatException for input such as "", "12a" or a number outside
            // Int range, so such input falls to the catch branch and is treated like a wrong
            // answer.
            val answerNum = answer.toInt()
            val calcResult = lockCalculationProvider.getResult()

            if (answerNum == calcResult) {
                // The profile is left before the unlock is tracked and the success event is fired.
                profileManager.leaveChildProfile()
                adobeService.trackChildLockUnlocked()
                unlockSuccessEvent.j(Unit)
            } else {
                adobeService.trackChildLockFailed()
                unlockFailureEvent.j(Unit)
            }
        } catch (ex: NumberFormatException) {
            adobeService.trackChildLockFailed()
            unlockFailureEvent.j(Unit)
        }
    }

    fun requestReset() {
        resetEvent.j(Unit)
    }

    fun generateLockCode() {
        // The calculation is regenerated before its text is read, so the emitted text belongs to
        // the new calculation.
        lockCalculationProvider.generateCalculation()
        lockCodeEvent.j(lockCalculationProvider.getCalculation())
    }

    override fun trackScreen() {
        trackLeavePage()
    }
}
