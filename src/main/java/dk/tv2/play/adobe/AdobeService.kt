/*
 * Sends app analytics through adobeWrapper and playback analytics through mediaWrapper, adding
 * account, device and profile data to each event. Most public methods build a small key/value map
 * and pass it to trackAction or trackPage. Those wait for adobeInfoProvider.loginCredentialsSingle
 * and then merge the map over the common fields from buildData. Media sessions and lifecycle
 * configuration first get the visitor id from adobeWrapper.createObservable and store it in mcVid,
 * which buildData and sendMedia read. Every subscription goes into one CompositeDisposable that
 * release clears, and every error goes to ErrorSinkConsumer, so a failed credential lookup drops
 * that event silently.
 */
package dk.tv2.play.adobe

import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.CompositeDisposable
import adobe.AdobeMeta
import adobe.TrackingAccount
import tv2.play.analytics.AdobePageFactory
import tv2.play.analytics.AppInfoSource
import android.app.Application
import dk.tv2.play.adobe.model.AdobePage
import dk.tv2.play.adobe.model.AdobePlatform
import dk.tv2.play.adobe.model.OverlayGroupName
import app.analytics2.contentParams
import app.analytics2.segmentParams

class AdobeService(
        private val adobeWrapper: AdobeWrapper,
        private val adobePageProvider: AdobePageFactory,
        private val adobeInfoProvider: AppInfoSource,
        private val mediaWrapper: MediaWrapper
) {

    /**
     * Holds every subscription made through subscribe, so release can dispose any that are still
     * waiting for credentials or a visitor id.
     */
    private val disposables = CompositeDisposable()

    /**
     * When true, the next trackPageWithWoid call adds segment.referrerURL once and then resets
     * this flag.
     */
    private var referrerPending = false
    /**
     * Visitor id from adobeWrapper.createObservable. It stays empty until registerExtensions,
     * lifecycleStart or startMediaTracking receives a value, and buildData sends whatever it holds
     * at that moment.
     */
    private var mcVid: String = ""
    /**
     * Referrer sent by trackPageWithWoid; an empty value is reported as "unknown".
     */
    private var referrerUrl = ""
    /**
     * Cleared by trackForced, so the next trackIfEnabled call is swallowed and sets it back to
     * true.
     */
    private var shouldTrack = true

    fun initialize(application: Application) {
        adobeWrapper.install(application)
    }

    fun registerExtensions(platform: AdobePlatform) {
        adobeWrapper.initialize(platform)
        // Caches the visitor id as soon as the wrapper emits it, so later events carry it without
        // another lookup.
        subscribe(adobeWrapper.createObservable()) { mcVid = it }
    }

    fun setAppId(appId: String) {
        adobeWrapper.configure(appId)
    }

    fun lifecycleStart() {
        // mcVid is assigned inside flatMap, before the credentials are requested, so the buildData
        // call in the callback already sees the fresh visitor id.
        subscribe(adobeWrapper.createObservable()
                .flatMap {
                    mcVid = it; adobeInfoProvider.loginCredentialsSingle
                }) {
            adobeWrapper.updateConfiguration(buildData(it))
        }
    }

    fun isMediaActive(): Boolean = mediaWrapper.isReleased()

    fun setMediaPosition(playHead: Double) = mediaWrapper.updateCurrentPlayhead(playHead)

    fun setMediaFullscreen(fullscreen: Boolean) = mediaWrapper.setSubtitlesEnabled(fullscreen)

    fun setMediaMuted(muted: Boolean) = mediaWrapper.setSubtitlesAvailable(muted)

    fun trackMediaQuality(segmentDropCount: Long, averageBitRate: Double, framesPerSecond: Double, delayCount: Long) {
        mediaWrapper.updateQoEObject(segmentDropCount, averageBitRate, framesPerSecond, delayCount)
    }

    @Suppress("unused")
    fun trackMediaSeek() = mediaWrapper.trackPlay()

    @Suppress("unused")
    fun trackMediaResume() = mediaWrapper.trackSeekComplete()

    @Suppress("unused")
    fun trackMediaSkip() = mediaWrapper.trackComplete()

    fun trackMediaEnd() = mediaWrapper.trackBufferingFinished()

    @Suppress("unused")
    fun trackMediaBuffer() = mediaWrapper.trackPause()

    fun trackMediaStart(title: String, offset: Long) =
            mediaWrapper.trackAdBreakStart(title, offset)

    fun trackMediaAdStart(title: String, id: String, position: Long) =
            mediaWrapper.trackAdStart(title, id, position)

    @Suppress("unused")
    fun trackMediaComplete() = mediaWrapper.trackBufferingStarted()

    @Suppress("unused")
    fun trackMediaError(error: Throwable) = mediaWrapper.trackError(error)

    fun stopMediaTracking() = mediaWrapper.trackAdBreakComplete()

    fun trackMediaAdComplete() = mediaWrapper.trackAdComplete()

    fun trackMediaAdSkip() = mediaWrapper.trackAdSkip()

    fun trackMediaChapterComplete() = mediaWrapper.trackChapterComplete()

    fun trackMediaChapterSkip() = mediaWrapper.trackChapterSkip()

    fun trackMediaSeekStart() = mediaWrapper.trackSeekStart()

    fun trackSubtitlesEnabled() = mediaWrapper.trackSubtitlesEnabled()

    fun trackSubtitlesDisabled() = mediaWrapper.trackSubtitlesDisabled()

    fun endSession() = mediaWrapper.release()

    fun startMediaTracking(meta: AdobeMeta, configurationMap: Map<String, Any>) {
        // Asks the wrapper for a visitor id only while none is cached; otherwise it goes straight
        // to the credentials. On both paths sendMedia runs only after the credentials arrive, and
        // on the first path mcVid has just been set.
        val accountObservable = if (mcVid.isEmpty()) adobeWrapper.createObservable().flatMap {
            mcVid = it; adobeInfoProvider.loginCredentialsSingle
        } else adobeInfoProvider.loginCredentialsSingle
        subscribe(accountObservable) {
            sendMedia(meta, configurationMap, it)
        }
    }

    /**
     * Each interaction tracker like this fills a fresh map with a fixed label plus the caller's
     * text and sends it as the action "userinteraction". Because trackAction merges the map over
     * buildData, these keys win over any common key with the same name.
     */
    fun trackContinueWatched(title: String) {
        val data = HashMap<String, String>().apply {
            put("action.userinteractionlabel", "sampleapp.continuedeck.watched")
            put("action.userinteractionprogram", title)
        }
        trackAction("userinteraction", data)
    }

    fun trackContinueRemove(title: String) {
        val data = HashMap<String, String>().apply {
            put("action.userinteractionlabel", "sampleapp.continuedeck.remove")
            put("action.userinteractionprogram", title)
        }
        trackAction("userinteraction", data)
    }

    /**
     * events.search is always "1", and events.search_zero is added only when hitResults is exactly
     * 0. For example, hitResults = 0 sends both keys, while hitResults = 3 sends only the first.
     */
    fun trackSearch(query: String, hitResults: Int) {
        val data = HashMap<String, String>().apply {
            put("search.term", query)
            put("events.search", "1")
            if (hitResults == 0)
                put("events.search_zero", "1")
        }
        trackAction("Internal search", data)
    }

    fun trackInfoBoxClick(infoBoxTitle: String) {
        val data = HashMap<String, String>().apply {
            put("action.userinteractionlabel", "click info-box")
            put("action.userinteractiondetail", infoBoxTitle)
        }
        trackAction("userinteraction", data)
    }

    fun trackInfoBoxClose(infoBoxTitle: String) {
        val data = HashMap<String, String>().apply {
            put("action.userinteractionlabel", "close info-box")
            put("action.userinteractiondetail", infoBoxTitle)
        }
        trackAction("userinteraction", data)
    }

    fun trackUserAction(action: String) {
        val data = HashMap<String, String>().apply {
            put("action.userinteractionlabel", action)
        }
        trackAction("userinteraction", data)
    }

    fun trackUserInteraction(action: String) {
        val data = HashMap<String, String>().apply {
            put("action.userinteractionlabel", action)
        }
        trackAction("userinteraction", data)
    }

    fun trackShowMoreDescription(title: String) {
        val data = HashMap<String, String>().apply {
            put("action.userinteractionlabel", "showmorecontentdescription")
            put("action.userinteractionprogram", title)
        }
        trackAction("userinteraction", data)
    }

    /**
     * Defers the send until credentials arrive, and never sends if the lookup fails. The action
     * map is applied after buildData, so on a key clash the caller's value wins.
     */
    private fun trackAction(action: String, actionMap: HashMap<String, String>) {
        subscribe(adobeInfoProvider.loginCredentialsSingle) {
            val data = buildData(it)
            data.putAll(actionMap)
            adobeWrapper.trackAction(action, data)
        }
    }

    fun trackPageByPath(path: String) {
        trackPage(adobePageProvider.createPage(path))
    }

    fun trackPageData(path: String, icId: Map<String, String>) {
        trackPage(adobePageProvider.createPage(path, icId))
    }

    fun trackPathPage(path: String, icId: Map<String, String>) {
        trackPage(adobePageProvider.createSectionPage(path, icId))
    }

    /**
     * The default empty funnel sends no content.funnelName key; trackPage then merges an empty
     * map.
     */
    fun trackFunnel(path: String, funnel: String = "") {
        val page = adobePageProvider.createPage(path)
        val data = HashMap<String, String>().apply {
            if (funnel.isNotEmpty()) put("content.funnelName", funnel)
        }
        trackPage(page, data)
    }

    /**
     * Looks up the favourite status for guid before building the series page. It then goes through
     * trackPageWithWoid so that the referrer and production code can be attached.
     */
    fun trackWebPage(webReference: String, id: Int, guid: String, pageSubtype: String, icId: Map<String, String>, whatsOnProductionCode: String) {
        val liveViaTitle = adobeInfoProvider.isFavorite(guid)
        val page = adobePageProvider.createSeriesPage(webReference, id, liveViaTitle, pageSubtype, icId)
        trackPageWithWoid(page, whatsOnProductionCode)
    }

    /**
     * The referrer is used up on the first call after referrerPending is set. For example, an
     * empty referrerUrl gives segment.referrerURL = "unknown" and clears the flag, so the next
     * call sends no referrer. content.woid is added only for a non-empty woId. The flag is reset
     * at once, before the credentials arrive.
     */
    private fun trackPageWithWoid(page: AdobePage, woId: String) {
        val overrideData = HashMap<String, String>()
        if (referrerPending) {
            overrideData["segment.referrerURL"] = if (referrerUrl.isEmpty()) "unknown" else referrerUrl
            referrerPending = false
        }
        if (woId.isNotEmpty()) overrideData["content.woid"] = woId
        trackPage(page, overrideData)
    }

    fun trackOverlayInfoBox(infoBoxTitle: String) {
        val data = HashMap<String, String>().apply {
            put("action.overlaygroupname", "info-box")
            put("action.overlayheadline", infoBoxTitle)
        }
        trackAction("Overlay displayed", data)
    }

    fun trackLiveTeaserOverlay() {
        val data = HashMap<String, String>().apply {
            // This group name gets the "sampleapp:" prefix, while trackProfileOnboarding sends its
            // enum value without one.
            put("action.overlaygroupname", "sampleapp:" + OverlayGroupName.LIVE_TEASER_COUNTDOWN.value)
            put("action.overlayheadline", "headline")
        }
        trackAction("Overlay displayed", data)
    }

    fun trackProfileOnboarding() {
        val data = HashMap<String, String>().apply {
            put("action.overlaygroupname", OverlayGroupName.PROFILE_ONBOARDING.value)
            put("action.overlayheadline", "Profiler til hele husstanden")
        }
        trackAction("Overlay displayed", data)
    }

    fun trackActiveLogin() {
        // The login page id is used both as the action name and as form.Name.
        val loginPageId = adobePageProvider.loginPageId()
        val data = HashMap<String, String>().apply {
            put("form.Name", loginPageId)
            put("segment.activeLogin", "1")
        }
        trackAction(loginPageId, data)
    }

    /**
     * Unlike trackActiveLogin, the action name here is fixed and the login page id goes only into
     * form.Name. errorMessage is sent as given.
     */
    fun trackLoginError(errorMessage: String) {
        val data = HashMap<String, String>().apply {
            put("form.Name", adobePageProvider.loginPageId())
            put("events.loginError", "1")
            put("events.errorMessage", errorMessage)
        }
        trackAction("login error", data)
    }

    fun trackOverlayDisplayed(groupName: String, overlayTitle: String) {
        val data = HashMap<String, String>().apply {
            put("action.overlaygroupname", groupName)
            put("action.overlayheadline", overlayTitle)
        }
        trackAction("Overlay displayed", data)
    }

    /**
     * Sends only the common buildData fields under the given action name.
     */
    fun trackEvent(event: String) = trackAction(event, HashMap())

    fun trackPromoBannerImpression(bannerTitle: String) {
        val data = HashMap<String, String>().apply {
            // The label joins fixed text and the title with '|'; for example, a title of "X" gives
            // "promobanner seen|X".
            put("action.impressioneventlabel", "promobanner seen|$bannerTitle")
        }
        trackAction("impressionEvent", data)
    }

    fun trackPromoBannerClick(bannerTitle: String) {
        val data = HashMap<String, String>().apply {
            put("action.userinteractionlabel", "click promobanner")
            put("action.userinteractiondetail", bannerTitle)
        }
        trackAction("userinteraction", data)
    }

    // After a forced page view the next call here is skipped once.
    fun trackIfEnabled(path: String, icId: Map<String, String>) {
        // Each call either tracks or re-arms, never both. After trackForced, the first call is
        // skipped and sets shouldTrack back to true, and the second call tracks.
        if (shouldTrack) trackPathPage(path, icId) else shouldTrack = true
    }

    fun trackForced(path: String, icId: Map<String, String>) {
        // Cleared before tracking, so the following trackIfEnabled call for the same view is
        // skipped.
        shouldTrack = false
        trackPathPage(path, icId)
    }

    fun trackPageView(path: String, icId: Map<String, String>) {
        // The page name is the focus page id followed by the text before the first '/', with '+'
        // turned into spaces. For example, path "a+b/c" gives focusPageId() + "a b". A path
        // without '/' is used whole, and an empty path adds nothing.
        val trackingName = adobePageProvider.focusPageId() + extractFirstSegment(path)
        trackPage(AdobePage(pageName = trackingName, icId = icId))
    }

    fun trackWebPageView(webReference: String, id: Int, guid: String, pageSubtype: String, icId: Map<String, String>) {
        val liveViaTitle = adobeInfoProvider.isFavorite(guid)
        val page = adobePageProvider.createSeriesPage(webReference, id, liveViaTitle, pageSubtype, icId)
        trackPage(page)
    }

    fun trackChannelPage(path: String, icId: Map<String, String>, channelGuid: String, pageSubtype: String) {
        trackPage(adobePageProvider.createChannelPage(path, icId, channelGuid, pageSubtype))
    }

    fun trackStructurePage(structureTitle: String, icId: Map<String, String>) {
        trackPage(adobePageProvider.createSeeMorePage(structureTitle, icId))
    }

    fun trackMyListAdd(entityTitle: String) {
        val data = HashMap<String, String>().apply {
            put("action.userinteractionlabel", "my list|add")
            put("action.userinteractionprogram", entityTitle)
        }
        trackAction("userinteraction", data)
    }

    fun trackMyListRemove(entityTitle: String) {
        val data = HashMap<String, String>().apply {
            put("action.userinteractionlabel", "my list|remove")
            put("action.userinteractionprogram", entityTitle)
        }
        trackAction("userinteraction", data)
    }

    fun trackProfileExitFailure() {
        val data = HashMap<String, String>().apply {
            put("action.userinteractionlabel", "profiles.exit-profile-failure")
        }
        trackAction("userinteraction", data)
    }

    fun trackProfileExitSuccess() {
        val data = HashMap<String, String>().apply {
            put("action.userinteractionlabel", "profiles.exit-profile-success")
        }
        trackAction("userinteraction", data)
    }

    /**
     * Copies five device fields from deviceInfo. buildData adds these last, so they override any
     * keys of the same name from earlier steps.
     */
    private fun deviceData(): Map<String, String> {
        val data = HashMap<String, String>()
        val applicationInfo = adobeInfoProvider.deviceInfo
        data["device.operatingsystem"] = applicationInfo.deviceOS
        data["device.operatingsystemversion"] = applicationInfo.deviceOSVersion
        data["device.brand"] = applicationInfo.deviceBrand
        data["device.model"] = applicationInfo.deviceModel
        data["device.applicationversion"] = applicationInfo.applicationVersion
        return data
    }

    /**
     * Reports, for four fixed package names, whether each is installed as "true" or "false".
     * buildData adds this only on the mobile platform.
     */
    private fun installedAppData(): Map<String, String> {
        val data = HashMap<String, String>()
        data["content.nyhederInstalled"] = adobeInfoProvider.isPackageInstalled("dk.tv2.nyhedscenter").toString()
        data["content.sportInstalled"] = adobeInfoProvider.isPackageInstalled("dk.tv2.sport").toString()
        data["content.vejretInstalled"] = adobeInfoProvider.isPackageInstalled("dk.tv2.vejr").toString()
        data["content.tvtidInstalled"] = adobeInfoProvider.isPackageInstalled("dk.tv2.tvtid").toString()
        return data
    }

    /**
     * A profileLevel above 0 gives real values, with profileTraceId built as adobeVid (or empty if
     * null) + "_" + level; for example, a null adobeVid and level 2 give "_2". A zero or negative
     * level sets all three keys to "undefined". profileInfo does not depend on the level, only on
     * whether userId is set.
     */
    private fun profileData(account: TrackingAccount) = HashMap<String, String>().apply {
        val profileId = adobeInfoProvider.profileLevel
        if (profileId > 0) {
            put("segment.profile.profileId", profileId.toString())
            put("segment.profile.profileType", if (adobeInfoProvider.isKidsProfile) "restricted" else "non-restricted")
            put("segment.profile.profileTraceId", (account.adobeVid ?: "") + "_" + profileId)
        } else {
            put("segment.profile.profileId", "undefined")
            put("segment.profile.profileType", "undefined")
            put("segment.profile.profileTraceId", "undefined")
        }

        if (account.userId != null)
            put("segment.profile.profileInfo", adobeInfoProvider.profileId)
        else
            put("segment.profile.profileInfo", "undefined")
    }

    /**
     * Defaults to no extra data. The page view is sent only once the credentials arrive, and never
     * if the lookup fails.
     */
    private fun trackPage(page: AdobePage, extraData: Map<String, String> = mapOf()) {
        subscribe(adobeInfoProvider.loginCredentialsSingle) { account ->
            sendPageView(account, page, extraData)
        }
    }

    /**
     * Builds the common fields in a fixed order, with later puts overwriting earlier ones: account
     * segment params, optional feature group, platform and site, mcVid, profile data, installed
     * apps on mobile, and device data last. For a logged-in account it also sets the wrapper's
     * trace id, so every action or page view repeats that call.
     */
    private fun buildData(account: TrackingAccount): HashMap<String, String> {
        val data = HashMap<String, String>()
        data.putAll(account.segmentParams())

        if (account.userId != null) {
            adobeWrapper.setTraceId(account.adobeVid)
            val groupName = adobeInfoProvider.featureTestGroup
            if (groupName.isNotEmpty()) {
                data["segment.groupname"] = groupName
            }
        }

        val platform = adobeInfoProvider.deviceInfo.adobePlatform
        data["content.platform"] = platform.value
        data["content.site"] = "sampleapp"
        // Sends the empty string if the visitor id has not arrived yet.
        data["segment.mcvid"] = mcVid
        data.putAll(profileData(account))
        if (platform == AdobePlatform.MOBILE) {
            data.putAll(installedAppData())
        }
        data.putAll(deviceData())

        return data
    }

    private fun sendMedia(adobeMeta: AdobeMeta, extraData: Map<String, Any>, accountInfo: TrackingAccount) {
        // Passes mcVid as it is cached at this moment; on the first startMediaTracking path it has
        // just been assigned.
        mediaWrapper.startSession(adobeMeta, extraData, mcVid, accountInfo.userId, accountInfo.adobeVid, adobeInfoProvider.deviceInfo.adobePlatform)
    }

    private fun <T : Any> subscribe(single: Single<T>, onSuccess: (T) -> Unit) {
        // Sends every result to onSuccess and every error to ErrorSinkConsumer, which discards it,
        // so callers never see failures.
        disposables.add(single.subscribe(ResultConsumer(onSuccess), ErrorSinkConsumer))
    }

    private fun sendPageView(account: TrackingAccount, page: AdobePage, extraData: Map<String, String>) {
        // Field precedence from lowest to highest is buildData, then extraData, then
        // page.contentParams. Page fields therefore win over caller overrides such as content.woid
        // or the referrer.
        val data = buildData(account).also {
            it.putAll(extraData)
            it.putAll(page.contentParams())
            if (adobeInfoProvider.isAdobeEnabled) {
                it["content.connection"] = "chromecast"
            }
            if (adobeInfoProvider.isDebugBuild) {
                it["content.fromnotification"] = "1"
            }
        }
        adobeWrapper.trackState(page.pageName ?: "", data)
    }

    private fun extractFirstSegment(pageTitle: String) = pageTitle.replace("+", " ").split("/")[0]

    fun release() {
        adobeWrapper.start()
        // clear disposes any subscriptions still waiting, so their callbacks never run. Unlike
        // dispose, it leaves the composite usable for later tracking calls.
        disposables.clear()
    }

    companion object
}
