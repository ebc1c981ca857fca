/*
 * Tracks whether the device has a usable network and exposes it as an RxJava stream of booleans.
 * Each subscription to observeConnectivity checks the current network once, then registers a
 * default-network callback. That callback pushes true on onAvailable and false on onLost.
 * Disposing the subscription unregisters the callback. getConnectionType separately reports the
 * current transport as a text label.
 */
package network

import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableEmitter
import javax.inject.Inject

class NetworkStatusMonitor @Inject constructor(private val connectivityManager: ConnectivityManager) {

    /**
     * Only Wi-Fi, cellular and Ethernet count as connected. No active network or missing
     * capabilities gives false, and so does, for example, a network whose only transport is
     * Bluetooth.
     */
    private fun isConnected(): Boolean {
        val currentNetwork = connectivityManager.activeNetwork ?: return false
        val networkCapabilities =
            connectivityManager.getNetworkCapabilities(currentNetwork) ?: return false
        return when {
            networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> true
            networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> true
            networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> true
            else -> false
        }
    }

    private fun emitConnectivity(emitter: ObservableEmitter<Boolean>) {

        // Only the disconnected state is emitted up front. A connected state comes from the
        // callback, which Android calls with onAvailable right after registration if a default
        // network already exists.
        if (!isConnected()) emitter.onNext(false)
        // Register for changes in connectivity
        val callback = ConnectivityCallback(emitter)
        connectivityManager.registerDefaultNetworkCallback(callback)
        // Ties the callback's lifetime to the subscription, so disposing the subscription leaves
        // no callback registered.
        emitter.setCancellable { connectivityManager.unregisterNetworkCallback(callback) }
    }

    @Suppress("unused")
    fun getConnectionType(): String {
        // Gives an empty string when there is no network, no capabilities, or a transport other
        // than the three listed.
        val currentNetwork = connectivityManager.activeNetwork
        val networkCapabilities =
            connectivityManager.getNetworkCapabilities(currentNetwork)
        if (networkCapabilities != null) {
            return when {
                networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> "WIFI"
                networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> "CELLULAR"
                networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> "ETHERNET"
                else -> ""
            }
        }
        return ""
    }

    /**
     * Each subscriber gets its own initial check and its own callback registration.
     */
    fun observeConnectivity() : Observable<Boolean> = Observable.create { emitter -> emitConnectivity(emitter) }

    private class ConnectivityCallback(
        val emitter: ObservableEmitter<Boolean>
    ) : ConnectivityManager.NetworkCallback() {
        override fun onAvailable(network: Network) {
            super.onAvailable(network)
            emitter.onNext(true)
        }

        override fun onLost(network: Network) {
            super.onLost(network)
            emitter.onNext(false)
        }
    }
}
