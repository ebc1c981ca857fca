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
import coil.imageLoader
import coil.request.ImageRequest
import coil.request.SuccessResult

/**
 * Loads an image from a URL for Compose through Coil: the painter is empty until the image has
 * loaded, and stays empty when loading fails.
 */
object ImageLoader {
    @Composable
    fun rememberImagePainter(url: String): Painter {
        val context = LocalContext.current
        var painter: Painter by remember(url) { mutableStateOf(ColorPainter(Color.Transparent)) }
        LaunchedEffect(url) {
            val request = ImageRequest.Builder(context).data(url).allowHardware(false).build()
            val drawable = (context.imageLoader.execute(request) as? SuccessResult)?.drawable
            (drawable as? BitmapDrawable)?.bitmap?.let { painter = BitmapPainter(it.asImageBitmap()) }
        }
        return painter
    }
}
