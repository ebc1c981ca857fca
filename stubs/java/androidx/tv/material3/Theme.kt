// Stand-in for androidx.tv:tv-material (androidx.tv.material3), which is not served: only the
// members the app calls, drawn with Compose foundation.
package androidx.tv.material3

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Immutable
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.sp

/** The preferred content colour for text and icons below in the tree. */
val LocalContentColor = compositionLocalOf { Color.Black }

/** The text style that [Text] uses by default. */
val LocalTextStyle = compositionLocalOf(structuralEqualityPolicy()) { TextStyle.Default }

private fun <T> structuralEqualityPolicy() = androidx.compose.runtime.structuralEqualityPolicy<T>()

@Immutable
class Typography(
    val bodyLarge: TextStyle = TextStyle(fontSize = 16.sp, lineHeight = 24.sp),
    val bodyMedium: TextStyle = TextStyle(fontSize = 14.sp, lineHeight = 20.sp),
    val bodySmall: TextStyle = TextStyle(fontSize = 12.sp, lineHeight = 16.sp),
    val labelLarge: TextStyle = TextStyle(fontSize = 14.sp, lineHeight = 20.sp),
    val titleLarge: TextStyle = TextStyle(fontSize = 22.sp, lineHeight = 28.sp),
)

internal val LocalTypography = staticCompositionLocalOf { Typography() }

object MaterialTheme {
    val typography: Typography
        @Composable get() = LocalTypography.current
}
