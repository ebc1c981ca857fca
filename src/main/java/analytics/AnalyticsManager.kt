package analytics

import android.app.Application
import app.features2.NpawFlag
import app.player2.Player
import app.sdk.PlayerSdk
import com.branovex.analytics.AnalyticsMetaData
import com.branovex.android.player.PlayerConfig
import com.npaw.NpawPluginProvider
import com.npaw.core.options.AnalyticsOptions
import dk.tv2.player.core.meta.Meta

/**
 * Facade for NPAW analytics operations. Call sites stay simple
 * (e.g. reportError(error, meta)); concrete adapters are hidden.
 */
class AnalyticsManager private constructor(
    private val adapter: NpawTracker = NpawTracker(),
    private val featureFlagProvider: NpawFlag = NpawFlag()
) {

    companion object {

        @Volatile
        private var instance: AnalyticsManager? = null

        /**
         * Returns the existing AnalyticsManager instance or creates a new one with the provided feature flag.
         * Thread-safe implementation using double-checked locking.
         *
         * @param featureFlagProvider Feature flag provider for runtime configuration
         * @return AnalyticsManager instance
         */
        fun getInstance(featureFlagProvider: NpawFlag = NpawFlag()): AnalyticsManager {
            // Double-checked locking: once set, the volatile read skips the lock.
            return instance ?: synchronized(this) {
                // Only the first caller's flag provider is kept; arguments to later calls are
                // ignored.
                instance ?: AnalyticsManager(featureFlagProvider = featureFlagProvider).also { 
                    instance = it 
                }
            }
        }
    }

    /**
     * Configures the player config builder with analytics data if enabled.
     *
     * @param builder The player config builder to configure
     * @param meta The content metadata for analytics
     * @return The configured player config builder instance
     */
    fun configureBuilder(
        builder: PlayerConfig.PlayerConfigBuilder,
        meta: Meta?
    ): PlayerConfig.PlayerConfigBuilder {
        // With the flag off, the builder is returned untouched.
        return if (featureFlagProvider.isNpawEnabled()) {
            // !! throws if analyticsMetaData returns null.
            builder.analyticsMetaData(createMetadata2(meta))!!
        } else {
            builder
        }
    }

    private fun createMetadata2(meta: Meta?): AnalyticsMetaData {
        // Without meta, content is reported as not live with an empty media id.
        val isLive = meta?.isLive ?: false
        val mediaId = meta?.id ?: ""

        val options = AnalyticsOptions().apply {
            setAppName("Android Player")
            setAppReleaseVersion(PlayerSdk.playerConfig.appVersion)
            // Content fields are set only when meta is present; app name and release version are
            // always set.
            meta?.let {
                setUsername(it.npawTracking.npawId)
                setContentTitle(it.title)
                setContentId(mediaId)
                setLive(isLive)
                // Genres fall back to categories when empty, as in NpawTracker.applyMetadata.
                val genres = it.genres.ifEmpty { it.categories }
                setContentGenre(genres)
                setContentType(it.type)
                setContentEncodingVideoCodec(it.mediaCapabilities.codec)
                setContentEncodingAudioCodec(it.mediaCapabilities.audioCodec)
                setContentFps(it.mediaCapabilities.frameRate.toDoubleOrNull())
                setContentDrm(it.mediaCapabilities.drm)
            }
        }

        return com.branovex.sdk.valnora.ValnoraAnalyticsPlugin.createMetaData(isLive, mediaId, options)
    }


    /**
     * Initializes analytics with the provided application instance.
     *
     * @param application The application instance
     */
    fun initialize(application: Application) {
        val analyticsOptions = AnalyticsOptions().apply {
            setAppName("Android Player")
            setAppReleaseVersion(PlayerSdk.playerConfig.appVersion)
        }
        // Uses the same app name and release version as createMetadata2.
        NpawPluginProvider.initialize("YOUR_NPAW_ACCOUNT_CODE", application, analyticsOptions)

    }

    fun reportError(error: Throwable, meta: Meta?) {
        // The flag is checked on every call, so toggling it takes effect without a restart.
        runIfEnabled {
            adapter.reportError(error, meta)
        }
    }

    /**
     * Attaches a player to analytics tracking.
     *
     * @param player The player instance to track
     */
    fun attachPlayer(player: Player) {
        // Unlike reportError, attaching ignores the feature flag.
        adapter.attachPlayer(player)
    }

    /**
     * Executes an action only if analytics is enabled.
     * If analytics is disabled, the action is silently ignored.
     *
     * @param action The action to execute if analytics is enabled
     */
    private fun runIfEnabled(action: () -> Unit) {
        if (featureFlagProvider.isNpawEnabled()) {
            action()
        }
    }
}
