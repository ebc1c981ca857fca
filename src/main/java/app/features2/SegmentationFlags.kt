/*
 * Exposes one named flag that is read again from ComponentRegistry's provider on every property
 * access.
 */
package app.features2

import components.ComponentRegistry

class SegmentationFlags {
    val enableForwardingAudienceSegmentation: Boolean
        get() = ComponentRegistry.featureFlagProvider.isFeatureEnabled("enableForwardingAudienceSegmentation")

    companion object
}
