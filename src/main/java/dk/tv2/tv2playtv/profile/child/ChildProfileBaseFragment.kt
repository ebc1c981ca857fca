package dk.tv2.tv2playtv.profile.child

import androidx.lifecycle.LiveData
import dk.tv2.tv2playtv.utils.base.fragment.BaseTvFragment

/**
 * Base of the child consent screen's fragment form: the screen base, and one-off events observed
 * with the view's lifecycle.
 */
abstract class ChildProfileBaseFragment : BaseTvFragment() {

    protected fun <T : Any> LiveData<T>.observeEvent(action: (T) -> Unit) = observeLiveData(action)
}
