/*
 * Builds a square, focusable ImageView for each avatar card. On bind it sets the avatar's alt text
 * and loads its url, and on unbind it clears the image so a recycled card starts empty.
 */
package dk.tv2.tv2playtv.profile.avatar

import android.view.ViewGroup
import android.widget.ImageView
import androidx.leanback.widget.Presenter
import app.lanmevel.loadImage
import dk.tv2.tv2playtv.apollo.entity.profile.Avatar

/**
 * Presents an avatar as a focusable image, loaded from the avatar's url.
 */
class AvatarCardPresenter : Presenter() {

    override fun onCreateViewHolder(parent: ViewGroup): ViewHolder {
        // The size is 120 dp turned into pixels and truncated. For example, at density 1.5 it is
        // 180 px, and at 2.0 it is 240 px.
        val size = (SIZE_DP * parent.resources.displayMetrics.density).toInt()
        val image = ImageView(parent.context).apply {
            layoutParams = ViewGroup.LayoutParams(size, size)
            // The card must be focusable so the D-pad can move to it.
            isFocusable = true
        }
        return ViewHolder(image)
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, item: Any?) {
        // Items must be Avatar; anything else throws a ClassCastException.
        val avatar = item as Avatar
        val image = viewHolder.view as ImageView
        image.contentDescription = avatar.altText
        image.loadImage(avatar.url)
    }

    override fun onUnbindViewHolder(viewHolder: ViewHolder) {
        (viewHolder.view as ImageView).setImageDrawable(null)
    }

    private companion object {
        const val SIZE_DP = 120
    }
}
