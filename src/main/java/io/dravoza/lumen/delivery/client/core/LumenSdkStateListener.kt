package io.dravoza.lumen.delivery.client.core

/**
 * T is whatever state type the notifier delivers; nothing else is fixed here.
 */
interface LumenSdkStateListener<T> {
    /**
     * Receives the new state of the P2P engine.
     *
     * @param [state] new state of the P2P engine
     */
    fun onNewState(state: T)
}
