/*
 * Draws 500 sums from one MathChallenge and splits each question on spaces into operand, operator,
 * operand and "=", checking ranges and that the answer matches the shown operation.
 */
package dk.tv2.tv2playtv.profile.child

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/** The kids-profile lock's sum: the answer it checks is the one the shown question asks for. */
class MathChallengeTest {

    @Test
    fun theCheckedAnswerIsTheShownSumOrDifferenceAndNeverBelowZero() {
        val challenge = MathChallenge(ChildProfileRandomProvider())
        val seen = mutableSetOf<String>()
        repeat(500) {
            challenge.generate()
            val (a, op, b, eq) = challenge.question.split(" ")
            assertEquals("=", eq)
            seen += op
            val left = a.toInt()
            val right = b.toInt()
            assertTrue(challenge.question, left in 1..9 && right in 0..9)
            assertEquals(challenge.question, if (op == "+") left + right else left - right, challenge.answer)
            assertTrue(challenge.question, challenge.answer >= 0)
        }
        // Over 500 draws both operators must have appeared at least once.
        assertEquals(setOf("+", "-"), seen)
    }
}
