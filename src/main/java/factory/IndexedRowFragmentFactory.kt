package factory

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.leanback.app.BrowseSupportFragment
import dk.tv2.tv2playtv.R
import dk.tv2.tv2playtv.auth.login.LoginFragment

/**
 * Opens the login screen of the menu's login row; its secondary button opens the technical info
 * (MainFragment listens for that result).
 */
class IndexedRowFragmentFactory(private val context: Context) : BrowseSupportFragment.FragmentFactory<Fragment>() {

    override fun createFragment(row: Any?): Fragment =
        LoginFragment.newInstance(context.getString(R.string.technical_info_title), false)
}
