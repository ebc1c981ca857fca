package channel

import android.content.Context

/**
 * The label of a channel's panel: the channel title as it is.
 */
class ChannelLabelFormatter(private val context: Context) {
    fun formatChannelLabel(title: String): String = title
}
