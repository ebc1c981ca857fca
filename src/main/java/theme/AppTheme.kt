/*
 * Defines the app's Compose theme. AppTheme holds fixed colour and text-style tables as single
 * instances, and a wrapper sets the default content colour and text style for everything composed
 * inside it. Composables read AppTheme.colors and AppTheme.typography directly rather than through
 * a composition local, so every part of the tree sees the same values.
 */
package theme

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.Immutable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import androidx.tv.material3.LocalContentColor
import androidx.tv.material3.LocalTextStyle

/**
 * The app's colours, by the role each plays on a dark TV screen.
 */
@Immutable
class AppColors {
    val background = Color(0xFF0E1320)
    /**
     * pageBackground and bg are the same value as background, so changing background changes all
     * three.
     */
    val pageBackground = background
    val bg = background
    val primaryBackground = Color(0xFF151C2C)
    val backgroundImage = Color(0xFF1B2334)
    val surface = Color(0xFF222B3D)
    val surfaceHigh = Color(0xFF2E384D)
    val contentContainer = Color(0xFF1B2334)
    val cardBackground = Color(0xFF2E384D)
    val buttonBackground = Color(0xFF2E384D)
    /**
     * The leading byte is alpha: 0x99 is 153 of 255, about 60 % opaque, so content under the
     * overlay stays visible.
     */
    val overlay = Color(0x99000000)
    val primary = Color(0xFFE2343F)
    val onPrimary = Color(0xFFFFFFFF)
    /**
     * main is primary under another name; primaryRed() below returns the same colour.
     */
    val main = primary
    val accent = Color(0xFFFFC940)
    val complementary = Color(0xFF3D7BE0)
    val onSurface = Color(0xFFF4F5F7)
    val onSurfaceVariant = Color(0xFFB7BDC9)
    val onSurfaceMuted = Color(0xFF7F8799)
    val text = Color(0xFFF4F5F7)
    /**
     * textPrimary and primaryText are the same value as text. titleText and iconTint are separate
     * values, even where their numbers match.
     */
    val textPrimary = text
    val primaryText = text
    val titleText = Color(0xFFFFFFFF)
    val headline = Color(0xFFB7BDC9)
    val textSecondary = Color(0xFFB7BDC9)
    val inputLabel = Color(0xFF9AA1B0)
    val iconTint = Color(0xFFF4F5F7)
    val error = Color(0xFFFF6B6B)
    val disabledPrimary = Color(0xFF5E2A30)
    val disabledSurface = Color(0xFF1A2030)
    val disabledContent = Color(0xFF6B7285)

    /**
     * primaryRed, neutral and infoText return existing properties. secondary and sand build a new
     * Color on each call.
     */
    fun primaryRed(): Color = primary

    fun neutral(): Color = surfaceHigh

    fun secondary(): Color = Color(0xFFF4F5F7)

    fun sand(): Color = Color(0xFFE8D9B5)

    fun infoText(): Color = textSecondary
}

/**
 * The app's text styles, from the largest headline to captions.
 */
@Immutable
class AppTypography {
    /**
     * xlSemibold copies xl, so it keeps xl's size and line height and changes only the weight.
     * bodyLargeBold is built from bodyLarge in the same way.
     */
    val xl = TextStyle(fontSize = 40.sp, lineHeight = 48.sp)
    val xlSemibold = xl.copy(fontWeight = FontWeight.SemiBold)
    val headline = TextStyle(fontSize = 32.sp, lineHeight = 40.sp, fontWeight = FontWeight.Bold)
    val heading = TextStyle(fontSize = 28.sp, lineHeight = 36.sp, fontWeight = FontWeight.Bold)
    val title = TextStyle(fontSize = 24.sp, lineHeight = 32.sp, fontWeight = FontWeight.SemiBold)
    val titleLarge = TextStyle(fontSize = 22.sp, lineHeight = 28.sp, fontWeight = FontWeight.SemiBold)
    val subtitle = TextStyle(fontSize = 18.sp, lineHeight = 24.sp)
    val bodyLarge = TextStyle(fontSize = 18.sp, lineHeight = 26.sp)
    val bodyLargeBold = bodyLarge.copy(fontWeight = FontWeight.Bold)
    val body = TextStyle(fontSize = 16.sp, lineHeight = 24.sp)
    val label = TextStyle(fontSize = 14.sp, lineHeight = 20.sp, fontWeight = FontWeight.Medium)
    val cardLabel = TextStyle(fontSize = 14.sp, lineHeight = 18.sp)
    val caption = TextStyle(fontSize = 12.sp, lineHeight = 16.sp)
    /**
     * alertDialogTitle is Bold, while title of the same size is SemiBold. alertDialogMessage
     * matches body's size and line height but is a separate object.
     */
    val alertDialogTitle = TextStyle(fontSize = 24.sp, lineHeight = 32.sp, fontWeight = FontWeight.Bold)
    val alertDialogMessage = TextStyle(fontSize = 16.sp, lineHeight = 24.sp)

    /**
     * label() returns the label property. info() builds a new style on each call, with label's
     * size and line height but no weight.
     */
    fun label(): TextStyle = label

    fun info(): TextStyle = TextStyle(fontSize = 14.sp, lineHeight = 20.sp)
}

/**
 * The app's one theme. `AppTheme { ... }` gives its content the theme's text colour and style.
 */
object AppTheme {
    /**
     * Created once, when AppTheme is first used, and shared by every caller.
     */
    val colors = AppColors()
    val typography = AppTypography()

    /**
     * Lets AppTheme { ... } be written as a call; it hands straight to ProvideAppTheme.
     */
    @Composable
    operator fun invoke(content: @Composable () -> Unit) {
        ProvideAppTheme(content)
    }
}

@Composable
fun ProvideAppTheme(content: @Composable () -> Unit) {
    // Only LocalContentColor and LocalTextStyle are provided. Components that read other
    // composition locals keep those locals' own values.
    CompositionLocalProvider(
        LocalContentColor provides AppTheme.colors.text,
        LocalTextStyle provides AppTheme.typography.body,
        content = content,
    )
}
