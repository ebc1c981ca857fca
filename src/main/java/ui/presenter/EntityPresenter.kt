/*
 * Presents Entity items in a leanback row using the ProgressHeaderBinding layout, with the same
 * flow as the row-layout presenter. View holders are created with a focus highlight. Binding
 * attaches a long-press callback and schedules a delayed population, and unbinding hides the views
 * and cancels a pending population. The class is open and exposes icIdData for callers to set.
 */
package ui.presenter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.leanback.widget.HorizontalGridView
import androidx.leanback.widget.Presenter
import app.expiration.ExpirationCalculator
import app.format.TimeUntilFormatter
import app.lanmevel.GridViewUtils
import app.ui.binding.ProgressHeaderBinding
import dk.tv2.tv2playtv.apollo.entity.entity.Entity
import dk.tv2.tv2playtv.utils.icid.IcIdData

open class EntityPresenter(
    private val expirationTimeCalculator: ExpirationCalculator,
    private val expirationTimeFormatter: TimeUntilFormatter,
    private val onLongItemClicked: (Any, IcIdData) -> Unit
) : Presenter() {
    /**
     * This is public and mutable. The long-press lambda reads it at the moment of the press, while
     * the holder keeps the value passed at bind time, so changing it after binding affects only
     * long presses.
     */
    var icIdData: IcIdData = IcIdData()

    override fun onBindViewHolder(viewHolder: ViewHolder, item: Any?) {
        viewHolder.view.setOnLongClickListener {
            if (item != null) {
                onLongItemClicked.invoke(item, icIdData)
            }
            true
        }

        if (item is Entity) {
            (viewHolder as? EntityViewHolder)?.bind(item, icIdData)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup): ViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)

        val binding = EntityViewBinding(
            binding = ProgressHeaderBinding.inflate(layoutInflater, parent, false)
        )

        if (parent is HorizontalGridView) {
            GridViewUtils.configure(parent)
        }

        val viewHolder = EntityViewHolder(
            binding.root,
            binding,
            expirationTimeCalculator,
            expirationTimeFormatter
        )

        viewHolder.view.setOnFocusChangeListener { _: View?, hasFocus: Boolean ->
            viewHolder.setFocused(hasFocus)
        }

        return viewHolder
    }

    override fun onUnbindViewHolder(viewHolder: ViewHolder) {
        (viewHolder as? EntityViewHolder)?.unbind()
    }
}
