/*
 * Builds each card as a ShowAllGridView inside a ShowAllViewHolder, then binds the entity together
 * with icIdData into it.
 */
package app.tv.cards

import android.view.ViewGroup
import androidx.leanback.widget.Presenter
import dk.tv2.tv2playtv.apollo.entity.entity.Entity
import dk.tv2.tv2playtv.utils.icid.IcIdData
import showall.ShowAllGridView
import showall.ShowAllViewHolder

/**
 * Shows the MoreVideosEntity card at the end of a movie row.
 */
class MovieCardPresenter(private val icIdData: IcIdData) : Presenter() {

    override fun onCreateViewHolder(parent: ViewGroup): ViewHolder =
        ShowAllViewHolder(ShowAllGridView(parent.context))

    /**
     * Both casts throw if the row gives this presenter any other holder or item, or a null item.
     */
    override fun onBindViewHolder(viewHolder: ViewHolder, item: Any?) {
        (viewHolder as ShowAllViewHolder).bind(item as Entity.MoreVideosEntity, icIdData)
    }

    /**
     * Nothing is cleared on unbind. A recycled view keeps its old content until the next bind.
     */
    override fun onUnbindViewHolder(viewHolder: ViewHolder) = Unit
}
