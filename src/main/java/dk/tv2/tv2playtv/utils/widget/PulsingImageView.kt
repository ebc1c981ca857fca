/*
 * Runs the pulse animation while the view is attached and visible, and clears it when it is
 * detached or when its own visibility changes otherwise.
 */
package dk.tv2.tv2playtv.utils.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.animation.AnimationUtils
import androidx.appcompat.widget.AppCompatImageView
import res.AnimResources

class PulsingImageView(context: Context, attrs: AttributeSet?) : AppCompatImageView(context, attrs) {

  private fun startPulse() {
    clearAnimation()
    setAnimation(AnimationUtils.loadAnimation(context, AnimResources.pulse))
    animation.start()
  }

  override fun dispatchVisibilityChanged(changedView: View, newVisibility: Int) {
    super.dispatchVisibilityChanged(changedView, newVisibility)
    // Visibility changes that come from ancestors are ignored. Any change to this view that does
    // not start the pulse clears the running animation.
    if (this == changedView && animation == null && newVisibility == View.VISIBLE) {
      startPulse()
    } else if (this == changedView) {
      clearAnimation()
    }
  }

  override fun onAttachedToWindow() {
    super.onAttachedToWindow()
    if (animation == null && visibility == View.VISIBLE) {
      startPulse()
    }
  }

  override fun onDetachedFromWindow() {
    // The animation is cleared before the view detaches, so it does not keep running.
    clearAnimation()
    super.onDetachedFromWindow()
  }

}
