package app.placeholder

import android.view.View
import android.view.ViewGroup
import androidx.leanback.widget.Presenter

/**
 * Presents the one empty item a grid shows while it has no content: a blank view. It takes no
 * focus, so it can't be clicked or selected as if it were content.
 */
class PlaceholderRow : Presenter() {
    override fun onCreateViewHolder(parent: ViewGroup): ViewHolder {
        val view = View(parent.context).apply {
            isFocusable = false
        }
        return ViewHolder(view)
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, item: Any?) {}

    override fun onUnbindViewHolder(viewHolder: ViewHolder) {}
}
