/*
 * Defers a consent by posting the same request as acceptance but with action POSTPONE.
 */
package dk.tv2.android.login.consent

import dk.tv2.android.login.Platform

class PostponeConsentUseCase {
    /**
     * Goes through acceptConsent on the service, and only the action string differs from
     * AcceptConsentUseCase. Nothing is sent until the Completable is subscribed.
     */
    fun postponeConsent(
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
            "POSTPONE",
            platform.contextApplication,
            platform.contextPlatform
        )
    )
}
