package dk.tv2.tv2playtv.page.lockfragment.plugin

/**
 * The host of a LockFragment, told when the child lock comes on and goes off.
 */
interface LockPlugin {
    fun onLockShown()

    fun onLockHidden()
}
