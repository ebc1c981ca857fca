/*
 * Retrofit service that fetches the video preview teaser list from a full URL passed on each call.
 */
package dk.tv2.player.videopreview.data

import dk.tv2.player.videopreview.data.model.VideoPreviewTeasers
import io.reactivex.rxjava3.core.Single
import retrofit2.http.GET
import retrofit2.http.Url

interface VideoPreviewService {
    @GET
    fun getVideoPreviews(@Url url: String): Single<VideoPreviewTeasers>
}
