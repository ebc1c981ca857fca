/*
 * Shows technical info in a dialog whose Compose UI is driven by a view model. newInstance stores
 * an optional email in the arguments, and onViewCreated hands it to the view model, using "-" when
 * it is absent. The dialog dismisses itself when the view model's event stream emits any non-null
 * value.
 */
package dk.tv2.tv2playtv.mypage.technicalinfo

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.viewModels
import androidx.lifecycle.LiveData
import resources.Styles
import theme.AppTheme
import theme.ProvideAppTheme

class TechnicalInfoDialogFragment : TechnicalInfoDialogBase() {

	private val viewModel: TechnicalInfoViewModel by viewModels()

	companion object {
		fun newInstance(email: String? = null): TechnicalInfoDialogFragment {
			return TechnicalInfoDialogFragment().apply {
				val args = Bundle()
				// A null email is stored as null and later read back as "-".
				args.putString("arg_email", email)
				arguments = args
			}
		}
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		setStyle(STYLE_NO_TITLE, Styles.FragmentStyle)
	}

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
		val composeView = ComposeView(requireContext())
		// Releases the composition when the fragment's view lifecycle is destroyed, not only when
		// the view detaches.
		composeView.setViewCompositionStrategy(
			ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed
		)
		composeView.setContent {
			ProvideAppTheme {
				Box(
					modifier = Modifier
						.fillMaxWidth()
						.background(AppTheme.colors.background)
				)
				TechnicalInfoScreen(viewModel)
			}
		}
		return composeView
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		// requireArguments throws if the fragment was created without arguments, so newInstance is
		// the expected entry point.
		val email = requireArguments().getString("arg_email") ?: "-"
		viewModel.populate(email)
		// Any non-null event dismisses the dialog, whatever its value.
		viewModel.getEvents().observeNonNull {
			dismiss()
		}
	}

	// Observes with the view lifecycle and skips null values.
	private fun <T> LiveData<T>.observeNonNull(action: (T) -> Unit) {
		observe(viewLifecycleOwner) { value ->
			if (value != null) {
				action(value)
			}
		}
	}
}
