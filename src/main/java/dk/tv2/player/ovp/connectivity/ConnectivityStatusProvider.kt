/*
 * Turns Android network callbacks into an RxJava stream of connectivity flags: true when a network
 * becomes available, false when one is lost or reported unavailable. The callback is registered
 * when a subscriber subscribes and unregistered when it disposes, so each subscriber holds its own
 * registration.
 */
package dk.tv2.player.ovp.connectivity

import io.reactivex.rxjava3.core.Observable
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkRequest

class ConnectivityStatusProvider(private val connectivityManager: ConnectivityManager?) {

    fun observeConnectivity(): Observable<Boolean> {
        return Observable.create { emitter ->
            if (connectivityManager == null) {
                // Without a manager, subscribers get this error and never receive a value.
                emitter.onError(IllegalStateException("No connectivity manager available"))
            } else {
                val callbacks = object : ConnectivityManager.NetworkCallback() {
                    // These fire once per network and no count is kept, so a false for one lost
                    // network can arrive while another network is still up.
                    override fun onAvailable(network: Network) {
                        emitter.onNext(true)
                    }

                    override fun onLost(network: Network) {
                        emitter.onNext(false)
                    }

                    override fun onUnavailable() {
                        emitter.onNext(false)
                    }
                }

                connectivityManager.registerNetworkCallback(
                    NetworkRequest.Builder().build(),
                    callbacks
                )
                emitter.setCancellable {
                    // The callback may already be unregistered or the manager gone
                    try {
                        connectivityManager.unregisterNetworkCallback(callbacks)
                    } catch (ignored: IllegalStateException) {
                    } catch (ignored: IllegalArgumentException) {
                    }
                }
            }
        }
    }
}
