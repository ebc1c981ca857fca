/*
 * Adapts a StructurePageHeaderView to Leanback's TitleViewAdapter so the title can be read and set
 * and the search orb found; every call goes through the header's binding.
 */
package dk.tv2.tv2playtv.structurepage

import android.view.View
import androidx.leanback.widget.TitleViewAdapter

class HeaderTitleAdapter(private val header: StructurePageHeaderView)
    : TitleViewAdapter() {
    override fun getSearchAffordanceView(): View =
        StructurePageHeaderView.getBinding(header).searchOrb

    override fun getTitle(): CharSequence =
        StructurePageHeaderView.getBinding(header).label.text

    override fun setTitle(titleText: CharSequence?) {
        StructurePageHeaderView.getBinding(header).label.text = titleText
    }
}
