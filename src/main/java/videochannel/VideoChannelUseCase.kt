/*
 * Chains a channel refresh into publishing: the video list that the scheduler emits goes to the
 * combiner. An error from either step ends the returned Completable with that error.
 */
package videochannel

import app.channel.ChannelRefreshScheduler
import javax.inject.Inject

class VideoChannelUseCase @Inject constructor(private val channel: VideoChannelCombiner,
                                      private val useCase: ChannelRefreshScheduler) {

    fun loadVideos(): io.reactivex.rxjava3.core.Completable {
        return useCase.scheduleRefresh().flatMapCompletable { videos ->
            channel.combineVideos(videos)
        }
    }
}
