/*
 * Reports taps on the views an IMA ad display container receives. attachOverlay watches the
 * container's view group so each child added later gets the touch listener. A press then calls the
 * overlay listener, which is read at touch time and may be set before or after attaching. Children
 * already present before attachOverlay are not hooked.
 */
package ads

import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import com.google.ads.interactivemedia.v3.api.AdDisplayContainer

class AdOverlayTouchHandler {
    private var overlayListener: AdOverlayListener? = null

    /**
     * Only ACTION_DOWN counts, so one gesture gives one onTouch rather than one per move or up
     * event.
     */
    private fun handleTouchEvent(event: MotionEvent) {
        if (event.action == MotionEvent.ACTION_DOWN) {
            overlayListener?.onTouch()
        }
    }

    private val touchListener = View.OnTouchListener { view, event ->
        handleTouchEvent(event)
        // The lambda returns performClick()'s result, so the touch counts as handled only when the
        // child ran a click listener.
        view.performClick()
    }
    private val hierarchyListener = object : ViewGroup.OnHierarchyChangeListener {
        override fun onChildViewAdded(parent: View?, child: View?) {
            // This replaces any touch listener the child already had.
            child?.setOnTouchListener(touchListener)
        }
        override fun onChildViewRemoved(parent: View?, child: View?) {
        }
    }

    fun setOverlayListener(overlayListener: AdOverlayListener) {
        this.overlayListener = overlayListener
    }

    fun attachOverlay(container: AdDisplayContainer) {
        container.adContainer.setOnHierarchyChangeListener(hierarchyListener)
    }
}
