/*
 * Shows a TvError as a dialog with a cancel button and, depending on the error's actions, a retry
 * or login button or an update button. newInstance records the calling activity for the
 * background, stores three callbacks and puts the error in the arguments. Once the view exists,
 * onViewCreated draws the background, binds the error and focuses the secondary button. Each
 * button dismisses the dialog before running its callback, and a system cancel runs the cancel
 * callback too.
 */
package dialog

import app.background.BackgroundImage
import app.query.FragmentStyle
import app.query.StringResources
import app.ui.binding.ListItemBinding
import android.app.Activity
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import dk.tv2.tv2playtv.data.error.ErrorType
import dk.tv2.tv2playtv.data.error.entity.AdditionalErrorInfo
import dk.tv2.tv2playtv.data.error.entity.ErrorAction
import dk.tv2.tv2playtv.data.error.entity.ErrorActionType
import dk.tv2.tv2playtv.data.error.entity.TvError

class ErrorDialogFragment : DialogFragment() {
  private var binding: ListItemBinding? = null
  /**
   * The callbacks live only in these fields and default to no-ops. An instance built by the
   * framework's no-arg constructor, without newInstance, therefore does nothing on clicks beyond
   * dismissing.
   */
  private var onCancelClicked: () -> Unit = { defaultCancelAction() }
  private var onErrorActionClicked: (ErrorActionType) -> Unit = { defaultErrorAction(it) }
  private var onUpdateActionClicked: () -> Unit = { defaultUpdateAction() }

  /**
   * Throws outside the span from onCreateView to onDestroyView, where binding is null.
   */
  private val requireBinding get() = binding!!

  private fun applyBackground() = BackgroundImage.showBackground(
    requireActivity(),
    requireBinding.thumbnailImage
  )

  private fun bindError() {
    // error is null if the argument is missing; the texts are then set to null and no action is
    // shown.
    val error = requireArguments().getParcelable<TvError>(ARG_ERROR)
    with(requireBinding) {
      durationText.text = error?.title
      captionText.text = error?.message
      badgeImage.visibility = View.GONE
      contentLayout.visibility = View.GONE
      secondaryButton.text = context?.getString(StringResources.errorDialogCancel)
      secondaryButton.setOnClickListener { onCancelClick(this@ErrorDialogFragment) }
    }

    // Only the first RETRY or LOGIN action is shown. When an UPDATE action is also present,
    // showUpdateAction runs afterwards, hides the action button again and takes over the secondary
    // button.
    error?.actions
      ?.find { it.type == ErrorActionType.RETRY || it.type == ErrorActionType.LOGIN }
      ?.let { action -> showErrorAction(action) }

    error?.actions
      ?.find { it.type == ErrorActionType.UPDATE }
      ?.let { action -> showUpdateAction(action) }

    if (error?.errorType == ErrorType.DUPLICATE_LIVE_STREAM) {
      showAdditionalInfo(error.additionalInfo)
    }
  }

  private fun onCancelClick(fragment: ErrorDialogFragment) {
    // dismiss() does not go through onCancel, so the cancel callback runs once for this click.
    fragment.dismiss()
    fragment.onCancelClicked()
  }

  private fun showAdditionalInfo(additionalInfo: AdditionalErrorInfo) {
    // Only the label of the secondary button changes; the click listener set by bindError or
    // showUpdateAction stays.
    context?.getString(StringResources.additionalInfoButton)?.let { secondaryButton ->
      requireBinding.secondaryButton.text = secondaryButton
    }
    with(requireBinding) {
      contentLayout.visibility = View.VISIBLE
      subtitleText.text = additionalInfo.header
      titleText.text = additionalInfo.details
    }
  }

  private fun showErrorAction(errorAction: ErrorAction) {
    with(requireBinding) {
      actionButton.visibility = View.VISIBLE
      badgeImage.visibility = View.VISIBLE
      actionButton.text = errorAction.message
      actionButton.setOnClickListener { onErrorActionClick(this@ErrorDialogFragment, errorAction) }
    }
  }

  private fun onErrorActionClick(fragment: ErrorDialogFragment, errorAction: ErrorAction) {
    fragment.dismiss()
    fragment.onErrorActionClicked(errorAction.type)
  }

  private fun showUpdateAction(errorAction: ErrorAction) {
    with(requireBinding) {
      badgeImage.visibility = View.VISIBLE
      actionButton.visibility = View.GONE
      secondaryButton.visibility = View.VISIBLE
      secondaryButton.text = errorAction.message
      secondaryButton.setOnClickListener { onUpdateClick(this@ErrorDialogFragment) }
    }
  }

  private fun onUpdateClick(fragment: ErrorDialogFragment) {
    fragment.dismiss()
    fragment.onUpdateActionClicked.invoke()
  }

  override fun onCancel(dialog: DialogInterface) {
    super.onCancel(dialog)
    onCancelClicked()
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // Set in onCreate, before the dialog is built, so that the style and theme apply to it.
    setStyle(STYLE_NO_TITLE, FragmentStyle.THEME)
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View {
    // A transparent window background leaves only the inflated layout visible.
    dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    binding = ListItemBinding.inflate(inflater, container, false)
    return requireBinding.root
  }

  override fun onDestroyView() {
    super.onDestroyView()
    binding = null
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    applyBackground()
    bindError()
    // Focus starts on the secondary button, which is the cancel, update or additional-info button
    // depending on the error.
    requireBinding.secondaryButton.requestFocus()
  }

  private fun defaultCancelAction() {}
  private fun defaultErrorAction(type: ErrorActionType) {}
  private fun defaultUpdateAction() {}

  companion object {
    private const val ARG_ERROR = "arg_error"

    fun newInstance(
      activity: Activity,
      error: TvError,
      onCancelClicked: () -> Unit,
      onErrorActionClicked: (ErrorActionType) -> Unit,
      onUpdateActionClicked: () -> Unit
    ): ErrorDialogFragment {
      // The activity is recorded here, before the dialog's view exists, for the later
      // showBackground call in applyBackground.
      BackgroundImage.captureActivity(activity)
      return ErrorDialogFragment().apply {
        this.onCancelClicked = onCancelClicked
        this.onErrorActionClicked = onErrorActionClicked
        this.onUpdateActionClicked = onUpdateActionClicked
        arguments = Bundle().apply {
          putParcelable(ARG_ERROR, error)
        }
      }
    }
  }
}
