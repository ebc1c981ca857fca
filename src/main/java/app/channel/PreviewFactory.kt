package app.channel

import android.net.Uri
import app.lanmevel.teaserImageUrl
import dk.tv2.tv2playtv.apollo.entity.entity.Entity
import androidx.tvprovider.media.tv.PreviewProgram
import javax.inject.Inject

/**
 * Maps one entity to a PreviewProgram for the given channel. Title and description come from the
 * entity's common fields, the teaser image URL becomes the poster art, and the link is opened when
 * the program is selected.
 */
class PreviewFactory @Inject constructor() {

    fun buildPreview(
        video: Entity,
        link: Uri,
        channelId: Long
    ): PreviewProgram {
        val common = video.common
        return PreviewProgram.Builder()
            .setType(4)
            .setChannelId(channelId)
            .setTitle(common.title)
            .setDescription(common.description)
            .setPosterArtUri(Uri.parse(video.teaserImageUrl))
            .setIntentUri(link)
            .build()
    }
}
