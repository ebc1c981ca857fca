package app.epg2

import android.content.res.Resources
import app.query.ColorIds

class DimensionProvider(private val resources: Resources) {
    fun getDimensionSize(): Int {
        // Resources converts the dimension to whole pixels for the current screen density.
        return resources.getDimensionPixelSize(ColorIds.dimenId)
    }
}
