package dk.tv2.tv2playtv.profile.avatar

import androidx.leanback.app.BrowseSupportFragment

/**
 * Base of the avatar list screen's fragment form: a leanback browse screen of rows.
 */
abstract class AvatarBaseFragment : BrowseSupportFragment()
