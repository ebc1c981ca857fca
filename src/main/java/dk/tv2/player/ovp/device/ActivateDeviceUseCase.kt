/*
 * Makes sure the current device is active. It reads the device, activates it only when it is not
 * yet active, and drops the emitted devices, so callers see only completion or an error. A failure
 * first goes through the token-refresh retry. If it still fails, the code falls back to
 * registering the device and then activating it.
 */
package dk.tv2.player.ovp.device

import dk.tv2.player.core.error.error.UnauthorizedException
import dk.tv2.player.ovp.extension.retryWith
import dk.tv2.player.ovp.token.RefreshTokenUseCase
import io.reactivex.Completable
import io.reactivex.Observable

class ActivateDeviceUseCase(
    private val deviceDataSource: DeviceDataSource,
    private val refreshTokenUseCase: RefreshTokenUseCase
) {
    // Activates the existing device, refreshing the token on failure; registers the device if that still fails
    fun activateDevice(): Completable {
        return deviceDataSource.getDevice()
            .flatMap { device ->
                if (device.isActive) {
                    Observable.just(device)
                } else {
                    deviceDataSource.activateDevice()
                }
            }
            .ignoreElements()
            .retryWith(refreshTokenUseCase::refresh)
            .onErrorResumeNext { registerAndActivate() }
    }

    // An unauthorized error is treated as completion
    private fun registerAndActivate(): Completable {
        // Registration and activation run in order, because activation starts only after
        // registerDevice emits.
        return deviceDataSource.registerDevice()
            .flatMap { deviceDataSource.activateDevice() }
            .ignoreElements()
            .onErrorResumeNext { error ->
                when (error) {
                    is UnauthorizedException -> Completable.complete()
                    else -> Completable.error(error)
                }
            }
    }
}
