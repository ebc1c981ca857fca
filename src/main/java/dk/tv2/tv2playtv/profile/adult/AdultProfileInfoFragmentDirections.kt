package dk.tv2.tv2playtv.profile.adult

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import dk.tv2.tv2playtv.R

/**
 * The navigation actions of the adult profile info screen's fragment form.
 */
class AdultProfileInfoFragmentDirections private constructor() {
    companion object {
        fun actionAdultProfileInfoToCreateProfile(): NavDirections =
            ActionOnlyNavDirections(R.id.action_adultProfileInfo_to_createProfile)
    }
}
