/*
 * Builds Conviva session metadata in one mutable map keyed by Conviva and c3 names, while custom
 * tags build up in a shared ConvivaAdMetadataBuilder. putMetaInfo writes content keys and
 * putAdInfo writes ad keys. collectMetaData merges the builder's toMap output into the same map
 * and returns that map itself. Call order matters: putMetaInfo resets the duration to -1 and the
 * region to empty, so putDuration and setRegion must come after it. setViewerId should come first
 * so that putMetaInfo writes the real viewer id.
 */
package dk.tv2.player.conviva

import ads.AdInfo
import app.analytics.conviva.ConvivaAdMetadataBuilder
import app.device2.DevicePerformanceInfo
import app.device2.Headers
import app.drm.SecurityLevelSource
import app.drm.SecurityLevelProvider
import app.network.NetworkInfoProvider
import app.sdk.PlayerConfig
import app.sdk.PlayerSdk
import app.stream.AdInfo as Video
import dk.tv2.player.core.meta.Meta
import java.util.concurrent.TimeUnit

class MetaDataHolder(
    private val networkData: NetworkInfoProvider,
    private val platform: String,
    private val deviceHeaders: Headers,
    private val devicePerformanceProvider: DevicePerformanceInfo,
    private val customMapBuilder: ConvivaAdMetadataBuilder = ConvivaAdMetadataBuilder(),
    private val drmSecurityProvider: SecurityLevelSource = SecurityLevelProvider(),
) {

    /**
     * Read once at construction; the app version and platform id written below come from this
     * config.
     */
    private val sessionInfoProvider: PlayerConfig = PlayerSdk.playerConfig

    companion object {
        /**
         * putAdInfo sets these keys only on the first ad, and retainEssentialKeys keeps them, so
         * they outlast a partial reset.
         */
        private val firstAdKeys = listOf(
            "c3.ad.firstAdId",
            "c3.ad.firstAdSystem",
            "c3.ad.firstCreativeId"
        )

        enum class ContentType(value: String) {
            Live("Live"),
            VOD("VOD")
        }

        /**
         * Only isLive is checked, so start-over content maps to VOD here, even though
         * Conviva.isLive counts it as live.
         */
        fun Meta.contentTypeOf(): ContentType {
            return when {
                isLive -> ContentType.Live
                else -> ContentType.VOD
            }
        }
    }

    //Pass a default metadata map to include in session
    private fun buildDefaultMetaData(): Map<String, Any> = customMapBuilder
        .withCarrier(networkData.carrierName)
        .withAppVersion(sessionInfoProvider.appVersion)
        .withDrmSecurity(drmSecurityProvider.levelName())
        .withPlayerVersion("1.6.1")
        .withConnectionType(networkData.networkType)
        .toMap()

    /**
     * Stays "UNKNOWN" until setViewerId is called.
     */
    private var viewerId = "UNKNOWN"

    private val metaData = HashMap<String, Any?>()

    fun clearMetaData() = metaData.clear()

    /**
     * filter returns a new map before the clear, so the kept entries survive being put back. For
     * example, {c3.ad.firstAdId, c3.ad.id, Conviva.viewerId} becomes {c3.ad.firstAdId,
     * Conviva.viewerId}.
     */
    fun retainEssentialKeys() {
        metaData
            .filter { it.key in firstAdKeys || it.key == "Conviva.viewerId" }
            .run {
                metaData.clear()
                metaData.putAll(this)
            }
    }

    /**
     * Default keys overwrite entries of the same name. The caller gets the backing map, so later
     * put calls change what it holds.
     */
    fun collectMetaData(): Map<String, Any?> {
        metaData += buildDefaultMetaData()
        return metaData
    }

    /**
     * A key that is present but mapped to null counts as no ad id.
     */
    fun hasAdId(): Boolean = metaData.containsKey("c3.ad.id") && metaData["c3.ad.id"] != null

    fun setDebugEnabled(enable: Boolean) {
        customMapBuilder.withPreroll(enable)
    }

    fun putAdInfo(adInfo: AdInfo) {
        metaData["c3.ad.id"] = adInfo.id
        metaData["Conviva.assetName"] = adInfo.title
        // Milliseconds are truncated to whole seconds: 29999 ms becomes 29.
        metaData["Conviva.duration"] = TimeUnit.MILLISECONDS.toSeconds(adInfo.duration).toInt()
        metaData["c3.ad.creativeId"] = adInfo.creativeId
        metaData["c3.ad.mediaFileApiFramework"] = adInfo.mediaFileApiFramework
        metaData["c3.ad.position"] = adInfo.position
        metaData["c3.ad.adStitcher"] = adInfo.stitcher
        metaData["c3.ad.system"] = adInfo.system
        metaData["c3.ad.technology"] = adInfo.technology.value
        metaData["c3.ad.isSlate"] = adInfo.isSlate
        if (!metaData.containsKey("c3.ad.firstAdId")) {
            metaData["c3.ad.firstAdId"] = adInfo.id
            metaData["c3.ad.firstAdSystem"] = adInfo.system
            metaData["c3.ad.firstCreativeId"] = adInfo.creativeId
        }
        // These values stay in the builder after this call; a later putMetaInfo sets preroll back
        // to false.
        customMapBuilder
            .withPreroll(adInfo.isPreroll)
            .withAdvertiser(adInfo.advertiser)
            .withAdManagerName(adInfo.adManagerName)
            .withAdManagerVersion(adInfo.adManagerVersion)
    }

    fun putStreamUrl(video: Video) {
        metaData["Conviva.streamUrl"] = video.url
    }

    fun putDuration(duration: Long) {
        metaData["Conviva.duration"] = TimeUnit.MILLISECONDS.toSeconds(duration).toInt()
    }

    fun putMetaInfo(info: Meta) {

        // Uses whatever viewerId holds now, which is "UNKNOWN" if setViewerId has not run.
        metaData["Conviva.viewerId"] = viewerId
        metaData["Conviva.assetName"] = info.convivaTracking.trackingString
        metaData["Conviva.defaultResource"] = "OTHER"
        metaData["Conviva.isLive"] = info.isLive || info.isStartOver // startOver is considered a Live state
        metaData["Conviva.playerName"] = platform
        metaData["Conviva.streamUrl"] = info.url
        // Overwrites any duration from putDuration or putAdInfo, so a real duration has to be set
        // after this call.
        metaData["Conviva.duration"] = -1
        metaData["Conviva.framework"] = sessionInfoProvider.platform.id
        metaData["Conviva.frameworkVersion"] = sessionInfoProvider.appVersion
        // The enum name gives "Live" or "VOD".
        metaData["c3.cm.contentType"] = info.contentTypeOf().name
        metaData["c3.cm.categoryType"] = info.category

        // contents metadata to customMapBuilder
        customMapBuilder
            .withContentId(info.id)
            .withResume(info.lastKnownPosition > 0L)
            .withRegion("") // Will be replaced later
            .withPreroll(false)
            .withDeviceBlacklist(deviceHeaders.getHeaderValue())
            .withDeviceMediaPerformanceClass(devicePerformanceProvider.getPerformanceLevel())
            .withVideoCodec(info.mediaCapabilities.codec)
            .withDynamicRange(info.mediaCapabilities.dynamicRange)
    }

    /**
     * Must follow putMetaInfo, which resets the region to empty.
     */
    fun setRegion(region: String) {
        customMapBuilder.withRegion(region)
    }

    fun putPlaybackStreamUrl(video: Video) {
        metaData["Conviva.streamUrl"] = video.url
    }

    /**
     * Also writes the map directly, so the current metadata gets the id without another
     * putMetaInfo.
     */
    fun setViewerId(userId: String) {
        viewerId = userId
        metaData["Conviva.viewerId"] = userId
    }
}
