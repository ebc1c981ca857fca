/*
 * Exposes both components of IntValues.DEFAULT, re-read on each access, plus trivial Int helpers.
 */
package app.common

object IntOps {
    val defaultValue: Int
        get() = IntValues.DEFAULT.first

    val secondValue: Int
        get() = IntValues.DEFAULT.second

    fun intsEqual(a: Int, b: Int) = a == b

    fun identity(value: Int): Int = value
}
