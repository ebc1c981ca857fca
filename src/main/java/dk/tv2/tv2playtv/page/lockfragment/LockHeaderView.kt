/*
 * A frame layout that inflates the lock header layout into itself and gives Leanback a title view
 * adapter. The adapter's search affordance is the search orb inside that inflated layout, so a
 * Leanback fragment can use this view as its title view.
 */
package dk.tv2.tv2playtv.page.lockfragment

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout

import androidx.leanback.widget.TitleViewAdapter

import dk.tv2.tv2playtv.R
import dk.tv2.tv2playtv.ResourceIds
import dk.tv2.tv2playtv.utils.widget.MySearchOrb

class LockHeaderView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs), TitleViewAdapter.Provider {
    override fun getTitleViewAdapter(): TitleViewAdapter {
        return titleViewAdapter
    }

    /**
     * The orb is looked up on every call, which only works after the init block has inflated the
     * layout. requireViewById throws if the id is missing.
     */
    private val titleViewAdapter = object : TitleViewAdapter() {
        override fun getSearchAffordanceView(): View {
            return requireViewById<MySearchOrb>(ResourceIds.searchOrb)
        }
    }

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_lock_header_view, this)
    }
}
