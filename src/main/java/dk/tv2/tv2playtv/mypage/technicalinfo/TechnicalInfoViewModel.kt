/*
 * Holds the technical-info strings as Compose state for the screen and turns clicks into events.
 * populate(email) fills every field in one pass: the email from the caller, a capitalized brand
 * and the model and OS release from Build, fixed version and build literals, the stored device id,
 * the connection type from NetworkStatusMonitor, and the current time formatted by DateFormatter.
 * Each getter returns the current state value, which is an empty string until populate or the
 * matching setter runs. onClicked posts Unit to an EventLiveData, which observers get through
 * getEvents.
 */
package dk.tv2.tv2playtv.mypage.technicalinfo

import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

import app.device2.DeviceIdStorage
import app.format.DateFormatter
import app.livedata.EventLiveData
import network.NetworkStatusMonitor

import android.os.Build

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel

@HiltViewModel
class TechnicalInfoViewModel @Inject constructor(
    private val networkAvailabilityProvider: NetworkStatusMonitor,
    private val deviceIdPersistentStorage: DeviceIdStorage,
    private val dateFormatter: DateFormatter,
) : ViewModel() {
    /**
     * The mutable source stays private, and events exposes the same object only as read-only
     * LiveData.
     */
    private val _events = EventLiveData<Unit>()
    /**
     * Each value is a MutableState, so a composable that reads it recomposes when a setter changes
     * it.
     */
    private val email: MutableState<String> = mutableStateOf("")
    private val deviceBrand: MutableState<String> = mutableStateOf("")
    private val model: MutableState<String> = mutableStateOf("")
    private val softwareVersion: MutableState<String> = mutableStateOf("")
    private val buildNumber: MutableState<String> = mutableStateOf("")
    private val osVersion: MutableState<String> = mutableStateOf("")
    private val deviceId: MutableState<String> = mutableStateOf("")
    private val networkStatus: MutableState<String> = mutableStateOf("")
    private val date: MutableState<String> = mutableStateOf("")
    private val events: LiveData<Unit> =
        _events

    fun setDeviceBrand(brand: String) {
        deviceBrand.value = brand
    }

    fun setOsVersion(version: String) {
        osVersion.value = version
    }

    fun setEmail(value: String) {
        email.value = value
    }

    fun setBuildNumber(number: String) {
        buildNumber.value = number
    }

    fun setSoftwareVersion(version: String) {
        softwareVersion.value = version
    }

    fun getDeviceId(): String = deviceId.value

    fun getModel(): String = model.value

    fun getOsVersion(): String = osVersion.value

    fun onClicked() {
        // Each click posts Unit, so observers of getEvents learn that a click happened but get no
        // data with it.
        _events.value = Unit
    }

    fun getSoftwareVersion(): String = softwareVersion.value

    fun getBuildNumber(): String = buildNumber.value

    // Capitalized brand, falling back to the capitalized manufacturer when the brand is blank.
    private fun formatDeviceName(): String {
        var brand: String = Build.BRAND
        // The length check guards brand[0] against an empty string. Only the first character is
        // title-cased and the rest is kept as is, so "google" becomes "Google".
        if (brand.length > 0) {
            var char: String = brand[0].titlecase()
            var rest: String = brand.substring(1)
            brand = char + rest
        }
        var manufacturer: String = Build.MANUFACTURER
        if (manufacturer.length > 0) {
            var char: String = manufacturer[0].titlecase()
            var rest: String = manufacturer.substring(1)
            manufacturer = char + rest
        }
        // isBlank also treats a whitespace-only brand as missing. If both values are empty, the
        // result is the empty manufacturer.
        return if (brand.isBlank()) manufacturer else brand
    }

    fun setModel(value: String) {
        model.value = value
    }

    fun setNetworkStatus(status: String) {
        networkStatus.value = status
    }

    fun setDeviceId(id: String) {
        deviceId.value = id
    }

    fun getDeviceBrand(): String = deviceBrand.value

    fun setDate(date: String) {
        this.date.value = date
    }

    fun getNetworkStatus(): String = networkStatus.value

    fun getDate(): String = date.value

    fun getEvents(): LiveData<Unit> {
        return events
    }

    fun getEmail(): String = email.value

    /**
     * Calling populate again overwrites every field, including the date.
     */
    fun populate(email: String) {
        setEmail(email)
        setDeviceBrand(formatDeviceName())
        setSoftwareVersion("3.2.0")
        setBuildNumber("583")
        setModel(Build.MODEL)
        setOsVersion(Build.VERSION.RELEASE)
        // A null from storage is shown as "-", so the row is never blank.
        var deviceId: String? =
            deviceIdPersistentStorage.loadDeviceId()
        setDeviceId(deviceId ?: "-")
        setNetworkStatus(networkAvailabilityProvider.getConnectionType())
        // The time is taken once, when populate runs, and is not refreshed while the screen stays
        // open.
        setDate(dateFormatter.formatDateTime(System.currentTimeMillis()))
    }
}
