package dk.tv2.tv2playtv.profile.avatar

import android.view.ViewGroup
import android.widget.TextView
import androidx.leanback.widget.RowPresenter

/**
 * Presents the avatar list's title row, whose item is the title itself.
 */
class TitleRowPresenter : RowPresenter() {

    override fun createRowViewHolder(parent: ViewGroup): ViewHolder = ViewHolder(TextView(parent.context))

    override fun onBindRowViewHolder(vh: ViewHolder, item: Any) {
        super.onBindRowViewHolder(vh, item)
        (vh.view as TextView).text = item as? String
    }
}
