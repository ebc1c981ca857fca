/*
 * Leanback card presenter for EPG broadcasts that inflates a ContentCardBinding for each view
 * holder and relies on CardPresenter for the rest.
 */
package app.presenters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.leanback.widget.Presenter
import app.ui.binding.ContentCardBinding
import app.ui.cards.CardPresenter
import app.ui.cards.CardViewHolder
import dk.tv2.tv2playtv.utils.icid.IcIdData

class EpgBroadcastPresenter(
    icIdData: IcIdData,
) : CardPresenter(icIdData = icIdData) {

    override fun onCreateViewHolder(parent: ViewGroup): Presenter.ViewHolder {
        // Inflated with attachToParent false because leanback attaches the holder's view itself.
        val binding = ContentCardBinding.inflate(
            /* inflater = */
            LayoutInflater.from(parent.context),
            /* parent = */
            parent,
            /* attachToParent = */
            false
        )
        return CardViewHolder(binding.root, binding)
    }


}
