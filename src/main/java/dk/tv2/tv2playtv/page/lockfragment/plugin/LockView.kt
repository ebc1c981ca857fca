package dk.tv2.tv2playtv.page.lockfragment.plugin

import dk.tv2.tv2playtv.common.base.view.BaseView

/**
 * A page with a child lock: it asks before locking or unlocking, shows the state and tells its
 * host.
 */
interface LockView : BaseView {
    fun showLockPrompt()

    fun showUnlockPrompt()

    fun showLockedState()

    fun showUnlockedState()

    fun notifyLocked()

    fun notifyUnlocked()
}
