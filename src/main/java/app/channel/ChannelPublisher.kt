/*
 * Publishes a list of entities to the app's home-screen channel. The channel ID must come first,
 * because every preview program embeds it. Each entity then becomes a preview with a details deep
 * link, and ProgramsUpdateUseCase replaces the channel's programs with that list.
 */
package app.channel

import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single
import app.deeplink.DeepLinks
import androidx.tvprovider.media.tv.PreviewProgram
import dk.tv2.tv2playtv.apollo.entity.entity.Entity
import javax.inject.Inject

class ChannelPublisher @Inject constructor(
    private val createChannelUseCase: ChannelCreator,
    private val updateProgramsUseCase: ProgramsUpdateUseCase,
    private val logoProvider: LogoProvider,
    private val previewFactory: PreviewFactory,
    private val linkFactory: DeepLinks
) {

    fun publishVideos(videos: List<Entity>): Completable {
        // This is a sequential chain: resolve the channel, build previews with its ID, then
        // replace the programs. Any error ends the returned Completable.
        return createAppChannel()
            .flatMapCompletable { channelId ->
                Single.fromCallable { buildPreviews(videos, channelId) }
                    .flatMapCompletable { programs ->
                        updateProgramsUseCase.updatePrograms(channelId, programs)
                    }
            }
    }

    private fun createAppChannel(): Single<Long> {
        val channelUri = linkFactory.startPageUri()
        // The logo is decoded when publishVideos is called, on the calling thread, not at
        // subscription.
        val logo = logoProvider.loadLogo()
        return createChannelUseCase.createChannel("Featured", logo, channelUri)
    }

    private fun buildPreviews(videos: List<Entity>, channelId: Long): List<PreviewProgram> {
        // Produces one preview per entity, in input order; an empty list gives no programs.
        return videos.map { video ->
            val link = linkFactory.detailsUri(video.common.guid)
            previewFactory.buildPreview(video, link, channelId)
        }
    }

    companion object
}
