/*
 * Captures the current activity window into a bitmap, shrinks it and stores it as a low-quality
 * WEBP in the private app file "bg_image", and later shows that image blurred and darkened in an
 * ImageView. The capture path is captureScreenshot, then copyWindowPixels with PixelCopy, then
 * onPixelCopyFinished, compressScreenshot and saveToFile. PixelCopy delivers its result
 * asynchronously on the root view's handler, so the file may not exist right after
 * captureScreenshot returns. loadBlurredBackground reads the file, hands the decoded bitmap to
 * Coil with blur and colour-filter transformations, then deletes the file, so each saved
 * screenshot is shown at most once.
 */
package dk.tv2.tv2playtv.utils.background

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.Rect
import android.view.PixelCopy
import android.view.View
import android.widget.ImageView
import coil.imageLoader
import coil.request.ImageRequest
import java.io.ByteArrayOutputStream
import logging.Logger
import transformation.BlurTransformation
import transformation.ColorFilterTransformation

object BlurScreenshotManager {

    /**
     * Alpha 150 of 255 makes this a roughly 59% opaque near-black tint, applied after the blur to
     * darken the background.
     */
    private val overlayColor = Color.argb(150, 20, 20, 20)

    private fun compressScreenshot(bitmap: Bitmap?): ByteArrayOutputStream? {
        return bitmap?.let {
            // Width is always 400 and height follows the aspect ratio, truncated; for example
            // 1920x1080 gives a ratio of about 1.778 and a height of 225.0, so 400x225.
            val ratio = it.width.toDouble() / it.height
            val target = 400
            val targetHeight = target / ratio

            val outputStream = ByteArrayOutputStream()
            // Passing false for filter skips bilinear filtering, which is acceptable because the
            // image is blurred later; quality 10 of 100 keeps the file small.
            val sampledBitmap = Bitmap.createScaledBitmap(it, target, targetHeight.toInt(), false)
            sampledBitmap.compress(Bitmap.CompressFormat.WEBP, 10, outputStream)

            outputStream
        }
    }

    private fun onPixelCopyFinished(callback: ((bitmap: Bitmap) -> Unit), bitmap: Bitmap, copyResult: Int) {
        // Any result other than SUCCESS is dropped silently, so no file is written for that
        // capture.
        if (copyResult == PixelCopy.SUCCESS) {
            callback(bitmap)
        }
    }

    private fun saveToFile(activity: Activity?, outputStream: ByteArrayOutputStream) {
        try {
            // MODE_PRIVATE replaces any earlier file; a null activity means nothing is written.
            activity?.openFileOutput("bg_image", Context.MODE_PRIVATE).apply {
                this?.write(outputStream.toByteArray())
                this?.close()
            }
        } catch (e: Exception) {
            Logger.logE(e)
        }
    }

    fun captureScreenshot(activity: Activity?) {
        // Returns quietly when the activity or any part of its window chain is null.
        val rootView = activity?.window?.decorView?.rootView ?: return

        copyWindowPixels(rootView, activity) {
            compressScreenshot(it)?.let { compressed ->
                saveToFile(activity, compressed)
            }
        }
    }

    fun copyWindowPixels(rootView: View, activity: Activity, callback: ((bitmap: Bitmap) -> Unit)) {
        val window = activity.window ?: return
        // createBitmap throws when the view has zero width or height, for example before layout;
        // the capture is then logged and abandoned.
        val bitmap = try {
            Bitmap.createBitmap(rootView.width, rootView.height, Bitmap.Config.ARGB_8888)
        } catch (e: Exception) {
            Logger.logException(e)
            return
        }

        val locationOfViewInWindow = IntArray(2)
        // Offsets the source rectangle so the copied region matches the view's bounds inside the
        // window.
        rootView.getLocationInWindow(locationOfViewInWindow)
        try {
            val x = locationOfViewInWindow[0]
            val y = locationOfViewInWindow[1]
            PixelCopy.request(
                window, Rect(x, y, x + rootView.width, y + rootView.height), bitmap,
                { copyResult -> onPixelCopyFinished(callback, bitmap, copyResult) }, rootView.handler
            )
        } catch (e: IllegalArgumentException) {
            Logger.logException(e)
            // PixelCopy may throw IllegalArgumentException, make sure to handle it
        }
    }

    fun loadBlurredBackground(activity: Activity, imageView: ImageView) {
        try {
            // Throws FileNotFoundException when no screenshot was saved; the catch below logs it
            // and leaves the ImageView unchanged.
            val inputStream = activity.openFileInput("bg_image")

            // The stream is decoded eagerly and closed by use before the request is queued, so
            // Coil receives a Bitmap, not the stream.
            imageView.context.imageLoader.enqueue(ImageRequest.Builder(imageView.context)
                .data(inputStream.use { BitmapFactory.decodeStream(it) })
                .target(imageView)
                .transformations(listOf(BlurTransformation(
                    activity.applicationContext,
                    20f
                ), ColorFilterTransformation(overlayColor)))
                .build())

            // Deleting right after enqueue is possible because the bitmap is already decoded in
            // memory.
            activity.deleteFile("bg_image")
        } catch (e: Exception) {
            Logger.logE(e)
        }
    }
}
