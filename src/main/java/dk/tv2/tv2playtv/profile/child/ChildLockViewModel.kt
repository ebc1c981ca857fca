/*
 * Runs a child-lock check. askPin has the injected MathChallenge generate a new challenge and
 * posts its question. submitAnswer compares the typed answer with the challenge's current answer.
 * A match resets the current profile and posts pinAccepted, and any other input posts pinRejected;
 * each outcome is tracked as an exit success or failure. The answer is read at submit time, so
 * askPin must run before submitAnswer for the comparison to match the question shown.
 */
package dk.tv2.tv2playtv.profile.child

import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

import androidx.lifecycle.LiveData
import dk.tv2.play.adobe.AdobeService
import dk.tv2.tv2playtv.data.error.ErrorResolver
import dk.tv2.tv2playtv.utils.datastore.profile.ProfileManager
import app.livedata.EventLiveData
import app.content.BaseErrorViewModel

@HiltViewModel
class ChildLockViewModel @Inject constructor(
    private val adobeService: AdobeService,
    errorResolver: ErrorResolver,
    private val lockCalculationProvider: MathChallenge,
    private val profileManager: ProfileManager,
) : BaseErrorViewModel(errorResolver, adobeService) {

    /**
     * Private event sources feed the read-only LiveData exposed below, so observers can watch but
     * not post.
     */
    private val pinQuestionSource = EventLiveData<String>()
    private val pinAcceptedSource = EventLiveData<Unit>()
    private val pinRejectedSource = EventLiveData<Unit>()
    private val pinForgottenSource = EventLiveData<Unit>()
    val pinQuestion: LiveData<String> = pinQuestionSource
    val pinAccepted: LiveData<Unit> = pinAcceptedSource
    val pinRejected: LiveData<Unit> = pinRejectedSource
    val pinForgotten: LiveData<Unit> = pinForgottenSource

    fun submitAnswer(answer: String) {
        try {
            if (answer.toInt() == lockCalculationProvider.answer) {
                profileManager.resetCurrentProfile()
                adobeService.trackProfileExitSuccess()
                pinAcceptedSource.postValue(Unit)
            } else {
                adobeService.trackProfileExitFailure()
                pinRejectedSource.postValue(Unit)
            }
        }
        catch(ex: NumberFormatException){
            adobeService.trackProfileExitFailure()
            pinRejectedSource.postValue(Unit)
        }
    }

    fun onForgotPin() {
        pinForgottenSource.postValue(Unit)
    }

    fun askPin() {
        lockCalculationProvider.generate()
        val question = lockCalculationProvider.question
        pinQuestionSource.postValue(question)
    }


    override fun onAttached() {
        navigateToChildLock()
    }

    private fun navigateToChildLock() {
        adobeService.trackFunnel("/boernelaas")
    }
}
