package dk.tv2.tv2playtv.profile.list

import dk.tv2.tv2playtv.utils.base.fragment.BaseTvFragment

/**
 * Base of the profile list screen's fragment form: the screen base, which shows its view model's
 * errors and progress.
 */
abstract class BaseProfileListFragment : BaseTvFragment()
