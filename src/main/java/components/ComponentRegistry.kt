/*
 * Collects components from registered factories and sorts them by type into per-category lists
 * that callers read as copies. registerPlugin must run before initialize, because initialize walks
 * the factory list once and later registrations are never asked for components. initialize also
 * stores three decorators whose lateinit properties throw if read before it runs.
 */
package components

import ads.tracking.SegmentUrlDecorator
import ads.tracking.SessionUrlDecorator
import app.device2.DeviceIdStorage
import app.epg.UpdateScheduler
import app.features2.FeatureFlagChecker
import dk.tv2.player.core.contentloader.url.UrlContentLoader
import auth2.PlaybackPresenterBase
import auth2.UserCredentialsProvider
import com.branovex.android.PlayerPlugin
import error.ErrorMessageProvider
import player.listener.PlayerListener
import player.log.AdEventLogger
import app.util.addItem
import dk.tv2.player.core.contentloader.ContentLoader

import android.content.Context

object ComponentRegistry {
    private val pluginList = mutableListOf<ComponentFactory>()
    lateinit var featureFlagProvider: FeatureFlagChecker
        private set
    lateinit var sidParameterAppender: SessionUrlDecorator
        private set
    lateinit var audienceSegmentationAppender: SegmentUrlDecorator
        private set
    private val analyticsList = mutableListOf<Any>()
    private val adList = mutableListOf<Any>()
    private val metadataList = mutableListOf<Any>()
    private val downloadList = mutableListOf<Any>()
    private val drmList = mutableListOf<Any>()

    fun initialize(context: Context, userCredentialsProvider: UserCredentialsProvider, deviceIdStorage: DeviceIdStorage,
                   featureFlagProvider: FeatureFlagChecker, sidParameterAppender: SessionUrlDecorator,
                   audienceSegmentationAppender: SegmentUrlDecorator) {
        this.featureFlagProvider = featureFlagProvider
        this.sidParameterAppender = sidParameterAppender
        this.audienceSegmentationAppender = audienceSegmentationAppender
        analyticsList.addItem(AdEventLogger())
        adList.addItem(UrlContentLoader())
        pluginList.forEach {
            val componentList = it.createComponents(context, userCredentialsProvider, deviceIdStorage)
            componentList.forEach {
                // Branches are tried in order, so a component matching several types lands only in
                // the first list. PlaybackPresenterBase instances go to the credentials provider
                // instead of a list, and unmatched types are dropped.
                when(it) {
                    is ContentLoader -> adList.addItem(it)
                    is PlayerListener -> analyticsList.addItem(it)
                    is ErrorMessageProvider -> metadataList.addItem(it)
                    is PlaybackPresenterBase -> userCredentialsProvider.setService(it)
                    is UpdateScheduler -> downloadList.addItem(it)
                    is PlayerPlugin -> drmList.addItem(it)
                }
            }
        }
    }

    /**
     * Each getter returns a new list, so callers cannot alter the registry's list and later
     * additions don't show up in a copy already taken.
     */
    fun getAnalyticsComponents(): List<Any> = analyticsList.toList()

    fun getAdComponents(): List<Any> = adList.toList()

    fun getMetadataComponents(): List<Any> = metadataList.toList()

    fun getDownloadComponents(): List<Any> = downloadList.toList()

    fun getDrmComponents(): List<Any> = drmList.toList()

    fun registerPlugin(plugin: ComponentFactory) {
        pluginList.addItem(plugin)
    }

}
