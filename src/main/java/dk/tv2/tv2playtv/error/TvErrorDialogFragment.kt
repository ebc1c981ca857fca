/*
 * Shows an error dialog over a blurred screenshot of the calling activity. newInstance captures
 * the screenshot, stores the TvError in the arguments and keeps three callbacks in fields.
 * onViewCreated then loads the blurred background and fills the title, message and buttons from
 * the error. Each button, and cancelling the dialog, ends in one of those callbacks.
 */
package dk.tv2.tv2playtv.error

import android.app.Activity
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.DialogFragment

import databinding.ErrorDialogBinding

import design.R

import dk.tv2.tv2playtv.data.error.entity.ErrorAction
import dk.tv2.tv2playtv.data.error.entity.ErrorActionType
import dk.tv2.tv2playtv.data.error.entity.TvError
import dk.tv2.tv2playtv.utils.background.BlurScreenshotManager

class TvErrorDialogFragment : DialogFragment() {

    /**
     * Set only between onCreateView and onDestroyView, so reading binding outside that window
     * throws.
     */
    private var _binding: ErrorDialogBinding? = null
    private val binding: ErrorDialogBinding
        get() = _binding!!

    /**
     * Callbacks default to no-ops and are replaced only through newInstance.
     */
    private var onCancelClicked: () -> Unit = {}
    private var onErrorActionClicked: (ErrorActionType) -> Unit = {}
    private var onUpdateActionClicked: () -> Unit = {}

    private fun showPrimaryAction(action: ErrorAction) {
        binding.actionButton.apply {
            visibility = View.VISIBLE
        }
        binding.actionsDivider.visibility = View.VISIBLE
        binding.actionButton.text = action.message
        binding.actionButton.setOnClickListener {
            l2()
            onErrorActionClicked(action.type)
        }
    }

    /**
     * Turns the cancel button into the update button and hides the primary button, so a dialog
     * with an update action shows a single button.
     */
    private fun showUpdateAction(action: ErrorAction) {
        binding.actionsDivider.visibility = View.VISIBLE
        binding.actionButton.visibility = View.GONE
        binding.cancelButton.visibility = View.VISIBLE
        binding.cancelButton.text = action.message
        binding.cancelButton.setOnClickListener {
            l2()
            onUpdateActionClicked()
        }
    }

    private fun setupBackground() {
        BlurScreenshotManager.loadBlurredBackground(requireActivity(), binding.bgImageView)
    }

    private fun showError() {
        // A missing argument leaves the title and message empty and shows no action buttons.
        val error = requireArguments().getParcelable<TvError>(ARG_ERROR)
        binding.titleTextView.text = error?.title
        binding.messageTextView.text = error?.message
        // The divider starts hidden and is shown again only when a primary or update action is
        // found.
        binding.actionsDivider.visibility = View.GONE

        //Last button cancels
        binding.cancelButton.setOnClickListener {
            l2()
            onCancelClicked()
        }

        //Show primary action, either login or retry
        error?.actions?.firstOrNull { it.type == ErrorActionType.RETRY || it.type == ErrorActionType.LOGIN }?.let {
            showPrimaryAction(it)
        }

        //Show update action
        error?.actions?.firstOrNull { it.type == ErrorActionType.UPDATE }?.let {
            showUpdateAction(it)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.ErrorDialogTheme)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        dialog?.apply {
            // A transparent window background lets the layout's blurred image fill the dialog
            // without the default frame colour.
            window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
        _binding = ErrorDialogBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupBackground()
        showError()
        // The cancel button gets initial focus even when it carries the update action.
        binding.cancelButton.requestFocus()
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        // Cancelling the dialog itself reports the same way as pressing the cancel button.
        onCancelClicked()
    }

    companion object {
        private const val ARG_ERROR = "arg_error"

        fun newInstance(
                activity: Activity,
                error: TvError,
                onCancelClicked: () -> Unit,
                onErrorActionClicked: (ErrorActionType) -> Unit,
                onUpdateActionClicked: () -> Unit
        ): TvErrorDialogFragment {
            // The screenshot is taken before the fragment exists, so setupBackground can later
            // load a blurred version of what was on screen.
            BlurScreenshotManager.captureScreenshot(activity)

            return TvErrorDialogFragment().apply {
                this.onCancelClicked = onCancelClicked
                this.onErrorActionClicked = onErrorActionClicked
                this.onUpdateActionClicked = onUpdateActionClicked
                val arguments = Bundle().apply {
                    putParcelable(ARG_ERROR, error)
                }
                setArguments(arguments)
            }
        }
    }
}
