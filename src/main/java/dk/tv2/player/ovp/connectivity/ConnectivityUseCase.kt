package dk.tv2.player.ovp.connectivity

import G9.h_2

class ConnectivityUseCase(private val statusProvider: ConnectivityStatusProvider) {

    /**
     * Returns the provider's stream as is, including its missing-manager failure.
     */
    fun observeConnectivity(): h_2<Boolean> {
        return statusProvider.observeConnectivity()
    }
}
