/*
 * Adapts either of two generated row layouts, a ProgressListItemBinding or a ProgressRowBinding,
 * behind one set of view getters, so callers don't need to know which layout was inflated. The
 * constructor stores whichever bindings are passed, then init() copies each view reference out of
 * the selected binding into a lateinit field, and the getters return those fields. When both
 * bindings are passed, the ProgressRowBinding wins. When neither is passed, init() reads an
 * uninitialized lateinit and throws UninitializedPropertyAccessException.
 */
package app.presenters

import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import app.ui.binding.ProgramInfoBinding
import app.ui.binding.ProgressListItemBinding
import app.ui.binding.ProgressRowBinding

class BroadcastItemBinding {
    private lateinit var _binding: ProgressListItemBinding
    private lateinit var _bigBinding: ProgressRowBinding
    /**
     * Decides which binding init() reads from; it becomes true only when a ProgressRowBinding was
     * supplied.
     */
    private var usingBigBinding = false

    private lateinit var root: LinearLayout
    private lateinit var titleText: TextView
    private lateinit var durationText: TextView
    private lateinit var descriptionText: TextView
    private lateinit var logoImage: ImageView
    private lateinit var channelNameText: TextView
    private lateinit var teaserImage: ImageView
    private lateinit var progressBar: ProgressBar

    private lateinit var iconImage: ImageView
    private lateinit var badge: ProgramInfoBinding
    private lateinit var infoText: TextView
    private lateinit var container: FrameLayout

    /**
     * At least one argument must be non-null. init() runs last so that the chosen binding is
     * already stored when it is read.
     */
    constructor(binding: ProgressListItemBinding? = null, bigBinding: ProgressRowBinding? = null) {
        binding?.let {
            this._binding = it
        }

        bigBinding?.let {
            this._bigBinding = bigBinding
            usingBigBinding = true
        }

        init()
    }

    /**
     * Field names don't match the binding names: titleText takes detailText, channelNameText takes
     * titleText, durationText takes timeText, and descriptionText takes valueText.
     */
    private fun init() {
        root = if (usingBigBinding) _bigBinding.root else _binding.root
        titleText = if (usingBigBinding) _bigBinding.detailText else _binding.detailText
        durationText = if (usingBigBinding) _bigBinding.timeText else _binding.timeText
        descriptionText = if (usingBigBinding) _bigBinding.valueText else _binding.valueText
        logoImage = if (usingBigBinding) _bigBinding.leftIcon else _binding.leftIcon
        channelNameText = if (usingBigBinding) _bigBinding.titleText else _binding.titleText
        teaserImage = if (usingBigBinding) _bigBinding.rightIcon else _binding.rightIcon
        progressBar = if (usingBigBinding) _bigBinding.progressBar else _binding.progressBar
        iconImage = if (usingBigBinding) _bigBinding.statusIcon else _binding.statusIcon

        badge = if (usingBigBinding) _bigBinding.overlayBinding else _binding.overlayBinding
        infoText = if (usingBigBinding) _bigBinding.subtitleText else _binding.subtitleText

        container = if (usingBigBinding) _bigBinding.actionContainer else _binding.actionContainer
    }

    fun getChannelNameText(): TextView {
        return channelNameText
    }

    fun getLogoImage(): ImageView {
        return logoImage
    }

    fun getTeaserImage(): ImageView {
        return teaserImage
    }

    fun getContainer(): FrameLayout {
        return container
    }

    fun getInfoText(): TextView {
        return infoText
    }

    fun getBadge(): ProgramInfoBinding {
        return badge
    }

    fun getIconImage(): ImageView {
        return iconImage
    }

    fun getProgressBar(): ProgressBar {
        return progressBar
    }

    fun getRoot(): LinearLayout {
        return root
    }

    /**
     * Returns the view taken from the binding's timeText.
     */
    fun getTimeText(): TextView {
        return durationText
    }

    /**
     * Returns the view taken from the binding's valueText, not the timeText view.
     */
    fun getDurationText(): TextView {
        return descriptionText
    }

    fun getTitleText(): TextView {
        return titleText
    }


}
