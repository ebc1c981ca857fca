/*
 * Records acceptance of a consent by posting an AcceptRequest with action ACCEPT for the given
 * platform.
 */
package dk.tv2.android.login.consent

import dk.tv2.android.login.Platform

class AcceptConsentUseCase {
    /**
     * A new service is built on each call, and the request runs only when the returned Completable
     * is subscribed. The platform's context values go both in the query and in the body.
     */
    fun acceptConsent(
        id: Int,
        conditionType: String,
        consentText: String,
        platform: Platform
    ) = ConsentsServiceFactory.create().acceptConsent(
        platform.contextPlatform,
        platform.contextApplication,
        AcceptRequest(
            id,
            conditionType,
            consentText,
            "ACCEPT",
            platform.contextApplication,
            platform.contextPlatform
        )
    )
}
