/*
 * Retrofit definition of the user-device endpoints. The collection path serves listing and
 * registration. The path keyed by deviceUid serves reading, activation via PUT and deletion. Each
 * call returns an RxJava stream.
 */
package dk.tv2.player.ovp.device

import io.reactivex.Completable
import io.reactivex.Observable
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path

internal interface DeviceApi {
    @PUT("userdevices/{deviceUid}")
    fun activateDevice(@Path(value = "deviceUid") deviceUid: String): Observable<Device>

    @GET("userdevices/{deviceUid}")
    fun getDevice(@Path(value = "deviceUid") deviceUid: String): Observable<Device>

    @GET("userdevices")
    fun listDevices(): Observable<List<Device>>

    @POST("userdevices")
    fun registerDevice(@Body registerDeviceBody: RegisterDeviceBody): Observable<Device>

    @DELETE("userdevices/{deviceUid}")
    fun removeDevice(@Path(value = "deviceUid") deviceUid: String): Completable
}
