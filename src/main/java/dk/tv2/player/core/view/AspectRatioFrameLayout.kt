/*
 * Makes a FrameLayout measure itself as the largest 16:9 box that fits inside the width and height
 * offered by its parent. It passes EXACTLY specs on to FrameLayout, so the children measure
 * against that box and not against the raw parent space. Subclasses inherit this sizing as it
 * stands.
 */
package dk.tv2.player.core.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

@Suppress("NAME_SHADOWING")
abstract class AspectRatioFrameLayout(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The shadowed names hold only the sizes. The modes are dropped, so an AT_MOST or
        // UNSPECIFIED spec is treated as a hard bound of its size.
        val widthMeasureSpec = MeasureSpec.getSize(widthMeasureSpec)
        val heightMeasureSpec = MeasureSpec.getSize(heightMeasureSpec)

        // Fit a 16:9 box into the available space
        val heightIfWidth = widthMeasureSpec * 9 / 16
        val widthIfHeight = heightMeasureSpec * 16 / 9

        // For 1920 x 1000, 1920*9/16 = 1080 exceeds 1000, so the box becomes 1777 x 1000, because
        // integer division truncates. For 1000 x 1000 the height is 1000*9/16 = 562, so the box is
        // 1000 x 562.
        if (heightIfWidth > heightMeasureSpec)
            super.onMeasure(
                MeasureSpec.makeMeasureSpec(widthIfHeight, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(heightMeasureSpec, MeasureSpec.EXACTLY)
            )
        else
            super.onMeasure(
                MeasureSpec.makeMeasureSpec(widthMeasureSpec, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(heightIfWidth, MeasureSpec.EXACTLY)
            )
    }

    companion object

}
