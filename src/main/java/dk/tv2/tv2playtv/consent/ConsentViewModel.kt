/*
 * Drives a consent flow: once onConsentsLoaded supplies a Consents object, each term in newVersion
 * is emitted one at a time through terms, then each entry of prompts through prompts, and finally
 * finished fires. Every accept, postpone or logout request runs as a completable, and its success
 * and error callbacks advance the flow the same way, so a failed request never stalls it. One
 * index serves both phases and is reset to 0 when the terms run out. onConsentsLoaded must run
 * before any other flow call, because consents is lateinit.
 */
package dk.tv2.tv2playtv.consent

import androidx.lifecycle.LiveData
import dk.tv2.android.login.Platform
import dk.tv2.android.login.consent.AcceptConsentUseCase
import dk.tv2.android.login.consent.Consents
import dk.tv2.android.login.consent.PostponeConsentUseCase
import dk.tv2.android.login.consent.Prompt
import dk.tv2.android.login.consent.Term
import dk.tv2.play.adobe.AdobeService
import dk.tv2.tv2playtv.data.error.ErrorResolver
import app.livedata.EventLiveData
import dagger.hilt.android.lifecycle.HiltViewModel
import dk.tv2.player.core.utils.rx.subscribeCompletable
import javax.inject.Inject
import login.LoginFacade
import app.content.BaseErrorViewModel

@HiltViewModel
class ConsentViewModel @Inject constructor(
    private val acceptConsentUseCase: AcceptConsentUseCase,
    private val postponeConsentUseCase: PostponeConsentUseCase,
    private val loginProvider: LoginFacade,
    errorResolver: ErrorResolver,
    private val adobeService: AdobeService
) : BaseErrorViewModel(errorResolver, adobeService) {

    /**
     * Set only by onConsentsLoaded; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var consents: Consents
    /**
     * Position of the next item to emit in the current phase, terms first and then prompts.
     */
    private var index = 0

    private val finishedEvent = EventLiveData<Unit>()
    private val termEvent = EventLiveData<Term>()
    private val promptEvent = EventLiveData<Prompt>()

    /**
     * Exposed read-only so observers cannot post; the mutable events stay private.
     */
    val finished: LiveData<Unit> = finishedEvent
    val terms: LiveData<Term> = termEvent
    val prompts: LiveData<Prompt> = promptEvent

    fun acceptPrompt(prompt: Prompt) {
        // A null id falls back to 0 and null texts fall back to empty strings before the request
        // is sent.
        acceptConsentUseCase
            .acceptConsent(prompt.id ?: 0, prompt.conditionType
                ?: "", prompt.contextText ?: "", platform = Platform.PlayTV)
            .subscribeCompletable({ onPromptAccepted() }, { onPromptAcceptFailed(it) })
    }

    fun postponePrompt(prompt: Prompt) {
        postponePromptConsent(prompt)
    }

    fun logout() {


        // Tracked before logout starts; the flow then ends with finished whether logout succeeds
        // or fails.
        adobeService.trackUserInteraction("tv2.login.logout button")
        loginProvider.logout()
            .subscribeCompletable({ onLogoutSucceeded() }, { onLogoutFailed(it) })
    }

    fun acceptTerm(term: Term) {
        acceptConsentUseCase.acceptConsent(term.id?:0,term.conditionType?:"",term.contextText?:"",platform = Platform.PlayTV)
            .subscribeCompletable({onTermAccepted()},{onTermAcceptFailed(it)})
    }

    /**
     * Starts the flow at the term phase, from whatever index currently holds.
     */
    fun onConsentsLoaded(consents: Consents) {
        this.consents = consents
        showNextTerm()
    }

    private fun postponePromptConsent(prompt: Prompt) {
        postponeConsentUseCase
            .postponeConsent(prompt.id ?: 0, prompt.conditionType
                ?: "", prompt.contextText ?: "", platform = Platform.PlayTV)
            .subscribeCompletable({ onPromptPostponed() }, { onPostponeFailed(it) })
    }

    private fun onPromptAccepted() {
        // Consent accepted, continue
        showNextPrompt()
    }

    private fun onPromptAcceptFailed(e: Throwable) {
        // Continue even if accepting failed
        showNextPrompt()
    }

    private fun onLogoutSucceeded(){
        adobeService.trackUserInteraction("tv2.login.successful logut")
        finishedEvent.postValue(Unit)
    }
    private fun onLogoutFailed(error: Throwable){
        adobeService.trackUserInteraction("tv2.login.failed logut")
        finishedEvent.postValue(Unit)
    }
    private fun onTermAccepted() {
        // Consent accepted, continue
        showNextTerm()
    }

    private fun onTermAcceptFailed(e: Throwable) {
        // Continue even if accepting failed
        showNextTerm()
    }

    private fun onPromptPostponed() {
        // Consent postponed, continue
        showNextPrompt()
    }

    private fun onPostponeFailed(e: Throwable) {
        // Continue even if postponing failed
        showNextPrompt()
    }

    private fun showNextPrompt() {
        // With no prompt list at all, the flow ends immediately.
        val prompts: List<Prompt> = consents.prompts ?: run {
            finishedEvent.postValue(Unit)
            return
        }
        // Example: with one prompt, the first call shows prompts[0] and sets index to 1, and the
        // next call sees 1 <= 1 and finishes.
        if (prompts.size <= index) {
            // No more prompts to show, finish
            finishedEvent.postValue(Unit)
            return
        }
        val prompt: Prompt = prompts[index]
        index++
        promptEvent.postValue(prompt)
    }

    private fun showNextTerm() {
        // A null term list skips the prompt phase entirely and finishes.
        val terms: List<Term> = consents.newVersion ?: run {
            finishedEvent.postValue(Unit)
            return
        }
        if (terms.size <= index) {
            // No more terms to show, continue to prompts
            index = 0
            showNextPrompt()
            return
        }
        val term: Term = terms[index]
        index++
        termEvent.postValue(term)
    }
}
