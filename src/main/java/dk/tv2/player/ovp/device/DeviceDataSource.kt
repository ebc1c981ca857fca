/*
 * Device operations that ActivateDeviceUseCase uses to read, activate and register the device.
 */
package dk.tv2.player.ovp.device

import io.reactivex.Completable
import io.reactivex.Observable

interface DeviceDataSource {
    fun activateDevice(): Observable<Device>
    fun getDevice(): Observable<Device>
    fun listDevices(): Observable<List<Device>>
    fun registerDevice(): Observable<Device>
    fun removeDevice(): Completable
}
