/*
 * Provides a Leanback title view backed by an inflated search header layout. HeaderTitleAdapter
 * reaches the private binding through the companion getBinding, and the view hands out that
 * adapter as its TitleViewAdapter.
 */
package dk.tv2.tv2playtv.structurepage

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.leanback.widget.TitleViewAdapter
import app.theme.ThemeInitializer
import app.ui.binding.SearchHeaderBinding

class StructurePageHeaderView(context: Context, attrs: AttributeSet?) :
    FrameLayout(context, attrs),
    TitleViewAdapter.Provider {

    /**
     * Inflated with attachToParent true, so the layout's views become children of this FrameLayout
     * as soon as the view is built.
     */
    private var binding: SearchHeaderBinding =
        SearchHeaderBinding.inflate(LayoutInflater.from(context), this, true)

    init {
        ThemeInitializer.initialize()
    }

    private val titleViewAdapter = HeaderTitleAdapter(this)

    override fun getTitleViewAdapter(): TitleViewAdapter = titleViewAdapter

    companion object {
        fun getBinding(view: StructurePageHeaderView) = view.binding
    }
}
