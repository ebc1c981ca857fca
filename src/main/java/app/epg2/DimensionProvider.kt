/*
 * Reads one dimension resource as a whole-pixel size through the injected Resources instance.
 */
package app.epg2

import javax.inject.Inject
import android.content.res.Resources
import app.query.ColorIds

class DimensionProvider @Inject constructor(private val resources: Resources) {
    fun getDimensionSize(): Int {
        return resources.getDimensionPixelSize(ColorIds.dimenId)
    }
}
