/*
 * A dialog fragment with a positive and a negative button. Each button runs its stored callback
 * and then dismisses the dialog. The callbacks are given only through create, and the dialog also
 * dismisses itself when it pauses.
 */
package dk.tv2.tv2playtv.playback.resumeplayback

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button

import androidx.fragment.app.DialogFragment

import dk.tv2.tv2playtv.R
import dk.tv2.tv2playtv.ResourceIds

class ResumePlaybackDialog : DialogFragment() {

    /**
     * Both callbacks default to no-ops. They are plain fields and are not put in arguments, so an
     * instance the system recreates with the no-arg constructor gets back these no-ops.
     */
    private var negativeAction: () -> Unit = {}
    private var positiveAction: () -> Unit = {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setStyle(STYLE_NO_TITLE, R.style.AppTheme_LeanbackBrowse)
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_dialog, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The action runs before dismiss(), so it still runs whatever dismiss() does.
        view.requireViewById<Button>(ResourceIds.positiveButton).setOnClickListener {
            positiveAction()
            dismiss()
        }

        view.requireViewById<Button>(ResourceIds.negativeButton).setOnClickListener {
            negativeAction()
            dismiss()
        }
    }

    /**
     * Dismissing on pause means the dialog never stays up after its screen is left.
     */
    override fun onPause() {
        dismiss()
        super.onPause()
    }

    companion object {
        fun create(positiveAction: () -> Unit,
                   negativeAction: () -> Unit): ResumePlaybackDialog {
            val dialog = ResumePlaybackDialog()

            dialog.positiveAction = positiveAction
            dialog.negativeAction = negativeAction
            // With isCancelable false, the back key and outside touches do not close the dialog,
            // so only the two buttons can.
            dialog.isCancelable = false

            return dialog
        }
    }
}
