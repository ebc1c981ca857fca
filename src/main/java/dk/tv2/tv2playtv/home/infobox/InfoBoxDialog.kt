/*
 * Displays a dialog built from an InfoBox passed in the fragment arguments, with one action button
 * and one cancel button. newInstance puts the InfoBox in a Bundle and keeps the action callback in
 * a field. onCreate injects the presenter, onCreateView attaches it and inflates the layout, and
 * onViewCreated fills the views from the InfoBox. Each button hands off to the presenter, which
 * marks the box as shown and calls closeInfoBox to dismiss. The action button also runs the stored
 * callback just before closing.
 */
package dk.tv2.tv2playtv.home.infobox

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import dk.tv2.tv2playtv.AndroidTvApplication
import dk.tv2.tv2playtv.R
import dk.tv2.tv2playtv.apollo.entity.infobox.InfoBox
import dk.tv2.tv2playtv.common.image.loadImage
import dk.tv2.tv2playtv.databinding.InfoBoxDialogBinding
import javax.inject.Inject

/**
 * Shows the InfoBoxDialog with data from InfoBox to inform the user.
 *
 */
class InfoBoxDialog : DialogFragment(), InfoBoxView {
    private var _binding: InfoBoxDialogBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; any access outside that window throws.
     */
    private val binding get() = _binding!!
    @Inject
    lateinit var presenter: InfoBoxPresenterContract
    private var okAction: () -> Unit = {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before onCreateView, which uses the presenter.
        inject()
        setStyle(STYLE_NO_TITLE, R.style.AppTheme_LeanbackBrowse)
    }

    private fun inject() {
        val application = requireContext().applicationContext as AndroidTvApplication
        DaggerInfoBoxComponent.builder()
            .appComponent(application.appComponent())
            .build()
            .inject(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Attached here so presenter calls such as closeInfoBox reach this dialog; detached in
        // onDestroy.
        presenter.attachView(this)
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        _binding = InfoBoxDialogBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroy() {
        presenter.detachView()
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The key must match the one written in newInstance.
        val infoBox = arguments?.getParcelable<InfoBox>("arg.infobox")

        infoBox?.let {
            presenter.setInfoBox(it)
            binding.infoBoxImage.loadImage(it.image.url)
            binding.infoBoxTitle.text = it.title
            binding.infoBoxDesription.text = it.description
            binding.infoBoxActionButton.text = it.button.text
            // Gives the action button initial focus for remote navigation.
            binding.infoBoxActionButton.requestFocus()
            binding.infoBoxActionButton.setOnClickListener {
                presenter.onOkClicked(okAction)
            }
            binding.cancelButton.setOnClickListener {
                presenter.onCancelClicked()
            }
            updateFooterVisibility(it)
        } ?: run {
            // Without an InfoBox there is nothing to show, so the dialog closes at once.
            dismiss()
        }
    }

    private fun updateFooterVisibility(infoBox: InfoBox) {
        if(!infoBox.showFooter) {
            binding.footer.visibility = View.GONE
            // INVISIBLE keeps the separator's space in the layout, while GONE removes the footer
            // entirely.
            binding.footerSeparator.visibility = View.INVISIBLE
        }
    }

    override fun closeInfoBox() {
        dismiss()
    }

    companion object {
        fun newInstance(infoBox: InfoBox, okAction: () -> Unit): InfoBoxDialog {
            return InfoBoxDialog().apply {
                this.okAction = okAction
                arguments = Bundle().apply {
                    putParcelable("arg.infobox", infoBox)
                }
            }
        }
    }
}
