package dk.tv2.tv2playtv.utils.widget

import android.content.Context
import android.util.AttributeSet
import androidx.leanback.widget.SearchOrbView

/**
 * The search orb shown in the app's headers.
 */
class MySearchOrb(context: Context, attrs: AttributeSet?) : SearchOrbView(context, attrs)
