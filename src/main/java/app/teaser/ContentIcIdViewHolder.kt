package app.teaser

import android.view.View
import androidx.leanback.widget.Presenter
import dk.tv2.tv2playtv.utils.icid.IcIdData

/**
 * Holder base whose lateinit icIdData throws if read before it is set.
 */
abstract class ContentIcIdViewHolder(view: View) : Presenter.ViewHolder(view) {
  lateinit var icIdData: IcIdData
}
