/*
 * Fetches pending consents for the platform and keeps only the terms and prompts the app handles.
 */
package dk.tv2.android.login.consent

import io.reactivex.rxjava3.core.Single
import dk.tv2.android.login.Platform

internal class GetRealConsentsUseCase(
    private val platform: Platform
) : GetConsentsUseCase {
    override fun getConsents(): Single<Consents> {
        // Network or parsing errors reach the subscriber unchanged, and the map runs only on a
        // successful response.
        return ConsentsServiceFactory.create()
            .getConsents(
                platform.contextPlatform,
                platform.contextApplication
            ).map { consents ->
                Consents(
                    consents.filterTerms(),
                    consents.filterPrompt(platform)
                )
            }
    }
}
