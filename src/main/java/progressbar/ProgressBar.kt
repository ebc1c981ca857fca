/*
 * Draws a progress indicator in Compose as two nested boxes: a track, and a fill whose width is a
 * fraction of the track's width.
 */
package progressbar

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import theme.AppTheme

/**
 * A horizontal bar filled to progress() (0..1) over a surface-coloured track.
 */
@Composable
fun ProgressBar(progress: () -> Float, modifier: Modifier = Modifier) {
    // The caller's modifier comes first, then the fixed 4 dp height.
    Box(modifier = modifier.height(4.dp).background(AppTheme.colors.surfaceHigh)) {
        // Values outside 0..1 are clamped, so 1.3 fills the whole track and -0.2 gives an empty
        // fill.
        Box(
            modifier = Modifier
                .fillMaxHeight()
                .fillMaxWidth(progress().coerceIn(0f, 1f))
                .background(AppTheme.colors.primary)
        )
    }
}
