package dk.tv2.tv2playtv.profile.details

import androidx.lifecycle.LiveData
import dk.tv2.tv2playtv.utils.base.fragment.BaseTvFragment

/**
 * Base of the profile details screen's fragment form: the screen base, and its view model's data
 * observed with the view's lifecycle; null values are not passed on.
 */
abstract class ProfileDetailsFragment : BaseTvFragment() {

    protected fun <T : Any> observe(data: LiveData<out T?>, action: (T) -> Unit) =
        data.observe(viewLifecycleOwner) { it?.let(action) }
}
