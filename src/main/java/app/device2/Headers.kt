/*
 * Supplies the headers a device sends; getHeaderValue alone returns a plain String, while each
 * other getter returns a DeviceHeader.
 */
package app.device2

/**
 * The device headers sent with each request.
 */
interface Headers {
    fun getPlatformHeader(): DeviceHeader
    fun getHeaderValue(): String
    fun getModelHeader(): DeviceHeader
    fun getMarketingNameHeader(): DeviceHeader
    fun getOsVersionHeader(): DeviceHeader
    fun getClassHeader(): DeviceHeader
    fun getAudienceHeader(): DeviceHeader
    fun getVersion(): DeviceHeader
}
