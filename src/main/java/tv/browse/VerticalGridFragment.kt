package tv.browse

import androidx.leanback.app.g_2
import app.query.ColorIds

/**
 * A grid fragment with a fixed window alignment and scrolling disabled.
 */
class VerticalGridFragment : g_2() {

    override fun k1() {
        super.k1()
        v2(i0().getDimensionPixelOffset(ColorIds.gridSpacing))
        // If o2() returns null, alignment and scrolling stay unchanged.
        o2()?.windowAlignment = 2
        o2()?.isScrollEnabled = false
    }
}
