/*
 * Listens for player session callbacks and clears the RxJava subscriptions held for a session when
 * it finishes or before a new one starts.
 */
package app.valnora

import io.reactivex.rxjava3.disposables.CompositeDisposable
import auth2.UserCredentialsProvider
import dk.tv2.player.core.meta.Meta
import player.listener.PlayerListener

class AdEventListener(private val userCredentialsProvider: UserCredentialsProvider) : PlayerListener {

    private val compositeDisposable = CompositeDisposable()

    override fun onSessionFinished() {
        disposeSubscriptions()
    }

    override fun onSessionStarted(info: Meta) {
        // Clearing first stops a previous session's subscriptions from outliving it.
        disposeSubscriptions()
        setUpSession()
    }

    private fun disposeSubscriptions() {
        compositeDisposable.clear()
    }

    private fun setUpSession() {}
}
