// Stand-in for androidx.tv:tv-material (androidx.tv.material3), which is not served: only the
// members the app calls, drawn with Compose foundation.
package androidx.tv.material3

import androidx.compose.foundation.BorderStroke
import androidx.compose.runtime.Immutable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

@Immutable
class Border(val border: BorderStroke, val inset: Dp = 0.dp, val shape: Shape = RectangleShape) {
    companion object {
        val None = Border(border = BorderStroke(width = 0.dp, color = Color.Transparent), inset = 0.dp, shape = RectangleShape)
    }
}
