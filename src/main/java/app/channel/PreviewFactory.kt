package app.channel

import android.net.Uri
import helpers.getTeaserImageUrl
import dk.tv2.tv2playtv.apollo.entity.entity.Entity
import R0.f_2

class PreviewFactory() {

    /**
     * Builds one preview row from the entity's title, description and teaser image, bound to
     * channelId.
     */
    fun buildPreview(
        video: Entity,
        link: Uri,
        channelId: Long
    ): f_2 {
        val common = video.common
        return f_2.a_2()
            .e(4)
            .g(channelId)
            .c(common.title)
            .a(common.description)
            .b(Uri.parse(getTeaserImageUrl(video)))
            .d(link)
            .f()
    }
}
