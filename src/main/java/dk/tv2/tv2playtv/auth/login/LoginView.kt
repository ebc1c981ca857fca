package dk.tv2.tv2playtv.auth.login

import dk.tv2.tv2playtv.common.base.view.BaseView

/**
 * The login screen that LoginPresenter drives.
 */
interface LoginView : BaseView {
    fun showLoading()

    fun hideLoading()
}
