/*
 * Publishes a list of videos through the channel publisher and returns the work as an RxJava
 * Completable.
 */
package videochannel

import app.channel.ChannelPublisher
import app.notification.NotificationController
import dk.tv2.tv2playtv.apollo.entity.entity.Entity
import javax.inject.Inject

class VideoChannelCombiner @Inject constructor(private val appChannel: ChannelPublisher,
                                       private val topChannel: NotificationController) {

    fun combineVideos(videos: List<*>): io.reactivex.rxjava3.core.Completable {
        // Because of type erasure, this cast succeeds for any List; its elements are not checked
        // here.
        return appChannel.publishVideos(videos as List<Entity>)
    }
}
