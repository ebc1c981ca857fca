package tv.browse

import androidx.leanback.app.BrowseSupportFragment
import androidx.leanback.widget.Presenter
import androidx.leanback.widget.Row

/**
 * Extra menu rows of a build type, with the fragments and header presenters that serve them.
 */
interface MainFragmentNavigator {
    val pageRows: List<Row>
    val fragmentFactories: List<Pair<Class<*>, BrowseSupportFragment.FragmentFactory<*>>>
    fun presenterPairs(): List<Pair<Class<*>, Presenter>>
}
