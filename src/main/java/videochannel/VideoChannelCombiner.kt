package videochannel

import app.channel.ChannelPublisher
import app.notification.NotificationController

class VideoChannelCombiner constructor(private val appChannel: ChannelPublisher,
                                       private val topChannel: NotificationController) {

    /**
     * The list goes straight to appChannel without checking its element types.
     */
    fun combineVideos(videos: List<*>): G9.a_2 {
        return appChannel.publishVideos(videos)
    }
}
