// Stand-in for androidx.tv:tv-material (androidx.tv.material3), which is not served: only the
// members the app calls, drawn with Compose foundation.
package androidx.tv.material3

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape

@Immutable
class SurfaceColors internal constructor(val containerColor: Color, val contentColor: Color)

object SurfaceDefaults {
    val shape: Shape = RectangleShape

    /**
     * Black and White are fixed defaults here, unlike tv-material, which reads the default colours
     * from the theme.
     */
    fun colors(containerColor: Color = Color.Black, contentColor: Color = Color.White) =
        SurfaceColors(containerColor, contentColor)
}

@Composable
fun Surface(
    modifier: Modifier = Modifier,
    shape: Shape = SurfaceDefaults.shape,
    colors: SurfaceColors = SurfaceDefaults.colors(),
    content: @Composable BoxScope.() -> Unit,
) {
    CompositionLocalProvider(LocalContentColor provides colors.contentColor) {
        Box(modifier = modifier.clip(shape).background(colors.containerColor, shape), content = content)
    }
}

private typealias Immutable = androidx.compose.runtime.Immutable
