package dk.tv2.tv2playtv.profile.privacy

import dk.tv2.tv2playtv.utils.base.fragment.BaseTvFragment

/**
 * Base of the privacy policy screen's fragment form: the screen base, which shows its view
 * model's errors and progress.
 */
abstract class BaseFragment : BaseTvFragment()
