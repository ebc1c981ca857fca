package dk.tv2.player.core.contentloader

import app.stream.AdInfo
import dk.tv2.player.core.Request
import dk.tv2.player.core.meta.Meta
import dk.tv2.player.core.stream.video.VideoStream
import io.reactivex.rxjava3.core.Single

/**
 * Loads the meta, ad and video streams of the requests it can handle.
 */
interface ContentLoader {
    fun canHandle(request: Request): Boolean
    fun loadAd(request: Request): Single<out AdInfo>
    fun loadInfo(request: Request): Single<Meta>
    fun loadVideo(request: Request): Single<List<VideoStream>>
}
