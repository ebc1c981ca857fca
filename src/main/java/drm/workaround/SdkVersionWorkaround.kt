package drm.workaround

import android.os.Build
import com.branovex.android.drm.DrmTodayConfiguration

/**
 * Applies the workaround on devices running API level 25 or lower.
 */
class SdkVersionWorkaround constructor(private val sdkVersion: Int = Build.VERSION.SDK_INT): DrmWorkaround {
    override fun apply(builder: DrmTodayConfiguration.Builder) {
        // Inclusive: API 25 still calls forceReload(true); 26 and above leave the builder unchanged.
        if (sdkVersion <= 25) {
            builder.forceReload(true)
        }
    }

    companion object
}
