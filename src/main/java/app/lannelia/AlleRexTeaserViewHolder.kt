/*
 * Holds one teaser tile and switches its image and focus highlight. loadCoverImage shows the icon,
 * and release hides and clears it so a recycled holder starts blank.
 */
package app.lannelia

import android.view.View
import androidx.core.content.ContextCompat
import androidx.leanback.widget.Presenter
import app.query.DrawableIds
import app.lanmevel.loadCroppedImage
import app.ui.binding.ImageOverlayBinding
import io.reactivex.rxjava3.disposables.Disposable

class AlleRexTeaserViewHolder(private val containerView: View,
                                private val binding: ImageOverlayBinding) : Presenter.ViewHolder(containerView) {
    /**
     * Starts already disposed, so release can call dispose even when nothing was ever subscribed.
     */
    private var disposable: Disposable = Disposable.disposed()

    fun loadCoverImage(url: String) {
        binding.icon.visibility = View.VISIBLE
        binding.icon.loadCroppedImage(url = url)
    }

    fun getContainerView() = containerView

    fun setFocusHighlight(focused: Boolean) {
        if(focused) {
            // A focused tile gets the highlight drawable as the root's foreground, and losing
            // focus clears it.
            binding.root.foreground = ContextCompat.getDrawable(containerView.context, DrawableIds.focusHighlight)
        }
        else {
            binding.root.foreground = null
        }
    }

    fun release() {
        // restore initial state
        binding.icon.visibility = View.GONE
        binding.icon.setImageDrawable(null)
        disposable.dispose()
    }
}
