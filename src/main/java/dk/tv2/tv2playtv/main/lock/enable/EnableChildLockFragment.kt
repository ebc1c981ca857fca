/*
 * Shows a leanback guided step with one title and one action. Clicks are filtered by action id,
 * and the ACTION_ENABLE id alone sets a result and finishes the activity.
 */
package dk.tv2.tv2playtv.main.lock.enable

import android.app.Activity
import android.os.Bundle
import androidx.leanback.app.GuidedStepSupportFragment
import androidx.leanback.widget.GuidanceStylist
import androidx.leanback.widget.GuidedAction
import dk.tv2.tv2playtv.R

/**
 * Asks whether to turn the child lock on; confirming ends the activity with RESULT_OK, back with
 * RESULT_CANCELED.
 */
class EnableChildLockFragment : GuidedStepSupportFragment() {

    override fun onCreateGuidance(savedInstanceState: Bundle?) =
        GuidanceStylist.Guidance(getString(R.string.child_lock_enable_title), null, null, null)

    override fun onCreateActions(actions: MutableList<GuidedAction>, savedInstanceState: Bundle?) {
        // This is the only action added, so it is the only way to reach RESULT_OK here.
        actions.add(GuidedAction.Builder(requireContext()).id(ACTION_ENABLE).title(R.string.child_lock_enable).build())
    }

    override fun onGuidedActionClicked(action: GuidedAction) {
        // Clicks on any other action id do nothing.
        if (action.id == ACTION_ENABLE) {
            requireActivity().setResult(Activity.RESULT_OK)
            requireActivity().finish()
        }
    }

    private companion object {
        /**
         * The id only has to be unique among this screen's actions.
         */
        const val ACTION_ENABLE = 1L
    }
}
