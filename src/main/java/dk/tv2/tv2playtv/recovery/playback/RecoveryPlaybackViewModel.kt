/*
 * Turns a playback URL plus optional credentials into a UrlRequest exposed through requests, and
 * keeps the token handed to startRecovery so getToken can return it. startRecovery stores the
 * token first and then builds the request.
 */
package dk.tv2.tv2playtv.recovery.playback

import androidx.lifecycle.LiveData
import base.BaseViewModel2
import dk.tv2.play.adobe.AdobeService
import dk.tv2.player.core.contentloader.url.UrlRequest
import dk.tv2.tv2playtv.data.error.ErrorResolver
import dk.tv2.tv2playtv.utils.datastore.profile.ProfileManager
import dk.tv2.tv2playtv.utils.livedata.SingleLiveData
import formatter.SizeFormatter
import login.LoginProvider

class RecoveryPlaybackViewModel(
    errorResolver: ErrorResolver,
    adobeService: AdobeService,
    sizeFormatter: SizeFormatter,
    profileManager: ProfileManager,
    loginProvider: LoginProvider
) : BaseViewModel2(errorResolver, adobeService, sizeFormatter, profileManager, loginProvider) {

    private val requestEvents = SingleLiveData<UrlRequest>()

    /**
     * Null until startRecovery runs; each call replaces it, even with null.
     */
    private var token: String? = null

    // The playback URL is handed in directly, so there is nothing to load here.
    override fun loadContent() {
    }

    val requests: LiveData<UrlRequest> = requestEvents

    fun startRecovery(playbackUrl: String, authorization: String?, cookies: String?, token: String?) {
        // Set before requestPlayback so the token matches the request built in the same call.
        this.token = token
        requestPlayback(playbackUrl, authorization, cookies)
    }

    private fun requestPlayback(playbackUrl: String, authorization: String?, cookies: String?) {
        // orEmpty turns null credentials into empty strings, so startRecovery(url, null, null, t)
        // yields a UrlRequest whose authorization and cookies are both empty.
        requestEvents.j(
            UrlRequest(
                url = playbackUrl,
                authorization = authorization.orEmpty(),
                cookies = cookies.orEmpty()
            )
        )
    }

    override fun getToken(): String? = token
}
