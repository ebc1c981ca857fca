package dk.tv2.tv2playtv.main.fragment

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.leanback.widget.TitleViewAdapter
import app.ui.binding.SearchOrbBinding

/**
 * Header view for the main fragment. Provides the search orb as the title view's search affordance.
 */
class MainHeaderView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs),
    TitleViewAdapter.Provider {

    /**
     * Built before binding is inflated; this works because the adapter only reads binding when the
     * search affordance is requested.
     */
    private val titleViewAdapter = HeaderTitleViewAdapter(this)
    /**
     * attachToParent is true, so the orb becomes a child of this FrameLayout.
     */
    internal val binding = SearchOrbBinding.inflate(LayoutInflater.from(context), this, true)

    override fun getTitleViewAdapter(): TitleViewAdapter = titleViewAdapter
}
