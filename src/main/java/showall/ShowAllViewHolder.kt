package showall

import android.view.View
import androidx.leanback.widget.Presenter
import dk.tv2.tv2playtv.apollo.entity.entity.Entity
import dk.tv2.tv2playtv.utils.icid.IcIdData

/**
 * Holder of a show-all card. The card text stays the default one unless the entity has a title.
 */
class ShowAllViewHolder(view: View) : Presenter.ViewHolder(view) {

    var icIdData: IcIdData = IcIdData()

    fun bind(entity: Entity.MoreVideosEntity, icIdData: IcIdData) {
        this.icIdData = icIdData
        if (entity.title.isNotEmpty()) {
            (view as ShowAllCardView).text = entity.title
        }
    }
}
