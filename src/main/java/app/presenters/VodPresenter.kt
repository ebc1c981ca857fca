/*
 * Creates Node holders from ProgressCardBinding together with the expiration calculator and
 * formatter, and forwards bind and unbind calls to them. A full bind passes the item as an Entity
 * to bind. A payload bind passes an Entity.Vod.Episode to updateEpisode.
 */
package app.presenters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.leanback.widget.Presenter
import app.format.TimeUntilFormatter
import app.expiration.ExpirationCalculator
import app.ui.binding.ProgressCardBinding
import dk.tv2.tv2playtv.apollo.entity.entity.Entity

internal class VodPresenter(
    private val expirationTimeCalculator: ExpirationCalculator,
    private val expirationTimeFormatter: TimeUntilFormatter
) : Presenter() {

    override fun onCreateViewHolder(parent: ViewGroup): ViewHolder {
        val binding = ProgressCardBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return Node(binding, expirationTimeCalculator, expirationTimeFormatter)
    }

    /**
     * Rebinds fully when there are no payloads; otherwise applies the episode
     * carried by the first payload to the holder.
     */
    override fun onBindViewHolder(viewHolder: ViewHolder, item: Any, payloads: MutableList<Any>) {
        if (payloads.isEmpty()) {
            // Leanback's base three-argument bind forwards to the two-argument onBindViewHolder
            // below.
            super.onBindViewHolder(viewHolder, item, payloads)
        } else {
            // Only the first payload is read, and if it is not an Episode the holder is left
            // unchanged.
            payloads
                .firstOrNull()
                ?.let { it as? Entity.Vod.Episode }
                ?.let { (viewHolder as Node).updateEpisode(it) }
        }
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, item: Any?) {
        // A null item leaves the holder untouched, while a non-null item that is not an Entity
        // makes the cast throw ClassCastException.
        item?.let {
            val vodEntity = it as Entity
            (viewHolder as Node).bind(vodEntity)
        }
    }

    /**
     * Holders that are not Node are ignored.
     */
    override fun onUnbindViewHolder(viewHolder: ViewHolder) {
        (viewHolder as? Node)?.unbind()
    }
}
