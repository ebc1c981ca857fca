/*
 * Extends EntityCardPresenter, passing the timer and formatters through, and overrides only holder
 * creation. Each card is a ProgressRowBinding wrapped as the bigBinding of a BroadcastItemBinding,
 * and focus on its root toggles the holder's highlight.
 */
package app.presenters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.leanback.widget.Presenter
import app.format.DateTimeRangeFormatter
import app.format.DurationFormatter
import app.timing.RxTimers
import app.ui.binding.ProgressRowBinding
import dk.tv2.tv2playtv.apollo.entity.entity.Entity

class TeaserCountdownPresenter(
    teaserTimer: RxTimers,
    dateFormatter: DateTimeRangeFormatter,
    timeFormatter: DurationFormatter
) : EntityCardPresenter(teaserTimer, dateFormatter, timeFormatter) {

    override fun onCreateViewHolder(parent: ViewGroup): Presenter.ViewHolder {
        val binding = BroadcastItemBinding(
            bigBinding = ProgressRowBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        )

        val vh = EntityViewHolder(binding.getRoot(), binding)
        binding.getRoot().setOnFocusChangeListener { _, isFocused ->
            vh.setHighlighted(isFocused)
        }

        return vh
    }
}
