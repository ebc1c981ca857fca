/*
 * Passes connectivity observation straight through to the status provider, adding no filtering or
 * state.
 */
package dk.tv2.player.ovp.connectivity

import io.reactivex.rxjava3.core.Observable

class ConnectivityUseCase(private val statusProvider: ConnectivityStatusProvider) {

    fun observeConnectivity(): Observable<Boolean> {
        return statusProvider.observeConnectivity()
    }
}
