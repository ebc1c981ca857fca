/*
 * Declares the main screen's calls into MainScreenPresenter: navigation by path, header selection,
 * header open and close transitions, child lock confirmations, and stop.
 */
package dk.tv2.tv2playtv.main.fragment

/**
 * What the main screen tells MainScreenPresenter.
 */
interface MainScreenContract {
    fun onStop()

    fun onNavigateTo(path: String)

    fun setCurrentHeader(header: String)

    fun onHeadersTransitionStart(isOpen: Boolean)

    fun onHeadersTransitionStop(isOpen: Boolean)

    fun onLockConfirmed()

    fun onUnlockConfirmed()
}
