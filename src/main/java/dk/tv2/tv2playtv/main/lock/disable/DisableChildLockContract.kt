package dk.tv2.tv2playtv.main.lock.disable

/**
 * What the disable-child-lock screen asks of its presenter.
 */
interface DisableChildLockContract {
    fun onScreenLoaded()

    fun onCalculationResultEntered(result: String)
}
