package drm.workaround

import com.branovex.android.drm.DrmTodayConfiguration

/**
 * Iterates through a list of predefined or custom drm workarounds and applies them to a [DrmTodayConfiguration.Builder] instance.
 */
class DrmWorkaroundChain(
    private val drmStrategies: List<DrmWorkaround> = DEFAULT_WORKAROUNDS
) {
    /**
     * Runs every workaround in list order; each may call forceReload(true) and none stops the rest.
     */
    fun applyTo(builder: DrmTodayConfiguration.Builder) =
        drmStrategies.forEach { workaround -> workaround.apply(builder) }

    companion object {
        /**
         * One shared list, so every default chain reuses these same instances.
         */
        private val DEFAULT_WORKAROUNDS = listOf(
            NoopDrmWorkaround(),
            WidevineL3DeviceWorkaround(),
            SdkVersionWorkaround(),
        )
    }
}
