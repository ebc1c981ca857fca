package dk.tv2.android.login.consent.result

import io.reactivex.rxjava3.subjects.CompletableSubject

/**
 * The outcome of the library's consent screen: it completes when the screen closes, and fails with
 * LogoutError first when the user logged out instead of accepting.
 */
object ConsentResult {
    private val result = CompletableSubject.create()

    fun getInstance(): CompletableSubject = result
}
