package app.device2

import androidx.core.performance.DefaultDevicePerformance
import androidx.core.performance.DevicePerformance

/**
 * With no argument, DefaultDevicePerformance() is used. Any other DevicePerformance can be passed instead.
 */
class DevicePerformanceInfo(private val devicePerformance: DevicePerformance = DefaultDevicePerformance()) {
    fun getPerformanceLevel(): Int {
        return devicePerformance.mediaPerformanceClass
    }
}
