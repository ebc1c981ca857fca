/*
 * Steps a user through a Consents object one item at a time. It shows each new-version term, then
 * each prompt, and finally emits a finished event, all through single-shot LiveData. setConsents
 * must run first, because consents is lateinit and setConsents starts the sequence. Each term or
 * prompt answer is sent to the backend, and the next item is shown whether the request succeeds or
 * fails. One shared currentIndex counts through the terms and then through the prompts, and it is
 * reset to 0 between the two. Logging out also emits finished, whether it succeeds or fails.
 */
package dk.tv2.tv2playtv.consent

import androidx.lifecycle.LiveData
import be.LoginProvider
import dk.tv2.android.login.Platform
import dk.tv2.android.login.consent.AcceptConsentUseCase
import dk.tv2.android.login.consent.Consents
import dk.tv2.android.login.consent.PostponeConsentUseCase
import dk.tv2.android.login.consent.Prompt
import dk.tv2.android.login.consent.Term
import dk.tv2.play.adobe.AdobeService
import dk.tv2.tv2playtv.data.error.ErrorResolver
import dk.tv2.tv2playtv.utils.livedata.SingleLiveData
import uf.BaseViewModel

class ConsentsViewModel(
    private val acceptConsentUseCase: AcceptConsentUseCase,
    private val postponeConsentUseCase: PostponeConsentUseCase,
    private val loginProvider: LoginProvider,
    errorResolver: ErrorResolver,
    private val adobeService: AdobeService
) : BaseViewModel(errorResolver, adobeService) {

    private val finishedEvent = SingleLiveData<Unit>()
    private val termEvent = SingleLiveData<Term>()
    private val promptEvent = SingleLiveData<Prompt>()

    private val finishedLiveData: LiveData<Unit> = finishedEvent
    private val termLiveData: LiveData<Term> = termEvent
    private val promptLiveData: LiveData<Prompt> = promptEvent

    /**
     * Calling showNextTerm or showNextPrompt before setConsents would throw
     * UninitializedPropertyAccessException.
     */
    private lateinit var consents: Consents
    /**
     * Points at the next item to show: first in newVersion, then in prompts once showNextTerm
     * resets it.
     */
    private var currentIndex: Int = 0

    private fun postponePrompt(prompt: Prompt) {
        // A null id is sent as 0 and null strings as empty strings. Both the success and the error
        // callback advance, so a failed request does not stall the flow.
        subscribe(
            postponeConsentUseCase.postponeConsent(
                prompt.id ?: 0,
                prompt.conditionType ?: "",
                prompt.contextText ?: "",
                Platform.PlayTV
            ), { showNextPrompt() }, { showNextPrompt() })
    }

    /**
     * With 2 prompts, index 0 emits the first and index 1 the second. Index 2 then emits finished.
     * A null prompt list emits finished at once.
     */
    private fun showNextPrompt() {
        consents.prompts?.let { prompts ->
            if (prompts.size > currentIndex) {
                val prompt = prompts[currentIndex]
                currentIndex++
                promptEvent.value = prompt
            } else finishedEvent.value = Unit
        } ?: finishedEvent.setValue(Unit)
    }

    /**
     * With 1 term, index 0 emits it and moves the index to 1. The next call resets the index to 0
     * and shows the first prompt. A null term list goes straight to the prompts.
     */
    private fun showNextTerm() {
        consents.newVersion?.let { terms ->
            if (terms.size > currentIndex) {
                val term = terms[currentIndex]
                currentIndex++
                termEvent.value = term
            } else {
                // All terms shown: restart the index and continue with the prompts
                currentIndex = 0
                showNextPrompt()
            }
        } ?: showNextPrompt()
    }

    fun onLogoutCLicked() {
        adobeService.trackAction("tv2.login.logout button")
        // Finished is emitted on both success and failure, so the screen closes either way.
        subscribe(
            loginProvider.logout(),
            {
                adobeService.trackAction("tv2.login.successful logut")
                finishedEvent.value = Unit
            },
            {
                adobeService.trackAction("tv2.login.failed logut")
                finishedEvent.value = Unit
            })
    }

    fun getFinishedLiveData(): LiveData<Unit> = finishedLiveData

    fun getTermLiveData(): LiveData<Term> = termLiveData

    fun getPromptLiveData(): LiveData<Prompt> = promptLiveData

    fun onAcceptPromptClicked(prompt: Prompt) {
        // Uses the same null defaults as postponePrompt. Both outcomes move on to the next prompt.
        subscribe(
            acceptConsentUseCase.acceptConsent(
                prompt.id ?: 0,
                prompt.conditionType ?: "",
                prompt.contextText ?: "",
                Platform.PlayTV
            ), { showNextPrompt() }, { showNextPrompt() })
    }

    fun onPostponePromptClicked(prompt: Prompt) {
        postponePrompt(prompt = prompt)
    }

    fun setConsents(consents: Consents) {
        this.consents = consents
        // Starts the sequence with the first term, or with the prompts if there are no terms.
        showNextTerm()
    }

    fun onTermOkClicked(term: Term) {
        // Accepting a term moves on to the next term on both success and failure.
        subscribe(
            acceptConsentUseCase.acceptConsent(
                term.id ?: 0,
                term.conditionType ?: "",
                term.contextText ?: "",
                Platform.PlayTV
            ), { showNextTerm() }, { showNextTerm() })
    }
}
