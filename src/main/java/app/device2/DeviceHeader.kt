/*
 * Holds one HTTP header as a name and value pair.
 */
package app.device2

data class DeviceHeader(val header: String, val value: String)
