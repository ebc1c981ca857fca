package dk.tv2.tv2playtv.profile.adult

import dk.tv2.tv2playtv.utils.base.fragment.BaseTvFragment

/**
 * Base of the adult profile info screen's fragment form: the screen base, which shows its view
 * model's errors and progress.
 */
abstract class ProfileBaseFragment : BaseTvFragment()
