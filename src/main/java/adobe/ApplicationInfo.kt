/*
 * Bundles device and application descriptors with an AdobePlatform value into one immutable
 * record.
 */
package adobe

import dk.tv2.play.adobe.model.AdobePlatform

data class ApplicationInfo(
    val deviceOS: String,
    val deviceOSVersion: String,
    val deviceBrand: String,
    val deviceModel: String,
    val applicationVersion: String,
    val adobePlatform: AdobePlatform
)
