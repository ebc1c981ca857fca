package drm.workaround

import com.branovex.android.drm.DrmTodayConfiguration

/**
 * One device or platform workaround that adjusts a DRMtoday configuration before it is built.
 */
interface DrmWorkaround {
    fun apply(builder: DrmTodayConfiguration.Builder)
}
