package app.channel

import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single
import app.deeplink.DeepLinks
import R0.f_2
import dk.tv2.tv2playtv.apollo.entity.entity.Entity

class ChannelPublisher(
    private val createChannelUseCase: ChannelCreator,
    private val updateProgramsUseCase: ProgramsUpdateUseCase,
    private val logoProvider: LogoProvider,
    private val previewFactory: PreviewFactory,
    private val linkFactory: DeepLinks
) {

    /**
     * The channel comes first because every preview needs its ID; that channel's stored programs
     * are then replaced by this list.
     */
    fun publishVideos(videos: List<Entity>): Completable {
        return createAppChannel()
            .t { channelId ->
                Single.u { buildPreviews(videos, channelId) }
                    .t { programs ->
                        updateProgramsUseCase.updatePrograms(channelId, programs)
                    }
            }
    }

    private fun createAppChannel(): Single<Long> {
        val channelUri = linkFactory.startPageUri()
        val logo = logoProvider.loadLogo()
        // The fixed name is the lookup key, so renaming it creates a new channel instead of
        // reusing one.
        return createChannelUseCase.createChannel("Featured", logo, channelUri)
    }

    private fun buildPreviews(videos: List<Entity>, channelId: Long): List<f_2> {
        return videos.map { video ->
            val link = linkFactory.detailsUri(video.common.slug)
            previewFactory.buildPreview(video, link, channelId)
        }
    }

    companion object
}
