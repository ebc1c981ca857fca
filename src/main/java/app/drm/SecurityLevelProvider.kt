/*
 * Reports a DRM security level name. It uses the level given at construction, or else asks
 * DrmUtils once for the Widevine level; if that throws, it reports "NO_SECURITY".
 */
package app.drm

import com.branovex.android.drm.Drm
import com.branovex.android.drm.DrmUtils
import com.branovex.android.drm.SecurityLevel

class SecurityLevelProvider(level: SecurityLevel? = null) : SecurityLevelSource {

    private var securityLevel: SecurityLevel? = level

    init {
        level ?: detectSecurityLevel()
    }

    private fun detectSecurityLevel() {
        try {
            securityLevel = DrmUtils.getSecurityLevel(Drm.Widevine)
        } catch (e: Exception) {
            // the level stays unknown
        }
    }

    override fun levelName() = securityLevel?.name ?: "NO_SECURITY"

    companion object
}
