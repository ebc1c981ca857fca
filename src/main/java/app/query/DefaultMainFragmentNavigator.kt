package app.query

import androidx.leanback.app.BrowseSupportFragment
import androidx.leanback.widget.Presenter
import androidx.leanback.widget.Row
import tv.browse.MainFragmentNavigator

/**
 * The navigator of the default build type: it adds no menu rows of its own.
 */
class DefaultMainFragmentNavigator : MainFragmentNavigator {
    override val pageRows: List<Row> = emptyList()
    override val fragmentFactories: List<Pair<Class<*>, BrowseSupportFragment.FragmentFactory<*>>> = emptyList()
    override fun presenterPairs(): List<Pair<Class<*>, Presenter>> = emptyList()
}
