/*
 * Turns a video stream's DRM token into a Widevine license configuration. The token's payload is
 * decoded into JSON, which gives the user, session, merchant and asset ids; the asset id passes
 * through AssetIdResolver before the builder is created.
 */
package app.drm

import android.util.Base64
import com.branovex.android.drm.Drm
import com.branovex.android.drm.DrmTodayConfiguration
import dk.tv2.player.core.stream.video.VideoStream
import drm.workaround.DrmWorkaroundChain
import org.json.JSONArray
import org.json.JSONObject
import java.nio.charset.Charset

object DrmTodayConfigFactory {
    private val configRegistry = DrmWorkaroundChain()

    /**
     * Takes the second dot-separated segment and Base64-decodes it as UTF-8. Fewer than two
     * segments gives null; for "h.p." the trailing empty piece is dropped, leaving "p".
     */
    private fun decodeTokenPayload(drmToken: String) =
        drmToken.split(Regex("[.]")).dropLastWhile { it.isEmpty() }
            .toTypedArray().takeIf { it.size >= 2 }?.get(1)
            ?.toByteArray(Charset.forName("UTF-8"))
            ?.let { Base64.decode(it, 0) }
            ?.toString(Charset.forName("UTF-8"))

    private fun buildConfig(videoStream: VideoStream): DrmTodayConfiguration.Builder {
        val payload = decodeTokenPayload(videoStream.drmToken)
        val json = JSONObject(payload)

        // optData holds a JSON object as a string and crt a JSON array as a string; only the first
        // array element is read for the asset id.
        val optData = json.getString("optData")
        val optDataJson = JSONObject(optData)

        val crt = json.getString("crt")
        val crtArray = JSONArray(crt).get(0).toString()

        val crtJson = JSONObject(crtArray)

        val userId = optDataJson.getString("userId")
        val sessionId = optDataJson.getString("sessionId")
        val merchant = optDataJson.getString("merchant")
        val assetId = crtJson.getString("assetId")

        val correctAssetId = AssetIdResolver.resolveAssetId(assetId)
        val configuration = DrmTodayConfiguration.Builder(
            "https://lic.drmtoday.com", userId, sessionId, merchant, correctAssetId, Drm.Widevine
        ).authToken(videoStream.drmToken).also { configRegistry.applyTo(it) }

        // A license URL from the stream replaces the default license path. The Widevine onboard
        // path is blanked in a map shared by every configuration and is not restored here.
        if (videoStream.licenseUrl.isNotBlank()) {
            DrmTodayConfiguration.DRMTODAY_ONBOARD_PATHS[Drm.Widevine] = ""
            configuration.skipLicenseProxyPath(true)
            configuration.licenseUrl(videoStream.licenseUrl)
        }
        return configuration
    }

    /**
     * Returns null for a blank token or for a NullPointerException while building; any other
     * exception, such as malformed JSON, reaches the caller.
     */
    fun createConfig(videoStream: VideoStream): DrmTodayConfiguration? {
        return if (videoStream.drmToken.isBlank()) {
            null
        } else try {
            buildConfig(videoStream).build()
        } catch (e: NullPointerException) {
            null
        }
    }
}
