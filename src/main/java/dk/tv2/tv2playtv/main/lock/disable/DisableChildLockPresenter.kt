/*
 * Guards turning off the child lock behind a small arithmetic question. onScreenLoaded builds a
 * random sum or difference, stores its answer in expectedAnswer and hands the question text to the
 * view. onCalculationResultEntered then compares the typed text with that field, so onScreenLoaded
 * has to run first. A right answer shows the correct state at once and reports success to the view
 * 600 ms later.
 */
package dk.tv2.tv2playtv.main.lock.disable

import dk.tv2.tv2playtv.data.error.ErrorResolver
import dk.tv2.tv2playtv.utils.base.presenter.BasePresenterImpl
import io.reactivex.Completable
import java.util.Random
import java.util.concurrent.TimeUnit

class DisableChildLockPresenter(
    errorResolver: ErrorResolver)
    : BasePresenterImpl<DisableChildLockView>(errorResolver), DisableChildLockContract {

    /**
     * Holds 0 until createCalculation runs, and each call overwrites it, so only the answer to the
     * latest question shown is accepted.
     */
    private var expectedAnswer: Int = 0

    override fun onScreenLoaded() {
        val calculation = createCalculation()
        withView { showCalculation(calculation) }
    }

    private fun createCalculation(): String {
        val random = Random()
        val operator1 = random.nextInt(9) + 1
        // nextInt(2) yields 0 or 1, so the question is always an addition or a subtraction.
        val operator = chooseOperator(random.nextInt(2))
        // Subtraction never yields a negative result
        val operator2: Int = when (operator) {
            '-' -> random.nextInt(Math.max(1, operator1 - 1) + 1)
            else -> random.nextInt(9) + 1
        }
        // Worked example: operator1 = 5 with '-' draws operator2 from 0..4, giving answers 1..5,
        // and operator1 = 1 draws from 0..1, giving 1 or 0. Addition draws both numbers from 1..9,
        // so its answers run from 2 to 18.
        expectedAnswer = applyOperator(operator1, operator2, operator)
        return "$operator1 $operator $operator2 ="
    }

    private fun applyOperator(operator1: Int, operator2: Int, operator: Char): Int = when (operator) {
        '+' -> operator1 + operator2
        '-' -> operator1 - operator2
        else -> -1
    }

    private fun chooseOperator(pick: Int): Char = when (pick) {
        0 -> '+'
        1 -> '-'
        else -> 'x'
    }

    override fun onCalculationResultEntered(result: String) {
        try {
            // Text that isn't an integer, including an empty string, throws NumberFormatException
            // and is handled as a wrong answer below.
            val enteredAnswer = Integer.parseInt(result)
            if (enteredAnswer == expectedAnswer) {
                sendSuccessAfterDelay()
                withView { showCorrectResult(); }
            } else {
                withView { showWrongResult(); }
            }
        } catch (e: NumberFormatException) {
            withView { showWrongResult(); }
        }
    }

    private fun sendSuccessAfterDelay() {
        // delay uses RxJava's computation scheduler by default, so onCalculationSuccessful is
        // called from that thread after the pause, while showCorrectResult is already on screen.
        Completable.complete()
                .delay(600, TimeUnit.MILLISECONDS)
                .doOnComplete { withView { onCalculationSuccessful() } }
                .subscribe()
    }
}
