package dk.tv2.play.adobe

import G9.n_2
import G9.o_2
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
import com.adobe.marketing.mobile.edge.consent.a_2
import com.adobe.marketing.mobile.edge.identity.c_2
import dk.tv2.play.adobe.model.AdobePlatform

/**
 * Wrapper around the static calls of the Adobe Mobile SDK.
 */
public class AdobeWrapper {

    /**
     * Messaging is registered only on MOBILE. The list is returned as a read-only copy.
     */
    private fun collectExtensions(platform: AdobePlatform) =
        mutableListOf(
                Analytics.a,
                Identity.a,
                Lifecycle.a,
                CampaignClassic.a,
                Assurance.a,
                Edge.a,
                c_2.a,
                a_2.a,
                Media.a,
                com.adobe.marketing.mobile.edge.bridge.a_2.a,
        )
                .apply {
                    if (platform == AdobePlatform.MOBILE) {
                        add(Messaging.a)
                    }
                }
                .toList()


    public fun configure(
            appId: String,
    ) {
        MobileCore.d(appId)
    }

    /**
     * Only onSuccess is ever called, with the string the identity callback delivers.
     */
    private fun fetchIdentity(emitter: o_2<String>) {
        c_2.b { string -> emitter.onSuccess(string) }
    }

    /**
     * Each subscription starts a new identity fetch.
     */
    fun createObservable(): n_2<String> {
        return n_2.h(::fetchIdentity)
    }

    public fun start() {
        MobileCore.k()
    }


    public fun updateConfiguration(
            data: Map<String, Any>,
    ) {
        MobileCore.l(data)
    }

    private fun onExtensionsRegistered(value: Any?) {
        Log.d("AdobeWrapper", "Extensions registered")
    }

    public fun initialize(
            platform: AdobePlatform,
    ) {
        // Registration failures are logged and swallowed, so initialize never throws. The
        // completion callback only logs.
        try {
            MobileCore.m(
                    collectExtensions(platform)
            ) { onExtensionsRegistered(it) }
        } catch (e: Exception) {
            Log.e("AdobeWrapper", "exception", e)
        }
    }

    public fun install(
            application: Application
    ) {
        MobileCore.n(
                application
        )
    }

    public fun setTraceId(traceId: String?) {
        // The state is always AUTHENTICATED, even when traceId is null.
        Identity.b(
                "traceId",
                traceId,
                VisitorID.AuthenticationState.AUTHENTICATED
        )
    }

    public fun trackAction(action: String, data: Map<String, Any>) {
        MobileCore.o(action, data)
    }

    public fun trackState(pageName: String, data: Map<String, Any>) {
        MobileCore.p(pageName, data)
    }
}
