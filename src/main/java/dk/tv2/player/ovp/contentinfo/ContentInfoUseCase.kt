/*
 * Builds playback metadata for a request by fetching the entity's playback meta, converting it
 * with the request, then attaching the current user's profile id as NPAW tracking. Credentials are
 * read only after the meta fetch succeeds, and an error in either step fails the whole Single.
 */
package dk.tv2.player.ovp.contentinfo

import io.reactivex.rxjava3.core.Single
import auth2.UserCredentialsProvider
import dk.tv2.player.core.apollo.data.playback.PlaybackFormat
import dk.tv2.player.core.meta.Meta
import dk.tv2.player.core.meta.tracking.NpawTracking
import dk.tv2.player.ovp.OvpRequest
import dk.tv2.player.ovp.extension.toContentInfo
import dk.tv2.player.ovp.playback.MediaDataSource
import app.playback.PlaybackQueryOptions

class ContentInfoUseCase(
    private val metaDataSource: MediaDataSource,
    private val userCredentialsProvider: UserCredentialsProvider,
) {

    fun getContentInfo(ovpRequest: OvpRequest): Single<Meta> {
        return metaDataSource
            .getEntityPlaybackMeta(getOptions(ovpRequest))
            .map { info -> info.toContentInfo(ovpRequest) }
            .flatMap { contentInfo ->
                userCredentialsProvider.getCredentials()
                    .map({ credentials -> credentials.profile.id })
                    .map({ npawId ->
                        contentInfo.copy(npawTracking = NpawTracking(npawId))
                    })
            }

    }

    private fun getOptions(ovpRequest: OvpRequest): PlaybackQueryOptions {
        // Asks only for DASH streams, identified by their MIME type.
        return PlaybackQueryOptions(ovpRequest.id, formats = listOf(PlaybackFormat.DASH.mimeType))
    }
}
