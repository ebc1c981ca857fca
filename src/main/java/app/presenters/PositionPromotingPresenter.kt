/*
 * Presents Entity or NextVideoItem cards in a leanback row and registers each bound holder as a
 * listener on the PositionNotifier. onUnbindViewHolder removes that listener again, so a holder
 * receives notifications only while it is bound.
 */
package app.presenters

import android.view.View
import android.view.ViewGroup
import androidx.leanback.widget.Presenter
import app.player.progress.CountdownListener
import app.player.progress.PositionNotifier
import app.query.LayoutIds
import app.ui.binding.ProgramCardBinding
import dk.tv2.tv2playtv.apollo.entity.entity.Entity
import dk.tv2.tv2playtv.playback.fragment.NextVideoItem

class PositionPromotingPresenter(
    private val positionPromoter: PositionNotifier
) : Presenter() {

    /**
     * A NextVideoItem is unwrapped to its entity. Any other item type is left unbound, but the
     * holder is still registered as a listener.
     */
    override fun onBindViewHolder(viewHolder: ViewHolder, o: Any?) {
        if (o is Entity) {
            // item is an Entity
            (viewHolder as CountdownViewHolder).bind(o)
        } else if (o is NextVideoItem) {
            // item is a NextVideoItem
            (viewHolder as CountdownViewHolder).bind(o.getEntity())
        }
        positionPromoter.addListener(viewHolder as CountdownViewHolder)
    }

    override fun onCreateViewHolder(parent: ViewGroup): ViewHolder {
        // Sets the parent's layout direction to right-to-left on every holder creation.
        parent.layoutDirection = View.LAYOUT_DIRECTION_RTL

        val container = InflatedCardView(
            /* layout = */ LayoutIds.M,
            /* context = */ parent.getContext()
        )

        val binding = ProgramCardBinding.bind(
            container.layoutView
        )

        return CountdownViewHolder(
            containerView = container,
            binding
        )
    }

    /**
     * Hides the card content and removes the same holder that onBindViewHolder registered.
     */
    override fun onUnbindViewHolder(viewHolder: ViewHolder) {
        (viewHolder as CountdownViewHolder).hideContent()
        positionPromoter.removeListener(viewHolder as CountdownListener)
    }


}
