package dk.tv2.tv2playtv.auth.login

/**
 * What the login screen tells LoginPresenter.
 */
interface LoginContract {
    fun login()

    fun onDestroy()
}
