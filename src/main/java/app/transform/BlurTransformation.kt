/*
 * Blurs an image for Coil. It first draws the image into a smaller bitmap, shrunk by the sampling
 * factor, then runs RenderScript's intrinsic blur over that copy. The result is returned at the
 * reduced size and is not scaled back up. The cache key carries both radius and sampling, so each
 * pair of values is cached separately, and init rejects out-of-range values when the object is
 * constructed.
 */
package app.transform

import coil.transform.Transformation
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.renderscript.Allocation
import android.renderscript.Element
import android.renderscript.RenderScript
import android.renderscript.ScriptIntrinsicBlur
import coil.size.Size

class BlurTransformation(
        private val context: Context,
        private val radius: Float = 10f, // From 0 (no blur) to 25 (most blur).
        private val sampling: Float = 1.0f // The vertical and horizontal scaling factor.
) : Transformation
{
    override val cacheKey = "${this::class.java.name}-$radius-$sampling"

    override suspend fun transform(bitmap: Bitmap, size: Size): Bitmap
    {
        var rs: RenderScript? = null
        var input: Allocation? = null
        var output: Allocation? = null
        var script: ScriptIntrinsicBlur? = null

        // With sampling 2, a 1000x600 source becomes 500x300; toInt truncates, so sampling 2.5 on
        // a width of 1001 gives 400.
        val scaledWidth = (bitmap.width / sampling).toInt()
        val scaledHeight = (bitmap.height / sampling).toInt()
        val paint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG)
        // The !! on config throws if the source bitmap reports no config.
        val newBitmap = Bitmap.createBitmap(
            scaledWidth,
            scaledHeight,
            bitmap.config!!
        )
        val canvas = Canvas(newBitmap)
        // Scaling by 1/sampling lets the whole source, drawn at the origin, fit the smaller
        // bitmap.
        canvas.scale( 1 / sampling, 1 / sampling)
        canvas.drawBitmap(bitmap, 0f, 0f, paint)


        // The finally block releases the native RenderScript objects even when the blur throws.
        try {
            rs = RenderScript.create(context)
            input = Allocation.createFromBitmap(rs, newBitmap, Allocation.MipmapControl.MIPMAP_NONE, Allocation.USAGE_SCRIPT)
            output = Allocation.createTyped(rs, input.type)
            script = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs))
            script.setRadius(radius)
            script.setInput(input)
            script.forEach(output)
            // This writes the blurred pixels back over the downsampled copy that is returned.
            output.copyTo(newBitmap)
        } finally {
            rs?.destroy()
            input?.destroy()
            output?.destroy()
            script?.destroy()
        }

        return newBitmap
    }

    init
    {
        require(radius in 0f..25f) { "radius must be in [0, 25]." }
        require(sampling > 0) { "sampling must be > 0." }
    }

    private companion object
}
