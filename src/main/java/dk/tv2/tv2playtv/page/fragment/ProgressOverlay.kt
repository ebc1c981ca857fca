/*
 * Gives a view group a single TransparentProgressView to show or hide. attachProgressView reuses
 * the first such child if one exists or adds a new one, so repeated attaches do not stack
 * spinners. attachProgressView must run before showProgress or hideProgress, or the lateinit field
 * throws.
 */
package dk.tv2.tv2playtv.page.fragment

import android.view.View
import android.view.ViewGroup
import androidx.core.view.indices
import dk.tv2.tv2playtv.utils.widget.TransparentProgressView

class ProgressOverlay {

    private lateinit var progressBar: TransparentProgressView

    fun attachProgressView(view: ViewGroup) {
        val progressIndex = view
            .indices
            .firstOrNull { i -> view.getChildAt(i) is TransparentProgressView }

        if (progressIndex == null) {
            progressBar = TransparentProgressView(view.context, null)
            view.addView(progressBar)
        } else {
            progressBar = view.getChildAt(progressIndex) as TransparentProgressView
        }
    }

    fun hideProgress() {
        progressBar.visibility = View.GONE
    }

    fun showProgress() {
        progressBar.visibility = View.VISIBLE
    }
}
