/*
 * Names the two trailer formats, each paired with its lowercase string form, "static" or
 * "dynamic".
 */
package dk.tv2.tv2playtv.videopreview

enum class VideoPreviewTrailerFormat(val format: String) {
    STATIC("static"),
    DYNAMIC("dynamic")
}
