/*
 * Turns a playback URL, an optional DRM token, an optional license URL and a title into a
 * UrlRequest, which the fragment observes through requests. loadPlayback records the title first,
 * so the overridden getMediaTitle returns it, and then loadUrl emits the request.
 */
package dk.tv2.tv2playtv.recovery.playback

import androidx.lifecycle.LiveData
import dk.tv2.play.adobe.AdobeService
import dk.tv2.player.core.contentloader.url.UrlRequest
import dk.tv2.tv2playtv.data.error.ErrorResolver
import dk.tv2.tv2playtv.utils.datastore.profile.ProfileManager
import app.format.BitrateFormatter
import app.livedata.EventLiveData
import login.LoginFacade
import app.content.PlaybackViewModel as BasePlaybackViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class PlaybackViewModel @Inject constructor(
    errorResolver: ErrorResolver,
    adobeService: AdobeService,
    sizeFormatter: BitrateFormatter,
    profileManager: ProfileManager,
    loginProvider: LoginFacade,
) : BasePlaybackViewModel(
    errorResolver = errorResolver,
    adobeService = adobeService,
    sizeFormatter = sizeFormatter,
    profileManager = profileManager,
    loginProvider = loginProvider,
) {
    /**
     * Kept private so that only loadUrl emits; callers see the read-only requests view.
     */
    private val requestSource = EventLiveData<UrlRequest>()
    val requests: LiveData<UrlRequest> = requestSource
    private var broadcastTitle: String? = null

    override fun getMediaTitle(): String? = broadcastTitle

    override fun releasePlayer() {
    }

    fun loadPlayback(playbackUrl: String, drmToken: String?, licenseUrl: String?, broadcastTitle: String?) {
        // Set before emitting so the title is already in place when an observer starts the
        // request.
        this.broadcastTitle = broadcastTitle
        loadUrl(
            url = playbackUrl,
            drmToken = drmToken,
            licenseUrl = licenseUrl
        )
    }

    private fun loadUrl(url: String, drmToken: String?, licenseUrl: String?) {
        // The URL doubles as the request id, and a null token or license becomes an empty string.
        // For example, licenseUrl null gives a request whose licenseUrl is "".
        requestSource.value = UrlRequest(
            id = url,
            drmToken = drmToken.orEmpty(),
            licenseUrl = licenseUrl.orEmpty()
        )
    }
}
