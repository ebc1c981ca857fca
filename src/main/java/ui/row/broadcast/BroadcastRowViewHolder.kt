/*
 * Applies a BroadcastRowHeader to one row layout and hides the whole row when it has no items. A
 * logo takes priority over the name. If both are blank, the header views are removed and the top
 * padding is zeroed.
 */
package ui.row.broadcast

import android.view.View
import androidx.leanback.widget.ListRowPresenter
import app.lanmevel.loadUrlImage
import app.ui.binding.GridWithTitleBinding

class BroadcastRowViewHolder(
    private val binding: GridWithTitleBinding,
    presenter: BroadcastRowPresenter
) : ListRowPresenter.ViewHolder(
    binding.root,
    binding.gridView,
    presenter
) {

    /**
     * Example: logoUrl "" and name "News" shows the text "News", while any non-blank logoUrl shows
     * the image even if a name is set.
     */
    fun bind(header: BroadcastRowHeader, hasItems: Boolean) {
        setContentVisible(hasItems)
        if (header.logoUrl.isBlank() && header.name.isBlank()) {
            hideHeader()
        } else {
            if (header.logoUrl.isBlank()) showTitle(header.name) else showLogo(header.logoUrl)
        }
    }

    /**
     * This acts on the root, so the header disappears along with the grid.
     */
    private fun setContentVisible(visible: Boolean) {
        binding.root.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * INVISIBLE rather than GONE keeps the space of the hidden text, so the header height does not
     * change between logo and title rows.
     */
    private fun showLogo(url: String) {
        binding.let {
            it.text.visibility = View.INVISIBLE
            it.image.visibility = View.VISIBLE
            it.image.loadUrlImage(url)
        }
    }

    private fun showTitle(title: String) {
        binding.let {
            it.text.visibility = View.VISIBLE
            it.image.visibility = View.INVISIBLE
            it.text.text = title
        }
    }

    /**
     * The top padding is set to 0 on both the container and the grid, keeping the container's
     * left, right and bottom padding, so no gap is left above the items. Image and text go GONE so
     * they take no space. Nothing here restores the padding on a later bind.
     */
    private fun hideHeader() {
        binding.let {
            it.container.setPadding(
                it.container.paddingLeft,
                0,
                it.container.paddingRight,
                it.container.paddingBottom
            )
            it.gridView.setPadding(
                it.container.paddingLeft,
                0,
                it.container.paddingRight,
                it.container.paddingBottom
            )
            it.image.visibility = View.GONE
            it.text.visibility = View.GONE
        }
    }
}
