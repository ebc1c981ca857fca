package dk.tv2.tv2playtv.main.lock.disable

import dk.tv2.tv2playtv.common.base.view.BaseView

/**
 * The screen that turns the child lock off: it shows a sum to answer and whether the answer was
 * right.
 */
interface DisableChildLockView : BaseView {
    fun showCalculation(calculation: String)

    fun showCorrectResult()

    fun showWrongResult()

    fun onCalculationSuccessful()
}
