package dk.tv2.tv2playtv.profile.child

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import dk.tv2.tv2playtv.R

/**
 * The navigation actions of the child consent screen's fragment form.
 */
class ChildConsentFragmentDirections private constructor() {
    companion object {
        fun actionToProfileCreated(): NavDirections = ActionOnlyNavDirections(R.id.action_to_profileCreated)
    }
}
