/*
 * Inflates a program page header that holds three sort buttons, a title and a search orb, and
 * exposes it to Leanback as a TitleViewAdapter.Provider. The init block passes the three buttons
 * together to SortButtonGroup.bind, and the adapter looks up the title text view and search orb by
 * id on every call.
 */
package dk.tv2.tv2playtv.program

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import androidx.leanback.widget.SearchOrbView
import androidx.leanback.widget.TitleViewAdapter

import dk.tv2.tv2playtv.R
import dk.tv2.tv2playtv.ui.buttons.SortButtonGroup
import dk.tv2.tv2playtv.utils.widget.ScalableButton

class ProgramHeaderView(context: Context, attrs: AttributeSet?) :
    FrameLayout(context, attrs), TitleViewAdapter.Provider {

    init {
        // Inflation must come first, because requireViewById throws if the id is not in this
        // view's hierarchy.
        LayoutInflater.from(context).inflate(R.layout.layout_program_header_view, this)

        val popularButton: ScalableButton = requireViewById(R.id.popularButton)
        val newestButton: ScalableButton = requireViewById(R.id.newestButton)
        val alphabeticButton: ScalableButton = requireViewById(R.id.alphabeticButton)

        val buttons = arrayOf<View>(popularButton, newestButton, alphabeticButton)
        SortButtonGroup.bind(buttons)
    }

    /**
     * Initializers run in declaration order, so this adapter is built after the init block has
     * inflated the layout.
     */
    private val titleAdapter = object : TitleViewAdapter() {
        override fun setTitle(titleText: CharSequence?) {
            requireViewById<TextView>(R.id.headerTextView).text = titleText
        }

        // Leanback receives this orb as the header's search affordance.
        override fun getSearchAffordanceView(): View = requireViewById<SearchOrbView>(R.id.search_orb)
    }

    override fun getTitleViewAdapter() = titleAdapter

}
