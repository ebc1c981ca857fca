/*
 * Wraps an ImageView as a Target: setDrawable puts the drawable on the view, and getDrawable2
 * reads back whatever drawable the view currently holds.
 */
package app.image2

import android.graphics.drawable.Drawable
import android.widget.ImageView

open class ImageViewTarget(override val view: ImageView) : Target() {
  override fun setDrawable(drawable: Drawable?) {
    view.setImageDrawable(drawable)
  }

  override fun getDrawable2(): Drawable? {
    return view.drawable
  }

  /**
   * Equality and hashCode both rest on the wrapped view alone.
   */
  override fun equals(other: Any?): Boolean {
    if (this === other) {
      return true
    }

    return other is ImageViewTarget
        && view == other.view
  }

  override fun hashCode(): Int {
    return view.hashCode()
  }
}
