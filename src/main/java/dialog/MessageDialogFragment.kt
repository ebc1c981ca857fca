/*
 * Shows a fixed message dialog whose title, text and button label all come from string resources,
 * with one button that only dismisses it. onCreateView inflates the shared list item layout and
 * records the activity. onViewCreated then draws the background, binds the texts and focuses the
 * button.
 */
package dialog

import app.background.BackgroundImage
import app.query.FragmentStyle
import app.query.StringResources
import app.ui.binding.ListItemBinding
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment

class MessageDialogFragment : DialogFragment() {
  private var binding: ListItemBinding? = null

  /**
   * Throws if used while binding is null, that is, before onCreateView or after onDestroyView.
   */
  private val requireBinding get() = binding!!

  private fun applyBackground() = BackgroundImage.showBackground(
    requireActivity(),
    requireBinding.thumbnailImage
  )

  private fun bindViews() {
    with(requireBinding) {
      durationText.text = getString(StringResources.messageDialogTitle)
      captionText.text = getString(StringResources.messageDialogText)
      with(secondaryButton) {
        text = getString(StringResources.messageDialogButton)
        // Inside with(secondaryButton), this is the button, while getString above resolves to the
        // fragment's method.
        setOnClickListener { onDismissClick(this) }
      }
    }
  }

  /**
   * The view argument is unused; the click only dismisses the dialog.
   */
  private fun onDismissClick(view: View) {
    dismiss()
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setStyle(STYLE_NO_TITLE, FragmentStyle.THEME)
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View {
    // The default window background is made transparent so only the inflated layout, including
    // thumbnailImage, is drawn.
    dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    binding = ListItemBinding.inflate(inflater, container, false)
    // activity may be null here; it is recorded before onViewCreated calls applyBackground.
    BackgroundImage.captureActivity(activity)
    return requireBinding.root
  }

  override fun onDestroyView() {
    super.onDestroyView()
    binding = null
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    applyBackground()
    bindViews()
    requireBinding.secondaryButton.requestFocus()
  }

  companion object {
    fun newInstance() = MessageDialogFragment()
  }
}
