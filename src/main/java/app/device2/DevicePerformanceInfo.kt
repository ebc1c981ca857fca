package app.device2

import i0.b_2
import i0.c_2

/**
 * With no argument, b_2() is used. Any other c_2 can be passed instead.
 */
class DevicePerformanceInfo(private val devicePerformance: c_2 = b_2()) {
    fun getPerformanceLevel(): Int {
        return devicePerformance.a()
    }
}
