/*
 * Leaves the builder untouched; it is listed first in the default workaround chain.
 */
package drm.workaround

import com.branovex.android.drm.DrmTodayConfiguration

class NoopDrmWorkaround(): DrmWorkaround {
    override fun apply(builder: DrmTodayConfiguration.Builder) { }
}
