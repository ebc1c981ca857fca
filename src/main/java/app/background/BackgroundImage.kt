/*
 * Saves a screenshot of an activity's window to a private file and later shows it, blurred and
 * tinted, as a background. Capture is asynchronous: PixelCopy fills a bitmap, and only a
 * successful copy goes on to scaling, WEBP encoding and a write to "bg_image". showBackground
 * reads that same file, hands the decoded bitmap to Coil and then deletes the file. So a
 * background appears only if a capture has completed since the last display. Failures are logged
 * and stop the step quietly.
 */
package app.background

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.Rect
import android.view.PixelCopy
import android.view.View
import android.widget.ImageView
import app.transform.BlurTransformation
import app.transform.TintTransformation
import coil.Coil
import coil.request.ImageRequest
import java.io.ByteArrayOutputStream
import logging.ErrorLogger

object BackgroundImage {

    /**
     * Dark gray at alpha 150 of 255, laid over the blurred image to darken it.
     */
    private val overlayColor = Color.argb(150, 20, 20, 20)

    fun captureActivity(activity: Activity?) {
        // Nothing happens if the activity or its window is null.
        activity?.window?.decorView?.rootView?.let { view ->
            captureView(view, activity) { bitmap -> compressAndSave(activity, bitmap) }
        }
    }

    private fun compressAndSave(activity: Activity?, bitmap: Bitmap?) {
        compressBitmap(bitmap)?.let { stream ->
            writeToFile(activity, stream)
        }
    }

    // Scales the bitmap to 400 px wide, keeping its aspect ratio, and encodes it as low-quality WEBP
    private fun compressBitmap(bitmap: Bitmap?): ByteArrayOutputStream? {
        // For a 1080x1920 capture the ratio is 0.5625, so the height is 400 / 0.5625 = 711.1,
        // truncated to 711.
        return bitmap?.let {
            val output = ByteArrayOutputStream()
            val targetWidth = 400
            val targetHeight = targetWidth / (it.width.toDouble() / it.height)
            val scaledBitmap = Bitmap.createScaledBitmap(it, targetWidth, targetHeight.toInt(), false)
            // Quality 10 keeps the file small, which is enough for an image that is blurred before
            // it is shown.
            scaledBitmap.compress(Bitmap.CompressFormat.WEBP, 10, output)
            output
        }
    }

    // Copies the window area covered by the view into a new bitmap
    private fun captureView(view: View, activity: Activity?, callback: (Bitmap) -> Unit) {
        val window = activity?.window
        window?.let {
            val bitmap: Bitmap
            try {
                // createBitmap throws when the view has zero width or height, for example before
                // layout. The error is reported and no capture is made.
                bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
            } catch (e: Exception) {
                ErrorLogger.report(e)
                return
            }
            val location = IntArray(2)
            view.apply {
                // The copy rectangle is in window coordinates, so the view's offset within the
                // window is added to its size.
                getLocationInWindow(location)
                try {
                    PixelCopy.request(
                        window, Rect(
                            location[0],
                            location[1],
                            location[0] + width,
                            location[1] + height
                        ), bitmap,
                        { onPixelCopy(callback, bitmap, it) },
                        handler
                    )
                } catch (e: IllegalArgumentException) {
                    ErrorLogger.report(e)
                }
            }
        }
    }

    private fun onPixelCopy(callback: (Bitmap) -> Unit, bitmap: Bitmap, copyResult: Int) {
        // Any other result code drops the bitmap without a callback, so no file is written.
        if (copyResult == PixelCopy.SUCCESS) {
            callback(bitmap)
        }
    }

    private fun writeToFile(activity: Activity?, stream: ByteArrayOutputStream) {
        try {
            // MODE_PRIVATE replaces any earlier capture.
            val fileOutputStream = activity?.openFileOutput("bg_image", Context.MODE_PRIVATE)
            fileOutputStream?.use { it.write(stream.toByteArray()) }
        } catch (e: Exception) {
            ErrorLogger.log(e)
        }
    }

    fun showBackground(activity: Activity, imageView: ImageView) {
        try {
            // A missing file throws here, and the exception is logged by the catch below.
            val bitmap = activity.openFileInput("bg_image").use { BitmapFactory.decodeStream(it) }
            Coil.imageLoader(imageView.context).enqueue(
                ImageRequest.Builder(imageView.context)
                    .data(bitmap)
                    .target(imageView)
                    .transformations(
                        listOf(
                            BlurTransformation(
                                activity.applicationContext, 20f
                            ),
                            TintTransformation(overlayColor)
                        )
                    )
                    .build()
            )
            // The bitmap is already decoded in memory, so removing the file does not affect the
            // pending load. It only makes the image a one-time display.
            activity.deleteFile("bg_image")
        } catch (e: Exception) {
            ErrorLogger.log(e)
        }
    }
}
