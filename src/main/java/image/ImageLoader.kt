package image

import android.graphics.drawable.BitmapDrawable
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.painter.BitmapPainter
import androidx.compose.ui.graphics.painter.ColorPainter
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import coil.imageLoader
import coil.request.ImageRequest
import coil.request.SuccessResult

/**
 * Loads an image from a URL for Compose through Coil. Until the image has loaded, and when loading
 * fails, the painter shows the fallback drawable, or nothing when none is given.
 */
object ImageLoader {
    @Composable
    fun rememberImagePainter(url: String, fallbackResId: Int? = null): Painter {
        val context = LocalContext.current
        val fallback = if (fallbackResId != null) painterResource(fallbackResId) else ColorPainter(Color.Transparent)
        var loaded: Painter? by remember(url) { mutableStateOf(null) }
        LaunchedEffect(url) {
            val request = ImageRequest.Builder(context).data(url).allowHardware(false).build()
            val drawable = (context.imageLoader.execute(request) as? SuccessResult)?.drawable
            (drawable as? BitmapDrawable)?.bitmap?.let { loaded = BitmapPainter(it.asImageBitmap()) }
        }
        return loaded ?: fallback
    }
}
