/*
 * Builds a single addition or subtraction question whose first operand runs from 1 to 9, and keeps
 * both its text and its value. Call generate before reading either one: until then question is
 * empty and answer is 0. Each call draws a new Random and replaces both values.
 */
package dk.tv2.tv2playtv.profile.child

import javax.inject.Inject

class MathChallenge @Inject constructor(
    private val randomProvider: ChildProfileRandomProvider
) {
    private var result = 0
    var question = ""
        private set
    val answer: Int
        get() = result
    fun generate() {
        val tempRandom = randomProvider.createRandom()
        val firstRoll = tempRandom.nextInt(MAX_OPERAND)
        val operand1 = firstRoll + 1
        // Since nextInt(2) gives 0 or 1, plus and minus are equally likely.
        val operator = pickOperator(tempRandom.nextInt(2))
        // For subtraction operand2 never exceeds operand1, so the result is never negative
        val operand2 = if (operator == '-')
            // Since firstRoll equals operand1 minus 1, this allows 0 up to operand1 minus 1. When
            // operand1 is 1, max raises the bound to 2, so operand2 can be 0 or 1. For example,
            // operand1 = 6 gives operand2 from 0 to 5 and an answer from 1 to 6.
            tempRandom.nextInt(Math.max(1, firstRoll) + 1)
        else
            tempRandom.nextInt(MAX_OPERAND) + 1
        result = applyOperator(operand1, operand2, operator)
        question = "$operand1 $operator $operand2 ="
    }

    private fun pickOperator(index: Int): Char = if (index == 0) '+' else '-'

    private fun applyOperator(lhs: Int, rhs: Int, operator: Char): Int {
        return if (operator == '+') lhs + rhs else lhs - rhs
    }

    companion object {
        private const val MAX_OPERAND = 9
    }
}
