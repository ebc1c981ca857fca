package dk.tv2.tv2playtv.main.fragment

import android.view.View
import androidx.leanback.widget.TitleViewAdapter
import dk.tv2.tv2playtv.utils.widget.MySearchOrb

/**
 * Adapter that exposes the custom [MySearchOrb] of [MainHeaderView] as the search affordance.
 */
internal class HeaderTitleViewAdapter(
        private val headerView: MainHeaderView
) : TitleViewAdapter() {

    /**
     * Leanback uses this view as the title's search affordance: the orb inflated inside
     * headerView.
     */
    override fun getSearchAffordanceView(): View = headerView.binding.searchOrb
}
