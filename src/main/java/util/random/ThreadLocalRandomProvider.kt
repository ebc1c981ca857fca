package util.random

import java.util.Random

/**
 * [RandomProvider] using a [RandomHolder] to provide thread safe Random instances.
 */
internal class ThreadLocalRandomProvider : RandomProvider() {
    private val randomHolder = RandomHolder()
    /**
     * Throws ClassCastException if the holder yields anything but a Random.
     */
    override fun random(): Random = randomHolder.get() as Random
}
