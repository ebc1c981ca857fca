package dk.tv2.tv2playtv.auth.logout

/**
 * What the account page tells LogoutPresenter.
 */
interface LivePlaybackModel {
    fun onViewCreated()

    fun logout()

    fun onDestroy()
}
