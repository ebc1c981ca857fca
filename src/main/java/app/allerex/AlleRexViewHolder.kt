/*
 * Fills one panel row's views from an AlleRexPanel: colours, texts, a background image picked by
 * aspect ratio, an overlay badge and an optional link button. The presenter calls bind on every
 * rebind, so each step sets both the shown and the hidden state of its views rather than relying
 * on earlier values. Colours fall back to resource colours when the panel string is not a hex
 * colour, and the button exists only when the binding provides one.
 */
package app.allerex

import color.ColorValidator

import app.query.DimenIds
import app.lanmevel.loadCroppedImage
import app.lanmevel.loadImagePng

import android.content.res.ColorStateList
import android.graphics.Color
import android.view.View

import androidx.core.content.ContextCompat
import androidx.core.graphics.toColorInt
import androidx.leanback.widget.ListRowPresenter

import dk.tv2.tv2playtv.apollo.entity.entity.Art
import dk.tv2.tv2playtv.apollo.entity.entity.ArtRatioType
import dk.tv2.tv2playtv.apollo.entity.panel.Link
import dk.tv2.tv2playtv.apollo.entity.panel.Panel

import kotlin.math.abs

class AlleRexViewHolder(
    private val binding: AlleRexBinding,
    presenter: AlleRexRowPresenter
) :
    ListRowPresenter.ViewHolder(binding.rootLayout, binding.rowGrid, presenter) {
    fun bind(
        header: AlleRexHeader,
        hasItems: Boolean,
        deckLayout: Boolean,
        clickListener: (String) -> Unit
    ) {
        val panel: Panel.EntitiesPanel.AlleRexPanel = header.panel
        bindTextColor(panel.textColor)
        bindHeading(panel.title)
        val title: String = panel.structureTitle
        bindTitle(panel)
        bindSubheading(title, deckLayout)
        // Deck layout asks for 21:9 art and the other layout for 42:9. The first background image
        // whose ratio is exactly that type is used, so with no match backgroundArt stays null and
        // the logo view is hidden.
        val requestedRatioType: ArtRatioType =
            (if (deckLayout) ArtRatioType.R21X9 else ArtRatioType.R42X9)
        var backgroundArt: Art? = null
        for (art in panel.backgroundImages) {
            if (art.ratio === requestedRatioType) {
                backgroundArt = art
                break
            }
        }
        val backgroundUrl: String? = if (backgroundArt?.url != null) backgroundArt.url else null
        applyBackground(panel.backgroundColor)
        // Null and empty URLs both hide the logo view and skip loading.
        if (!backgroundUrl.isNullOrEmpty()) {
            binding.logoView.visibility = View.VISIBLE
            loadBackgroundImage(backgroundUrl)
        } else {
            binding.logoView.visibility = View.GONE
        }

        setRowVisible(hasItems)
        binding.artView.let { bindBadge(panel.overlayImageUrl) }
        bindLink(panel.link)
        // Each bind replaces the button's listener, so clicks always report the currently bound
        // header.
        binding.actionButton?.setOnClickListener { v -> onRowClick(clickListener, header, v) }
    }

    /**
     * Hides the entire row, not just its grid, when the panel has no items; the other views are
     * still filled, so a later bind with items shows them complete.
     */
    private fun setRowVisible(hasItems: Boolean) {
        binding.rootLayout.visibility = if (hasItems) View.VISIBLE else View.GONE
    }

    private fun bindHeading(title: String) {
        binding.titleView.text = title
        fadeAlpha(binding.titleView, 0.87f)
    }

    /**
     * Only one of the two subheading views is shown; the other is made INVISIBLE, so it still
     * takes its layout space.
     */
    private fun bindSubheading(text: String?, deckLayout: Boolean) {
        if (deckLayout) {
            binding.captionView.visibility = View.INVISIBLE
            binding.subheadingView.visibility = View.VISIBLE
            binding.subheadingView.text = text
            fadeAlpha(binding.subheadingView, 0.87f)
        } else {
            binding.subheadingView.visibility = View.INVISIBLE
            binding.captionView.visibility = View.VISIBLE
            binding.captionView.text = text
            fadeAlpha(binding.captionView, 0.87f)
        }
    }

    /**
     * Animates only when the alpha is more than 0.1 away from the target. At 1.0 toward 0.87 the
     * gap is 0.13, so the view fades over 300 ms and the end action pins it at 0.87; at 0.9 the
     * gap is 0.03 and the view keeps 0.9.
     */
    private fun fadeAlpha(view: View, targetAlpha: Float) {
        val currentAlpha: Float = view.alpha
        if (abs((currentAlpha - targetAlpha).toDouble()) > 0.1) {
            val animationDuration: Long = 300
            view.animate()
                .alpha(targetAlpha)
                .setDuration(animationDuration)
                .withEndAction { applyAlpha(view, targetAlpha) }
                .start()
        }
    }

    private fun bindBadge(path: String) {
        if (path.isNotEmpty()) {
            binding.artView.visibility = View.VISIBLE
            binding.artView.loadImagePng(path)
        } else {
            binding.artView.visibility = View.INVISIBLE
        }
    }

    /**
     * The button is shown only when the link has both a non-empty title and a non-empty path; with
     * a null button every call here does nothing.
     */
    private fun bindLink(link: Link) {
        if (link.title.isEmpty() || link.path.isEmpty()) {
            binding.actionButton?.visibility = hiddenVisibility
        } else {
            binding.actionButton?.visibility = View.VISIBLE
            binding.actionButton?.text = link.title
        }
    }


    /**
     * The button gets a focus-aware colour list only for a valid hex value; with the fallback
     * colour, its previous colours are left untouched.
     */
    private fun bindTextColor(textColor: String) {
        if (ColorValidator.isHexColor(textColor)) {
            val parsedTextColor: Int = textColor.toColorInt()
            binding.titleView.setTextColor(parsedTextColor)
            binding.headingView.setTextColor(parsedTextColor)
            binding.subheadingView.setTextColor(parsedTextColor)
            binding.captionView.setTextColor(parsedTextColor)
            binding.actionButton?.setTextColor(createTextColorStates(textColor))
        } else {
            val fallbackTextColor: Int = ContextCompat.getColor(
                binding.rootLayout.context,
                DimenIds.fallbackTextColor
            )
            binding.titleView.setTextColor(fallbackTextColor)
            binding.headingView.setTextColor(fallbackTextColor)
            binding.subheadingView.setTextColor(fallbackTextColor)
            binding.captionView.setTextColor(fallbackTextColor)
        }
    }

    private fun applyBackground(backgroundColor: String) {
        if (ColorValidator.isHexColor(backgroundColor)) {
            binding.rootLayout.setBackgroundColor(backgroundColor.toColorInt())
        } else {
            val backgroundColorResId: Int = DimenIds.fallbackBackgroundColor
            binding.rootLayout.setBackgroundColor(
                ContextCompat.getColor(
                    binding.rootLayout.context,
                    backgroundColorResId
                )
            )
        }
    }

    private fun loadBackgroundImage(backgroundImageUrl: String?) {
        binding.logoView.loadCroppedImage(backgroundImageUrl)
    }

    /**
     * The panel description goes into the heading view, which is removed from the layout when the
     * description is blank or only whitespace.
     */
    private fun bindTitle(panel: Panel.EntitiesPanel.AlleRexPanel) {
        if (panel.description.isNotBlank()) {
            binding.headingView.text = panel.description
            binding.headingView.visibility = View.VISIBLE
        } else {
            binding.headingView.visibility = View.GONE
        }
    }

    // Black text while focused, the panel's text colour otherwise
    private fun createTextColorStates(textColor: String): ColorStateList {
        val states = arrayOf(
            intArrayOf(android.R.attr.state_focused),
            intArrayOf()
        )

        val colors = intArrayOf(
            Color.BLACK,
            textColor.toColorInt()
        )

        return ColorStateList(states, colors)
    }


    companion object {
        private fun applyAlpha(view: View, alpha: Float) {
            view.alpha = alpha
        }

        /**
         * Ignores the clicked view and passes the panel link's path to the callback.
         */
        private fun onRowClick(
            clickListener: (String) -> Unit,
            header: AlleRexHeader,
            view: View?
        ) {
            clickListener(header.panel.link.path)
        }

        private const val hiddenVisibility: Int = View.GONE
    }
}
