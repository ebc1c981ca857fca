package factory

import androidx.fragment.app.Fragment
import androidx.leanback.app.BrowseSupportFragment
import dk.tv2.tv2playtv.mypage.MyPageFragment

/**
 * Opens the profile's own page for the menu's profile row.
 */
class TitledRowFragmentFactory : BrowseSupportFragment.FragmentFactory<Fragment>() {

    override fun createFragment(row: Any?): Fragment = MyPageFragment()
}
