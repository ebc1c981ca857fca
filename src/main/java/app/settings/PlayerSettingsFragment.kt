package app.settings

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import dk.tv2.tv2playtv.R

/**
 * The player's settings, opened from the controls' subtitles button: one switch for subtitles.
 * A change goes to the parent fragment when it is a [Listener].
 */
class PlayerSettingsFragment : DialogFragment() {

    interface Listener {
        fun onSubtitlesEnabledChanged(isEnabled: Boolean)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val enabled = booleanArrayOf(requireArguments().getBoolean(KEY_SUBTITLES_ENABLED))
        return AlertDialog.Builder(requireContext())
            .setMultiChoiceItems(arrayOf(getString(R.string.part_play_subtitles)), enabled) { _, _, isChecked ->
                (parentFragment as? Listener)?.onSubtitlesEnabledChanged(isChecked)
            }
            .create()
    }

    companion object {
        private const val KEY_SUBTITLES_ENABLED = "key.subtitles_enabled"

        fun newInstance(subtitlesEnabled: Boolean): PlayerSettingsFragment =
            PlayerSettingsFragment().apply { arguments = bundleOf(KEY_SUBTITLES_ENABLED to subtitlesEnabled) }
    }
}
