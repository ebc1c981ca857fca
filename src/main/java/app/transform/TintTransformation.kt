/*
 * Recolors an image for Coil by drawing it into a same-sized bitmap through a SRC_ATOP color
 * filter. An opaque tint replaces the pixel colors while keeping the source's alpha shape.
 */
package app.transform

import coil.transform.Transformation
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import coil.size.Size

class TintTransformation(private val color: Int) : Transformation {
    /**
     * Putting the color in the key keeps each tint cached separately.
     */
    override val cacheKey = "${this::class.java.name}-$color"

    override suspend fun transform(bitmap: Bitmap, size: Size): Bitmap {
        val width = bitmap.width
        val height = bitmap.height
        val bmpNew = Bitmap.createBitmap(width, height, bitmap.config!!)
        val paint = Paint().apply {
            isAntiAlias = true
            colorFilter = PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP)
        }

        val canvas = Canvas(bmpNew)
        canvas.drawBitmap(bitmap, 0f, 0f, paint)

        return bmpNew
    }
}
