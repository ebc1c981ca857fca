/*
 * Leanback adapter for RecoveryBroadcast items with a single presenter, paired with a diff
 * callback that matches rows by guid and compares them by equality.
 */
package broadcast.adapter

import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.DiffCallback
import androidx.leanback.widget.Presenter
import dk.tv2.tv2playtv.recovery.data.model.RecoveryBroadcast

class RecoveryBroadcastAdapter(
    presenter: Presenter
) : ArrayObjectAdapter(presenter) {

    private val diffCallback = RecoveryDiffCallback()

    class RecoveryDiffCallback : DiffCallback<RecoveryBroadcast>() {
        override fun areItemsTheSame(oldItem: RecoveryBroadcast, newItem: RecoveryBroadcast): Boolean {
            // The same guid marks the same row, and equals then decides whether its content must
            // be rebound.
            return oldItem.guid == newItem.guid
        }

        override fun areContentsTheSame(oldItem: RecoveryBroadcast, newItem: RecoveryBroadcast): Boolean {
            return oldItem == newItem
        }
    }
}
