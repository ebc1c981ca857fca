package browse

import androidx.leanback.app.HeadersSupportFragment

/**
 * The headers (menu) fragment of the main browse screen.
 */
class MainHeadersFragment : HeadersSupportFragment()
