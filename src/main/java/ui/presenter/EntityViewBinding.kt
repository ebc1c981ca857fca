/*
 * Wraps one of two generated layout bindings behind a single set of view properties, so
 * EntityViewHolder can fill either layout the same way.
 */
package ui.presenter

import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import app.ui.binding.ProgressHeaderBinding
import app.ui.binding.ProgressRowBinding

// Exposes the views of whichever layout binding was supplied; the big layout wins when both are given.
class EntityViewBinding(binding: ProgressHeaderBinding? = null, bigBinding: ProgressRowBinding? = null) {
    private lateinit var _binding: ProgressHeaderBinding
    private lateinit var _bigBinding: ProgressRowBinding
    private var usesBigLayout = false

    /**
     * This must stay above the view properties. Kotlin runs init blocks and property initializers
     * in declaration order, so moving it below would make them read an unset flag and an unset
     * lateinit field.
     */
    init {
        if (binding != null) {
            _binding = binding
        }
        if (bigBinding != null) {
            _bigBinding = bigBinding
            usesBigLayout = true
        }
    }

    /**
     * With neither binding supplied, this reads an uninitialized lateinit field and throws during
     * construction.
     */
    val root: ViewGroup = if (usesBigLayout) _bigBinding.root else _binding.root
    val titleView: TextView = if (usesBigLayout) _bigBinding.titleText else _binding.titleText
    val iconView: ImageView = if (usesBigLayout) _bigBinding.leftIcon else _binding.leftIcon
    val imageView: ImageView = if (usesBigLayout) _bigBinding.rightIcon else _binding.rightIcon
    val subtitleView: TextView = if (usesBigLayout) _bigBinding.detailText else _binding.secondText
    val badgeView: TextView = if (usesBigLayout) _bigBinding.timeText else _binding.firstText
    val progressBar: ProgressBar = if (usesBigLayout) _bigBinding.progressBar else _binding.progressBar
}
