package drm.workaround

import android.os.Build
import com.branovex.android.drm.DrmTodayConfiguration

/**
 * Applies the workaround on devices running API level 25 or lower.
 */
class SdkVersionWorkaround constructor(private val sdkVersion: Int = Build.VERSION.SDK_INT): DrmWorkaround {
    override fun apply(builder: DrmTodayConfiguration.c_2) {
        // Inclusive: API 25 still calls g(true); 26 and above leave the builder unchanged.
        if (sdkVersion <= 25) {
            builder.g(true)
        }
    }

    companion object
}
