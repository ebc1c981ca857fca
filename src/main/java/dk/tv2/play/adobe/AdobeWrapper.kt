/*
 * Forwards app setup, identity lookup and tracking calls to the static APIs of the Adobe Mobile
 * SDK, so callers work through one instance instead of the SDK directly. The class keeps no state
 * of its own, and most methods are a single SDK call. Two do more: initialize builds a
 * per-platform extension list and registers it, and createObservable wraps the Edge Experience
 * Cloud ID callback in an RxJava Single.
 */
package dk.tv2.play.adobe

import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.core.SingleEmitter
import android.app.Application
import android.util.Log
import com.adobe.marketing.mobile.Analytics
import com.adobe.marketing.mobile.Assurance
import com.adobe.marketing.mobile.CampaignClassic
import com.adobe.marketing.mobile.Edge
import com.adobe.marketing.mobile.Identity
import com.adobe.marketing.mobile.Lifecycle
import com.adobe.marketing.mobile.Media
import com.adobe.marketing.mobile.Messaging
import com.adobe.marketing.mobile.MobileCore
import com.adobe.marketing.mobile.VisitorID
import com.adobe.marketing.mobile.edge.consent.Consent
import com.adobe.marketing.mobile.edge.bridge.EdgeBridge
import dk.tv2.play.adobe.model.AdobePlatform

/**
 * Wrapper around the static calls of the Adobe Mobile SDK.
 */
public class AdobeWrapper {

    /**
     * Ten extensions are always present, and Messaging is added only for MOBILE, giving eleven
     * entries. The fully qualified Identity here is the Edge identity extension, separate from the
     * imported Identity that setTraceId uses. toList turns the mutable builder into a read-only
     * list.
     */
    private fun collectExtensions(platform: AdobePlatform) =
        mutableListOf(
                Analytics.EXTENSION,
                Identity.EXTENSION,
                Lifecycle.EXTENSION,
                CampaignClassic.EXTENSION,
                Assurance.EXTENSION,
                Edge.EXTENSION,
                com.adobe.marketing.mobile.edge.identity.Identity.EXTENSION,
                Consent.EXTENSION,
                Media.EXTENSION,
                EdgeBridge.EXTENSION,
        )
                .apply {
                    if (platform == AdobePlatform.MOBILE) {
                        add(Messaging.EXTENSION)
                    }
                }
                .toList()


    public fun configure(
            appId: String,
    ) {
        MobileCore.configureWithAppID(appId)
    }

    private fun fetchIdentity(emitter: SingleEmitter<String>) {
        // The Single succeeds only when the SDK invokes this callback; nothing here calls onError.
        com.adobe.marketing.mobile.edge.identity.Identity.getExperienceCloudId { string -> emitter.onSuccess(string) }
    }

    fun createObservable(): Single<String> {
        // Single.create runs its source once per subscriber, so each subscription queries the ID
        // again.
        return Single.create(::fetchIdentity)
    }

    public fun start() {
        // Passing null sends no additional context data with the lifecycle start.
        MobileCore.lifecycleStart(null)
    }


    public fun updateConfiguration(
            data: Map<String, Any>,
    ) {
        MobileCore.updateConfiguration(data)
    }

    private fun onExtensionsRegistered(value: Any?) {
        Log.d("AdobeWrapper", "Extensions registered")
    }

    public fun initialize(
            platform: AdobePlatform,
    ) {
        // Exceptions thrown synchronously during registration are logged and swallowed, so
        // initialize returns normally even if registration fails.
        try {
            MobileCore.registerExtensions(
                    collectExtensions(platform)
            ) { onExtensionsRegistered(it) }
        } catch (e: Exception) {
            Log.e("AdobeWrapper", "exception", e)
        }
    }

    public fun install(
            application: Application
    ) {
        MobileCore.setApplication(
                application
        )
    }

    public fun setTraceId(traceId: String?) {
        // The identifier is always synced under the key "traceId" as AUTHENTICATED, whatever the
        // value, and a null traceId is passed straight to the SDK.
        Identity.syncIdentifier(
                "traceId",
                traceId,
                VisitorID.AuthenticationState.AUTHENTICATED
        )
    }

    public fun trackAction(action: String, data: Map<String, Any>) {
        MobileCore.trackAction(action, data)
    }

    public fun trackState(pageName: String, data: Map<String, Any>) {
        MobileCore.trackState(pageName, data)
    }
}
