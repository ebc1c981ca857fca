/*
 * Draws a TV Material button whose content row shows an optional drawable icon followed by a text
 * label, passing the click handler, modifier and colors straight to the underlying Button.
 */
package buttons

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.tv.material3.Button
import androidx.tv.material3.ButtonColors
import androidx.tv.material3.Icon
import androidx.tv.material3.Text

/**
 * A button with an optional leading icon (a drawable id; -1 means none) and a text.
 */
@Composable
fun IconTextButton(
    content: String,
    modifier: Modifier = Modifier,
    colors: ButtonColors,
    icon: Int,
    onClick: () -> Unit,
) {
    Button(onClick = onClick, modifier = modifier, colors = colors) {
        // Any value other than -1, including 0, is passed to painterResource as a drawable
        // resource ID.
        if (icon != -1) {
            Icon(painter = painterResource(icon), contentDescription = null)
            // The 8 dp gap is added only together with the icon, so a text-only button has no
            // leading space.
            Spacer(Modifier.width(8.dp))
        }
        Text(text = content)
    }
}
