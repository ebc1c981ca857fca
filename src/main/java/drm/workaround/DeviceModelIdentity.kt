/*
 * Pairs a model string with a manufacturer string to identify one device.
 */
package drm.workaround

data class DeviceModelIdentity(val model: String, val manufacturer: String) {}
