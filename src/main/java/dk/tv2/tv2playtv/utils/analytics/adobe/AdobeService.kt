/*
 * Sends analytics events through the SDK's MobileCore for page views, states and actions. Each
 * public tracker builds a map of string keys, then subscribes to an account lookup that falls back
 * to a logged-out account on error, merges the account fields with the caller's data and hands the
 * result to MobileCore. The cached mcvid and the CompositeDisposable are shared state:
 * startCollectionLifecycleData fills the mcvid, and stopCollection disposes every pending lookup,
 * so events still waiting for their account are dropped.
 */
package dk.tv2.tv2playtv.utils.analytics.adobe

import com.adobe.marketing.mobile.Analytics
import com.adobe.marketing.mobile.CampaignClassic
import com.adobe.marketing.mobile.Identity
import com.adobe.marketing.mobile.Lifecycle
import com.adobe.marketing.mobile.Media
import com.adobe.marketing.mobile.MobileCore
import com.adobe.marketing.mobile.VisitorID

import dk.tv2.android.login.model.LoginCredentials
import dk.tv2.player.adobe.heartbeat.McvidUseCase
import dk.tv2.tv2playtv.apollo.entity.entity.Entity
import dk.tv2.tv2playtv.core.store.InfoBoxShownStore
import dk.tv2.tv2playtv.data.error.ErrorResolver
import dk.tv2.tv2playtv.domain.usecase.login.LoginCredentialsUseCase
import dk.tv2.tv2playtv.utils.analytics.adobe.pagename.AdobePageNameResolver
import dk.tv2.tv2playtv.utils.analytics.adobe.segments.AdobePageName
import dk.tv2.tv2playtv.utils.analytics.adobe.segments.LoginStatus

import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Function

import timber.log.Timber

class AdobeService(
    private val loginCredentialsUseCase: LoginCredentialsUseCase,
    private val childLockEnabled: InfoBoxShownStore,
    errorResolver: ErrorResolver,
) {

    /**
     * Maps credentials to a TrackingAccount holding only their login; used by accountObservable's
     * map step.
     */
    private object AccountMapper :
        Function<LoginCredentials, TrackingAccount> {
        override fun apply(t: LoginCredentials): TrackingAccount {
            return TrackingAccount(t.login)
        }
    }

    private val disposables = CompositeDisposable()
    private val pageNameResolver = AdobePageNameResolver()
    private val mcvidUseCase = McvidUseCase()
    /**
     * Empty until fetchMcvid succeeds; buildAccountMap reads it directly, so events built earlier
     * carry an empty segment.mcvid.
     */
    private var mcvid: String = ""

    /**
     * Any Exception from these calls is handed to errorResolver instead of propagating, so
     * constructing the service does not throw on them.
     */
    init {
        try {
            Analytics.d()
            Identity.c()
            Lifecycle.b()
            CampaignClassic.a()
            Media.h()
            MobileCore.j(null)
        } catch (e: Exception) {
            errorResolver.resolve(e)
        }
    }

    private fun trackPage(account: TrackingAccount, page: AdobePage, data: HashMap<String, String>) {
        sendPage(account, page, data)
    }

    /**
     * Caller data is merged after the account map, so a key present in both, such as
     * segment.loginStatus, takes the caller's value.
     */
    private fun trackAction(action: String, data: HashMap<String, String>) {
        disposables.add(accountObservable().subscribe {
            val context = buildAccountMap(it)
            context.putAll(data)
            MobileCore.l(action, context)
        })
    }

    /**
     * Starts with the logged-out status and replaces it only when the account has a login, which
     * also adds custid and traceid (a null traceId becomes an empty string) and syncs the traceId
     * identifier as authenticated.
     */
    private fun buildAccountMap(account: TrackingAccount): HashMap<String, String> {
        val context = HashMap<String, String>()
        context["segment.loginStatus"] = LoginStatus.NOT_LOGGED_IN.customName

        account.login?.let {
            context["segment.custid"] = it.custId
            context["segment.traceid"] = it.traceId ?: ""
            context["segment.loginStatus"] = LoginStatus.LOGGED_IN.customName
            Identity.syncIdentifier("traceId", it.traceId, VisitorID.AuthenticationState.AUTHENTICATED)
        }
        context["content.platform"] = "android tv"
        context["content.site"] = "exampleapp"
        context["segment.mcvid"] = mcvid
        return context
    }

    /**
     * Same flow as trackAction but ends in MobileCore.k; errors emitted by the credentials Single
     * become a logged-out account, so the subscription only sees success values.
     */
    private fun trackState(action: String, data: HashMap<String, String>) {
        disposables.add(accountObservable().subscribe {
            val context = buildAccountMap(it)
            context.putAll(data)
            MobileCore.k(action, context)
        })
    }

    /**
     * Example: a path that resolves to HOME yields the page name "example app"; any other yields
     * "example app>" followed by the resolved name's customName.
     */
    private fun buildPage(path: String, pageSubtype: String?): AdobePage {
        val pageName = pageNameResolver.pageNameForPath(path)
        val page = "example app>${pageName.customName}"
        return AdobePage(
            pageName = if (pageName == AdobePageName.HOME) "example app" else page,
            pageSubtype = pageSubtype
        )
    }

    private fun accountObservable(): Single<TrackingAccount> {
        return loginCredentialsUseCase.get().map(AccountMapper).onErrorReturnItem(TrackingAccount(null))
    }

    // Fetches the mcvid only once and caches it; later calls emit an empty string
    private fun fetchMcvid(): Single<String> {
        return if (mcvid == "") {
            mcvidUseCase.getMcvid().map {
                mcvid = it
                mcvid
            }
        } else {
            Single.just("")
        }
    }

    /**
     * Page fields are written after the caller's data, so they override it and also replace the
     * content.platform and content.site values set by buildAccountMap; each null field becomes an
     * empty string.
     */
    private fun sendPage(account: TrackingAccount, page: AdobePage, data: HashMap<String, String>) {
        val context = buildAccountMap(account)
        context.putAll(data)
        context["content.channel"] = page.channel ?: ""
        context["content.channel2"] = page.channel2 ?: ""
        context["content.channel3"] = page.channel3 ?: ""
        // The null fallback is applied before toString, so a missing level is sent as an empty
        // string rather than "null".
        context["content.channel_level"] = (page.channelLevel ?: "").toString()
        context["content.channel_type"] = page.channelType ?: ""
        context["content.platform"] = page.platform ?: ""
        context["content.site"] = page.site ?: ""
        context["content.icid"] = page.icId ?: ""
        context["content.pagesubtype"] = page.pageSubtype ?: ""

        // The key is added only when enabled; otherwise content.childlock is absent from the map.
        if (childLockEnabled.isEnabled()) {
            context["content.childlock"] = "enabled"
        }

        MobileCore.l(page.pageName, context)
    }

    /**
     * Public entry point: looks up the account asynchronously, then sends the page; the default
     * empty map adds no extra keys.
     */
    fun trackPage(page: AdobePage, data: HashMap<String, String> = HashMap()) {
        disposables.add(accountObservable().subscribe {
            trackPage(it, page, data)
        })
    }

    /**
     * Example: "shows/foo+bar" becomes "shows/foo bar" and then "foo bar"; a path with no slash is
     * returned whole after the plus replacement.
     */
    private fun toPageSegment(path: String): String {
        return path.replace("+", " ").split("/").last()
    }

    fun trackOverlay(groupName: String, overlayTitle: String) {
        val data = HashMap<String, String>()
        data["action.overlaygroupname"] = groupName
        data["action.overlayheadline"] = overlayTitle
        trackState("Overlay displayed", data)
    }

    fun trackPath(path: String) {
        trackPage(buildPage(path, null))
    }

    fun trackSearch(query: String, resultCount: Int) {
        val data = hashMapOf<String, String>()
        data["search.term"] = query
        data["events.search"] = "1"
        // events.search_zero is set only for an empty result, while events.search is always "1".
        if (resultCount == 0) {
            data["events.search_zero"] = "1"
        }
        trackState("Internal search", data)
    }

    fun trackVideoSearch(entity: Entity, adobePageName: AdobePageName) {
        val action = pageNameResolver.searchPath(entity, listOf(adobePageName.customName))
        val data = hashMapOf<String, String>()
        data["events.searchVideoViews"] = "1"
        trackAction(action, data)
    }

    /**
     * The page name is the resolver's entity name after the "example app>" prefix, and contentId
     * comes from the entity's channel guid.
     */
    fun buildEntityPage(entity: Entity, pageSubtype: String?): AdobePage {
        val pageName = pageNameResolver.pageNameForEntity(entity)
        return AdobePage(
            pageName = "example app>$pageName",
            pageSubtype = pageSubtype,
            contentId = entity.details.channel.guid
        )
    }

    /**
     * Builds the path page first and then appends the channel name, so a non-home path gives
     * "example app>X>Y" with X from the path and Y from the channel guid.
     */
    fun buildChannelPage(path: String, pageSubtype: String?, channelGuid: String): AdobePage {
        val channel = pageNameResolver.pageNameForChannel(channelGuid)
        val path = buildPage(path, pageSubtype)
        val page = path.copy(pageName = "${path.pageName}>${channel.customName}")
        return page
    }

    /**
     * fetchMcvid runs before the account lookup so buildAccountMap already sees the cached mcvid;
     * an error from either step is logged and nothing is sent.
     */
    fun startCollectionLifecycleData() {
        disposables.add(
            fetchMcvid()
                .flatMap { accountObservable() }
                .subscribe(
                    { MobileCore.h(buildAccountMap(it)) },
                    { Timber.e(it) }
                )

        )
    }

    /**
     * Clearing disposables disposes every pending account lookup, so trackers whose lookup has not
     * yet emitted send nothing.
     */
    fun stopCollection() {
        MobileCore.g()
        disposables.clear()
    }

    fun trackAddToMyList(entity: Entity) {
        val data = hashMapOf<String, String>()
        data["event.userInteractionLabel"] = "my list|add"
        data["event.userInteractionProgram"] = entity.details.programName
        trackState("userinteraction", data)
    }

    fun trackDisableChildLock() {
        val data = hashMapOf<String, String>()
        data["event.userInteractionLabel"] = "disablechildlock"
        trackState("userinteraction", data)
    }

    fun trackEnableChildLock() {
        val data = hashMapOf<String, String>()
        data["event.userInteractionLabel"] = "enablechildlock"
        trackState("userinteraction", data)
    }

    fun trackFormView() {
        val data = hashMapOf<String, String>()
        val formName = pageNameResolver.formName()
        data["form.Name"] = formName
        data["events.formView"] = "1"
        trackState(formName, data)
    }

    fun trackShowMoreDescription(entity: Entity) {
        val data = hashMapOf<String, String>()
        data["event.userInteractionLabel"] = "showmorecontentdescription"
        data["event.userInteractionProgram"] = entity.details.programName
        trackState("userinteraction", data)
    }

    fun trackVideoResumeOverlay() {
        trackOverlay(OverlayGroupName.VIDEO_RESUME.value, "Genoptag afspilning")
    }

    /**
     * The page name is the resolver's prefix plus the last path segment; no other page fields are
     * given, so sendPage sends them as empty strings.
     */
    fun trackPageView(path: String) {
        val page = pageNameResolver.pathPrefix() + toPageSegment(path)
        trackPage(AdobePage(pageName = page))
    }

    fun trackLoginError(errorMessage: String) {
        val data = HashMap<String, String>()
        data["form.Name"] = pageNameResolver.loginFormName()
        data["events.loginError"] = "1"
        data["events.errorMessage"] = errorMessage
        trackState("login error", data)
    }

    /**
     * The login form name serves both as the state action and as form.Name.
     */
    fun trackActiveLogin() {
        val data = HashMap<String, String>()
        val formName = pageNameResolver.loginFormName()
        data["form.Name"] = formName
        data["segment.activeLogin"] = "1"
        trackState(formName, data)
    }
}
