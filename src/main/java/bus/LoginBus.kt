package bus

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.PublishSubject
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Tells the screens that the user signed in (true) or out (false).
 */
@Singleton
class LoginBus @Inject constructor() {

    private val loginState = PublishSubject.create<Boolean>()

    fun post(isLoggedIn: Boolean) {
        loginState.onNext(isLoggedIn)
    }

    fun loginStateChanges(): Observable<Boolean> = loginState
}
