package dk.tv2.tv2playtv.main.lock.enable

import androidx.fragment.app.Fragment

/**
 * Creates the screen that turns the child lock on.
 */
object LockFragmentFactory {
    fun newInstance(): Fragment = EnableChildLockFragment()
}
