/*
 * Shows one InfoBox as a themed dialog and reports the user's choice back. newInstance captures
 * the activity's background and packs the InfoBox into the arguments; onViewCreated reads it back,
 * fills the views, tells PageUseCase it is shown and wires the buttons. Both buttons notify
 * PageUseCase before dismissing, and the play button also publishes the box's URL as a fragment
 * result. The view binding exists only between onCreateView and onDestroyView.
 */
package dk.tv2.tv2playtv.home.infobox

import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.viewModels
import app.background.BackgroundImage
import app.resources.R
import app.lanmevel.loadImageWithWidth
import app.ui.binding.ControlsBinding
import dk.tv2.tv2playtv.apollo.entity.infobox.InfoBox

class InfoBoxDialogFragment : InfoBoxFragmentBase() {

    companion object {
        fun newInstance(activity: Activity, infoBox: InfoBox): InfoBoxDialogFragment {
            // Runs before the fragment exists, so onViewCreated can later draw the captured
            // activity behind the dialog with showBackground.
            BackgroundImage.captureActivity(activity)

            return InfoBoxDialogFragment().apply {
                arguments = Bundle().apply {
                    putParcelable("arg.infobox", infoBox)
                }
            }
        }
    }

    private val viewModel by viewModels<PageUseCase>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must be set in onCreate, before the dialog is built, for the theme to take effect.
        setStyle(STYLE_NO_TITLE, R.style.InfoBoxDialogTheme)
    }

    private var binding: ControlsBinding? = null

    /**
     * Throws if called outside the onCreateView to onDestroyView window, when binding is null.
     */
    private fun requireBinding() = binding!!

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        binding = ControlsBinding.inflate(inflater, container, false)

        return requireBinding().root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared so the fragment keeps no reference to destroyed views.
        binding = null
    }

    private fun onCloseClick() {
        viewModel.onClose()
        dismiss()
    }

    private fun onOpenUrl(url: String) {
        viewModel.onInfoBoxClick()

        // The dialog does not open the URL itself; whoever listens on "info_box_request_key"
        // receives it under "info_box_url_key".
        setFragmentResult("info_box_request_key", bundleOf("info_box_url_key" to url))
        dismiss()
    }

    private fun updateFooter(infoBox: InfoBox) {
        // The footer is only ever hidden here, never shown: GONE frees infoLayout's space, while
        // INVISIBLE keeps the icon's space.
        if (!infoBox.showFooter) {
            requireBinding().infoLayout.visibility = View.GONE
            requireBinding().iconImage.visibility = View.INVISIBLE
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val infoBox: InfoBox? = requireArguments().getParcelable("arg.infobox")

        // With no argument the dialog just dismisses, and PageUseCase.show is never called.
        if (infoBox != null) {
            BackgroundImage.showBackground(requireActivity(), requireBinding().overlayImage)

            // Must run before any click, since onClose and onInfoBoxClick read the box that show
            // stores.
            viewModel.show(infoBox)

            requireBinding().thumbnailImage.loadImageWithWidth(infoBox.image.url)
            requireBinding().timeText.text = infoBox.title
            requireBinding().subtitleText.text = infoBox.text
            requireBinding().playButton.text = infoBox.button.text
            requireBinding().playButton.requestFocus()
            requireBinding().playButton.setOnClickListener {
                onOpenUrl(infoBox.button.url)
            }
            requireBinding().fullscreenButton.setOnClickListener {
                onCloseClick()
            }
            updateFooter(infoBox)
        } else {
            dismiss()
        }
    }
}
