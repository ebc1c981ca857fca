/*
 * Presents an AccountRow as a full-width button row, using a text header presenter for the header.
 * The presenter holds the logout and technical-info callbacks and passes them to every view holder
 * it binds.
 */
package dk.tv2.tv2playtv.mypage

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.leanback.widget.RowPresenter
import app.ui.binding.ButtonRowBinding
import app.presenters.RowHeaderTextPresenter

class AccountRowPresenter(
    private val logoutListener: () -> Unit, private val onTechnicalInfoClicked: () -> Unit
) : RowPresenter() {

    init {
        headerPresenter = RowHeaderTextPresenter()
    }

    private fun inflateRow(parent: ViewGroup): ButtonRowBinding =
        ButtonRowBinding.inflate(LayoutInflater.from(parent.context), parent, false).apply {
            // Copies the parent's current width into the inflated root's layout params, so the row
            // spans the parent's full width.
            root.layoutParams = root.layoutParams.apply {
                width = parent.width
            }
        }

    override fun createRowViewHolder(parent: ViewGroup): ViewHolder {
        return AccountRowViewHolder(inflateRow(parent))
    }

    /**
     * Returning false opts out of the default select effect that leanback applies to rows.
     */
    override fun isUsingDefaultSelectEffect(): Boolean {
        return false
    }

    /**
     * Casts assume this presenter only ever receives AccountRowViewHolder instances and AccountRow
     * items.
     */
    override fun onBindRowViewHolder(holder: ViewHolder, item: Any) {
        (holder as AccountRowViewHolder).bind((item as AccountRow).email, item.version, logoutListener, onTechnicalInfoClicked)
    }

}
