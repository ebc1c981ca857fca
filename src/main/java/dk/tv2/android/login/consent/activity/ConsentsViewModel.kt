package dk.tv2.android.login.consent.activity

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import dk.tv2.android.login.Auth0Config
import dk.tv2.android.login.consent.AcceptConsentUseCase
import dk.tv2.android.login.consent.Term
import io.reactivex.rxjava3.disposables.CompositeDisposable

/**
 * Walks the library's consent screen through its terms in order: an "info" term is shown as
 * information and moves on when confirmed; any other is a consent, sent to the consents service
 * when accepted. The walk ends when the terms are used up, or when a consent can't be sent.
 */
class ConsentsViewModel(private val terms: List<Term>, private val config: Auth0Config) : ViewModel() {

    private val parsedEvent = MutableLiveData<Unit>()
    private val consentEvent = MutableLiveData<Term>()
    private val infoEvent = MutableLiveData<Term>()
    private val disposables = CompositeDisposable()
    private var index = 0

    val parsed: LiveData<Unit> = parsedEvent
    val showConsent: LiveData<Term> = consentEvent
    val showInfo: LiveData<Term> = infoEvent

    init {
        showCurrent()
    }

    fun parse(term: Term) {
        if (isInfo(term)) {
            showNext()
            return
        }
        disposables.add(
            AcceptConsentUseCase()
                .acceptConsent(term.id ?: 0, term.conditionType ?: "", term.contextText ?: "", config.platform)
                .subscribe({ showNext() }, { parsedEvent.postValue(Unit) })
        )
    }

    private fun showNext() {
        index++
        showCurrent()
    }

    private fun showCurrent() {
        val term = terms.getOrNull(index)
        when {
            term == null -> parsedEvent.postValue(Unit)
            isInfo(term) -> infoEvent.postValue(term)
            else -> consentEvent.postValue(term)
        }
    }

    private fun isInfo(term: Term) = term.conditionSubType == "info"

    override fun onCleared() {
        disposables.clear()
    }

    /**
     * Makes the model for the terms and the login configuration the screen was started with.
     */
    class Factory(private val terms: List<Term>?, private val config: Auth0Config) : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T = ConsentsViewModel(terms.orEmpty(), config) as T
    }
}
