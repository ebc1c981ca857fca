/*
 * Builds a subtitle style from app resources and applies it to the player, choosing text size and
 * vertical offset by the device's screen class. apply casts the generic View and delegates to
 * applyToPlayer. applyToPlayer collects the text size, two colours and a font through private View
 * extensions. It sets the style on the player controller and then lifts the default subtitle view.
 * The size and offset helpers test DeviceType checks in a fixed order, and the first check that
 * matches decides which dimension resource is read.
 */
package subtitles2

import android.graphics.Typeface
import android.util.TypedValue
import android.view.View

import androidx.annotation.ColorRes
import androidx.annotation.DimenRes
import androidx.annotation.FontRes
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat

import com.branovex.android.player.DefaultPlugin
import com.branovex.android.player.PlayerView
import com.branovex.subtitles.presentation.SubtitlesStyle

import device.DeviceType

import sdk.R

import subtitles.SubtitleStyle

object SubtitlesStyler: SubtitleStyle {
    override fun apply(view: View) {
        // The cast throws ClassCastException if the view is not a PlayerView.
        applyToPlayer(view as PlayerView)
    }

    fun applyToPlayer(view: PlayerView) {
        val style =
                SubtitlesStyle.Builder.create(view.context, true)
                        .setTextSize(view.getTextSize(), true)
                        .setForegroundColor(view.getColor(R.color.subtitle_color_primary), true)
                        .setEdgeColor(view.getColor(R.color.subtitle_color_secondary), true)
                        .setTypeface(view.getTypeface(R.font.subtitle_font))
                        .build()
        // The style is set first. If getSubtitleView returns null for the default plugin's view
        // type, only the offset step is skipped.
        view.playerController.setSubtitlesStyle(style)
        view.playerController.getSubtitleView(DefaultPlugin.subtitlesViewType)?.apply {
            // The offset is negated so the view moves up; a 48px dimension gives translationY =
            // -48f.
            translationY = -view.getBottomOffset()
        }
    }

    private fun View.getColor(@ColorRes id: Int): Int {
        return ContextCompat.getColor(context, id)
    }

    // The resolved dimension is already in pixels and is kept as such
    private fun View.getDimension(@DimenRes id: Int): Float {
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_PX,
            context.resources.getDimension(id),
            resources.displayMetrics
        )
    }

    /**
     * getFont can return null, and that null is passed on to setTypeface unchanged.
     */
    private fun View.getTypeface(@FontRes id: Int): Typeface? {
        return ResourcesCompat.getFont(context, id)
    }

    private fun View.getTextSize(): Int {
        val typeVal = when {
            // Large screen is tested before medium and small, so a device that matches several of
            // these checks takes the first match.
            DeviceType.isLargeScreen(context) -> {
                getDimension(R.dimen.subtitle_text_size_large_screen)
            }

            DeviceType.isMediumScreen(context) -> {
                getDimension(R.dimen.subtitle_text_size_medium_screen)
            }

            DeviceType.isSmallScreen(context) -> {
                when {
                    // Within small screens, low density is tested first and gets its own size.
                    DeviceType.isLowDensity(context) -> {
                        getDimension(R.dimen.subtitle_text_size_small_screen_low_density)
                    }

                    DeviceType.isSmallScreen(context) -> {
                        getDimension(R.dimen.subtitle_text_size_small_screen)
                    }

                    else -> {
                        getDimension(R.dimen.subtitle_text_size)
                    }
                }
            }

            else -> {
                // Reached only when no screen-class check above matches.
                when {
                    DeviceType.isSmallScreen(context) -> {
                        getDimension(R.dimen.subtitle_text_size_small_screen)
                    }

                    else -> {
                        getDimension(R.dimen.subtitle_text_size)
                    }
                }
            }
        }

        // The pixel value is truncated toward zero, so 21.7f becomes 21.
        return typeVal.toInt()
    }

    private fun View.getBottomOffset(): Float {
        // Medium screens have no offset of their own and share the default dimension with any
        // other device that matches none of these checks.
        return when {
            DeviceType.isLargeScreen(context) -> {
                getDimension(R.dimen.subtitle_bottom_offset_large_screen)
            }

            DeviceType.isSmallScreen(context) -> {
                getDimension(R.dimen.subtitle_bottom_offset_small_screen)
            }

            else -> {
                getDimension(R.dimen.subtitle_bottom_offset)
            }
        }
    }
}
