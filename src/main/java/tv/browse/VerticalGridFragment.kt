package tv.browse

import androidx.leanback.app.HeadersSupportFragment
import app.query.ColorIds

/**
 * A grid fragment with a fixed window alignment and scrolling disabled.
 */
class VerticalGridFragment : HeadersSupportFragment() {

    override fun onResume() {
        super.onResume()
        setAlignment(resources.getDimensionPixelOffset(ColorIds.gridSpacing))
        // If there is no grid view yet, alignment and scrolling stay unchanged.
        verticalGridView?.windowAlignment = 2
        verticalGridView?.isScrollEnabled = false
    }
}
