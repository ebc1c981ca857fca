package dk.tv2.tv2playtv.utils.base.presenter

import dk.tv2.tv2playtv.common.base.view.BaseView
import dk.tv2.tv2playtv.data.error.ErrorDetails

/**
 * A presenter with a view attached while its screen shows.
 */
interface BasePresenter<T : BaseView> {
    fun attachView(view: T)

    fun detachView()

    fun onStart()

    fun handleError(throwable: Throwable, details: ErrorDetails)
}
