package videochannel

import app.channel.ChannelRefreshScheduler

class VideoChannelUseCase constructor(private val channel: VideoChannelCombiner,
                                      private val useCase: ChannelRefreshScheduler) {

    /**
     * The lambda passes each videos list from scheduleRefresh to combineVideos.
     */
    fun loadVideos(): G9.a_2 {
        return useCase.scheduleRefresh().t { videos: List<*> ->
            channel.combineVideos(videos)
        }
    }
}
