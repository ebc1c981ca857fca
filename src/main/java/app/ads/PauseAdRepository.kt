/*
 * Loads a pause ad by getting valid login credentials, building the ad URL from the profile's PPID
 * and the entity, then fetching the HTML and parsing its image into a PauseAdResponse with the
 * delayed-impression header. A fetch or parse error, or a missing body, yields the empty response,
 * while reportImpression swallows tracking errors.
 */
package app.ads

import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single
import login.LoginFacade
import dk.tv2.tv2playtv.apollo.entity.entity.Entity

class PauseAdRepository(
    private val service: PauseAdService,
    private val htmlParser: AdImageHtmlParser,
    private val adUrlBuilder: PauseAdUrlBuilder,
    private val loginProvider: LoginFacade
) {

    fun loadPauseAd(entity: Entity): Single<PauseAdResponse> =
        loginProvider
            .getValidCredentials()
            .flatMap { loginCredentials ->
                val ppid = loginCredentials.profile.googlePpId ?: ""
                service
                    .fetchHtml(adUrlBuilder.buildUrl(ppid, entity))
                    .map { response ->
                        val impressionUrl = response.headers().get(HEADER_NAME) ?: ""
                        response.body()?.let { html -> html.toPauseAdResponse(impressionUrl) }
                            ?: PauseAdResponse.empty()
                    }
                    .onErrorReturnItem(PauseAdResponse.empty())
            }

    fun reportImpression(impressionUrl: String): Completable =
        service
            .trackImpression(impressionUrl)
            .onErrorComplete()

    private fun String.toPauseAdResponse(impressionUrl: String) =
        PauseAdResponse(impressionUrl, htmlParser.parseAdImage(this))

    companion object {
        private const val HEADER_NAME = "google-delayed-impression"
    }
}
