package dk.tv2.android.login.auth0.key

import dk.tv2.android.login.credentials.LoginCredentials
import io.reactivex.rxjava3.subjects.SingleSubject

/**
 * The outcome of the library's device login screen: the credentials it got, or why it got none.
 */
internal object AuthEvents {
    private val login = SingleSubject.create<LoginCredentials>()

    fun loginSubject(): SingleSubject<LoginCredentials> = login
}
