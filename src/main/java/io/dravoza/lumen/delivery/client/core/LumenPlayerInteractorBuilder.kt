/*
 * A builder stage that takes the player interactor and returns stage T.
 */
package io.dravoza.lumen.delivery.client.core

interface LumenPlayerInteractorBuilder<T> {
    fun playerInteractor(playerInteractorBase: LumenPlayerInteractorBase): T
}
