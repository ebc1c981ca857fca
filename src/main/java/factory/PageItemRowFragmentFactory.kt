package factory

import androidx.fragment.app.Fragment
import androidx.leanback.app.BrowseSupportFragment
import app.row.PageItemRow
import dk.tv2.tv2playtv.discover.DiscoverFragment
import dk.tv2.tv2playtv.home.HomeFragment
import dk.tv2.tv2playtv.live.LiveFragment
import dk.tv2.tv2playtv.page.fragment.PageFragment

/**
 * Opens the screen of a menu page: the front page, live and discover have screens of their own,
 * every other page is shown by path.
 */
class PageItemRowFragmentFactory : BrowseSupportFragment.FragmentFactory<Fragment>() {

    override fun createFragment(row: Any?): Fragment {
        val page = (row as PageItemRow).page
        return when (page.path) {
            "/" -> HomeFragment.createInstance(page)
            "/live" -> LiveFragment()
            "/udforsk" -> DiscoverFragment.newInstance(page)
            "/kategorier" -> DiscoverFragment.newInstance(page)
            else -> PageFragment.newInstance(page.path)
        }
    }
}
