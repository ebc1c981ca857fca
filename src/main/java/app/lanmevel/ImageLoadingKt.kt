/*
 * Loads images into an ImageView through Coil's image loader, either straight from a URL or with
 * sizing query parameters appended. The sized variants clear the current drawable and post the
 * work to the view's message queue. The private Now functions then read the view size when the
 * posted task runs, and build the request. Profile images take their size from a dimension
 * resource. They add a placeholder, an error drawable and a transformation, and cache under a
 * caller-supplied key.
 */
package app.lanmevel

import android.net.Uri
import android.widget.ImageView
import app.query.R
import coil.Coil
import coil.memory.MemoryCache
import coil.request.CachePolicy
import coil.request.ImageRequest
import imaging.ProfileImageTransformation

fun ImageView.loadImage(url: String) {
    // The request is built only when a context is available, and the URL is used as given, with no
    // size parameters.
    context?.let {
        Coil.imageLoader(it)
            .enqueue(
                ImageRequest.Builder(context)
                    .data(url)
                    .target(this)
                    .build()
            )
    }
}

fun ImageView.loadCroppedImage(
    url: String?,
    transparent: Boolean = false
) {
    // A null URL leaves the current image untouched; otherwise the old image is cleared before the
    // deferred load.
    url?.let {
        setImageDrawable(null)
        // Deferring to the message queue lets the width and height be read later instead of at the
        // moment of the call.
        post {
            loadCroppedImageNow(url, this, transparent)
        }
    }
}

private fun loadCroppedImageNow(
    imageUrl: String,
    view: ImageView,
    transparent: Boolean
) {
    // Example: a 400 by 225 view yields w=400&h=225&fit=crop&crop=faces&faceindex=1, plus fm=png
    // when transparent; any query parameters already in the URL are kept.
    val uri = Uri.parse(imageUrl).buildUpon()
        .appendQueryParameter("w", view.width.toString())
        .appendQueryParameter("h", view.height.toString())
        .appendQueryParameter("fit", "crop")
        .appendQueryParameter("crop", "faces")
        .appendQueryParameter("faceindex", "1").also {
        if (transparent) {
            it.appendQueryParameter("fm", "png")
        }
    }.build()

    Coil.imageLoader(view.context)
        .enqueue(
            ImageRequest.Builder(view.context)
                .data(uri)
                .target(view)
                .build()
        )
}

@Suppress("SpreadOperator")
fun ImageView.loadImageWithWidth(
    url: String?,
    transparent: Boolean = false
) {
    url?.let {
        setImageDrawable(null)
        post {
            loadImageWithWidthNow(url, this, transparent)
        }
    }
}

private fun loadImageWithWidthNow(
    imageUrl: String,
    view: ImageView,
    transparent: Boolean
) {
    // Only the width is appended, for example w=400, with fm=png added for transparent images.
    val uri = Uri.parse(imageUrl).buildUpon()
        .appendQueryParameter("w", view.width.toString()).also {
            if (transparent) {
                it.appendQueryParameter("fm", "png")
            }
        }
        .build()

    Coil.imageLoader(view.context)
        .enqueue(
            ImageRequest.Builder(view.context)
                .data(uri)
                .target(view)
                .build()
        )
}

@Suppress("SpreadOperator")
fun ImageView.loadProfileImage(
    key: String,
    url: String
) {
    setImageDrawable(null)
    // The size comes from the profile_image_width dimension rather than from the view, so it does
    // not depend on layout.
    val size = context.resources
        .getDimensionPixelSize(R.dimen.profile_image_width)
    post {
        loadProfileImageNow(url, size, this, key)
    }
}

@Suppress("SpreadOperator")
private fun loadProfileImageNow(
    url: String,
    size: Int,
    view: ImageView,
    key: String
) {
    val uri = Uri.parse(url).buildUpon()
        .appendQueryParameter("w", size.toString())
        .build()

    // Using the caller's key for both the disk and memory caches makes requests with the same key
    // share one cached image whatever the URL. The dummy drawable shows while loading and when
    // loading fails.
    Coil.imageLoader(view.context)
        .enqueue(
            ImageRequest.Builder(view.context)
                .data(uri)
                .target(view)
                .placeholder(R.drawable.profile_image_dummy)
                .error(R.drawable.profile_image_dummy)
                .diskCacheKey(key)
                .diskCachePolicy(CachePolicy.ENABLED)
                .memoryCacheKey(
                    MemoryCache.Key(
                        key = key
                    )
                )
                .memoryCachePolicy(CachePolicy.ENABLED)
                .transformations(ProfileImageTransformation())
                .build()
        )
}

@Suppress("SpreadOperator")
fun ImageView.loadUrlImage(url: String) {
    context?.let {
        Coil.imageLoader(it)
            .enqueue(
                ImageRequest.Builder(context)
                    .data(url)
                    .target(this)
                    .build()
            )
    }
}

/**
 * The context check only guards the call. Loading goes through loadImageWithWidth with the PNG format.
 */
fun ImageView.loadImagePng(url: String) {
    context?.let {
        loadImageWithWidth(url, transparent = true)
    }
}
