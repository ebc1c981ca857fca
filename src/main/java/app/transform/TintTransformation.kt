package app.transform

import a1.b_2
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import coil.size.Size

class TintTransformation(private val color: Int) : b_2 {
    private val cacheKey = "${this::class.java.name}-$color"

    override fun a(): String {
        return cacheKey
    }

    override suspend fun b(bitmap: Bitmap, size: Size): Bitmap {
        val width = bitmap.width
        val height = bitmap.height
        // Keeps the source size and config; the requested size is not used.
        val bmpNew = Bitmap.createBitmap(width, height, bitmap.config)
        val paint = Paint().apply {
            isAntiAlias = true
            // SRC_ATOP colors only where the source has pixels, so transparent areas stay
            // transparent.
            colorFilter = PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP)
        }

        val canvas = Canvas(bmpNew)
        canvas.drawBitmap(bitmap, 0f, 0f, paint)

        return bmpNew
    }
}
