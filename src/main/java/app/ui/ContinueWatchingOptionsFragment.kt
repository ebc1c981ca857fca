/*
 * Shows a titled dialog with three option buttons. Each button reports its choice string through
 * the Fragment Result API under a fixed request key and then dismisses the dialog. Create it with
 * newInstance, so the title arrives in the arguments and survives recreation.
 */
package app.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.setFragmentResult
import app.query.FragmentStyle
import app.ui.binding.ButtonPanelBinding

class ContinueWatchingOptionsFragment : DialogFragment() {

    /**
     * Set in onCreateView; the binding getter throws if it is read before then.
     */
    private var _binding: ButtonPanelBinding? = null
    private val binding: ButtonPanelBinding
        get() = _binding!!

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style must be set in onCreate, before the dialog is built.
        setStyle(STYLE_NO_TITLE, FragmentStyle.THEME)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager adds the returned view itself.
        _binding = ButtonPanelBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // With no arguments, for example when created without newInstance, the title is empty.
        val title = arguments?.getString(ARG_TITLES) ?: ""
        binding.titleText.text = title

        // The buttons map as follows: first to "detailsOption", second to "markOption", third to
        // "removeOption".
        binding.firstButton.setOnClickListener {
            // A listener registered for this request key on the same FragmentManager receives the
            // bundle. The result is set before dismiss, so it is not lost.
            setFragmentResult(
                CONTINUE_WATCHING_OPTION_REQUEST_KEY,
                bundleOf(
                    SELECTED_OPTION to "detailsOption"
                )
            )
            dismiss()
        }

        binding.thirdButton.setOnClickListener {
            setFragmentResult(
                CONTINUE_WATCHING_OPTION_REQUEST_KEY,
                bundleOf(
                    SELECTED_OPTION to "removeOption"
                )
            )
            dismiss()
        }

        binding.secondButton.setOnClickListener {
            setFragmentResult(
                CONTINUE_WATCHING_OPTION_REQUEST_KEY,
                bundleOf(
                    SELECTED_OPTION to "markOption"
                )
            )
            dismiss()
        }
    }

    companion object {
        private const val ARG_TITLES = "arg.messages"
        private const val CONTINUE_WATCHING_OPTION_REQUEST_KEY = "continueWatchingOptionRequestKey"
        private const val SELECTED_OPTION = "selectedOption"

        /**
         * Putting the title in arguments rather than a constructor parameter lets the framework
         * restore it when it recreates the dialog.
         */
        fun newInstance(
            title: String
        ): ContinueWatchingOptionsFragment {
            val fragment = ContinueWatchingOptionsFragment()
            val args = Bundle()
            args.putString(ARG_TITLES, title)
            fragment.arguments = args
            return fragment
        }
    }
}
