/*
 * Draws random numbers from the calling thread's ThreadLocalRandom. The from bound is inclusive
 * and until is exclusive, and a from not below until throws IllegalArgumentException.
 */
package util.random2

import java.util.Random
import java.util.concurrent.ThreadLocalRandom
import util.random.Art2

class ThreadLocalRandomSource : Art2() {
    override fun nextInt(from: Int, until: Int): Int = ThreadLocalRandom.current().nextInt(from, until)

    override fun nextLong(from: Long, until: Long): Long = ThreadLocalRandom.current().nextLong(from, until)

    override fun getRandom(): Random = ThreadLocalRandom.current()
}
